/*
 * Follows the app's opening path. The splash screen shows the version label and at first starts
 * nothing. Moving the main looper's clock by the splash length makes it start the welcome screen
 * and finish. That welcome screen's two buttons lead to sign-in and sign-up. It runs on the plain
 * Robolectric runner, with no backend server or sign-in.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telravio.aalimlms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void splashShowsVersionThenWelcomeLeadsToSignIn() {
        ActivityController<LauncherActivity> controller =
                Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity splash = controller.get();
        TextView version = splash.findViewById(R.id.tv_app_version);
        assertEquals("Version 1.0", version.getText().toString());
        // Nothing has been started yet, which shows the move to the welcome screen is a delayed
        // post and not part of setup.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // idleFor moves the paused main looper's clock forward by exactly SPLASH_DISPLAY_LENGTH,
        // which runs the delayed start; a shorter span would leave the next started activity null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_DISPLAY_LENGTH));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // The welcome screen is built from the very intent the splash sent, not from a fresh one.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call removes the intent it returns, so this read sees only
        // the register click's intent.
        welcome.findViewById(R.id.btn_register).performClick();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
