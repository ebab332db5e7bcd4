/*
 * Checks that the contact screen shows the institute contacts and the user's name stored in shared
 * preferences. It also checks that the WhatsApp button opens a chat only once some WhatsApp
 * package can handle the link.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class ContactUsActivityTest extends ServerTest {

    @Test
    public void storedContactsShowAndWhatsAppOpensTheChat() throws Exception {
        // Only the phone, WhatsApp and email keys are written, with no address key, which is why
        // the address row is expected to be GONE.
        context().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putString("userFirstName", "Ayesha").putString("userLastName", "Rahman")
                .putString("inst_contact_wa", "915550100100").putString("inst_contact_phone", "+91 5550100100")
                .putString("inst_contact_email", "office@aalim.example").commit();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("+91 5550100100", ((TextView) activity.findViewById(R.id.tv_inst_contact_phone)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_inst_contact_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_inst_contact_address).getVisibility());

        activity.findViewById(R.id.btn_whatsapp).performClick();
        // No WhatsApp package is installed in the shadow package manager yet, so the first click
        // starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a com.whatsapp package whose chat activity accepts default-category VIEW
        // intents on https URLs. This lets the second click resolve to a started intent.
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        pm.installPackage(whatsapp);
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addActivityIfNotPresent(chat);
        pm.addIntentFilterForActivity(chat, filter);
        activity.findViewById(R.id.btn_whatsapp).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getPackage());
        // The greeting joins first and last name with no space between them ("Ayesha" + "Rahman"
        // gives "AyeshaRahman"). Spaces in the text are encoded as plus signs.
        assertEquals("https://api.whatsapp.com/send?phone=915550100100&text=Hi..+This+is+AyeshaRahman..",
                started.getDataString());
    }
}
