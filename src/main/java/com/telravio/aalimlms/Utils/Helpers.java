package com.telravio.aalimlms.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;

import com.telravio.aalimlms.Activities.SignInActivity;

/**
 * Names of the app's two preference files and the helpers for the device id and the session.
 */
public class Helpers {

    /**
     * The main preference file: the session saved at sign-in, u_type, contact details, flags.
     */
    public static final String SHARED_PREF = "aalimlms_pref";

    /**
     * The preference file holding the selected course ("mycourseID").
     */
    public static final String SHARED_mycourse = "aalimlms_mycourse";

    /**
     * dp to pixels with the system display metrics, so no Context is needed.
     */
    public static int convertDpToPixel(int dp) {
        // For example 16 dp at density 2.0 gives 32 px, and 3 dp at 1.5 gives 4.5, which
        // Math.round takes up to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * This device's id, the one the server stores as the account's device_id.
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The single-device check applies to every account with an email on record.
     */
    public static boolean is_device_check_needed(String email) {
        // Whitespace-only emails count as none, so those accounts skip the check.
        return email != null && !email.trim().isEmpty();
    }

    /**
     * Ends the session: removes what sign-in stored, then opens SignInActivity as a new task, so
     * it also works from a Fragment's or the application's Context.
     */
    public static void logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
        editor.remove("userToken");
        editor.remove("userId");
        editor.remove("userValidity");
        editor.remove("userFirstName");
        editor.remove("userLastName");
        editor.remove("userRole");
        editor.remove("status");
        editor.remove("device_id");
        editor.remove("image");
        editor.remove("u_type");
        editor.remove("temp_reg_phone");
        // commit writes synchronously, so the session keys are gone before SignInActivity starts
        // and reads this file.
        editor.commit();

        // The selected course lives in its own file, so it is cleared separately and also
        // synchronously.
        context.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE).edit().remove("mycourseID").commit();

        Intent intent = new Intent(context, SignInActivity.class);
        // CLEAR_TASK drops the whole back stack, so Back cannot return to a signed-in screen; it
        // only acts together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
