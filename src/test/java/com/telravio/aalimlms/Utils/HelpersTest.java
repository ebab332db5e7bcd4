/*
 * Checks three Helpers utilities under Robolectric. getDeviceID must return the ANDROID_ID
 * setting. logout must clear five session keys and start SignInActivity as a fresh task.
 * convertDpToPixel must scale by the screen density set through the test's qualifiers.
 */
package com.telravio.aalimlms.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.telravio.aalimlms.Activities.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsAndroidId() {
        // Robolectric lets the test write ANDROID_ID directly, so the expected value is known.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", Helpers.getDeviceID(app));
    }

    @Test
    public void logoutClearsSessionAndOpensSignIn() {
        SharedPreferences prefs = app.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // Seeds all five keys first, so each assertFalse below shows logout removed that key.
        prefs.edit().putString("userToken", "tok").putInt("userId", 7).putInt("userValidity", 1)
                .putString("device_id", "dev").putInt("u_type", 0).commit();

        Helpers.logout(app);

        assertFalse(prefs.contains("userToken"));
        assertFalse(prefs.contains("userId"));
        assertFalse(prefs.contains("userValidity"));
        assertFalse(prefs.contains("device_id"));
        assertFalse(prefs.contains("u_type"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be set; a mask check fails if either one is missing.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertTrue((next.getFlags() & flags) == flags);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsWithScreenDensity() {
        // xhdpi means a density of 2.0, so 70 dp becomes 70 × 2 = 140 px.
        assertEquals(140, Helpers.convertDpToPixel(70));
    }
}
