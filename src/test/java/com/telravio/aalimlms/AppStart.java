package com.telravio.aalimlms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravio.aalimlms.Activities.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app under Robolectric (README: the start command): the LMS server stand-in with the
 * shipped seed, then LauncherActivity as the launcher does; it follows the splash and the welcome
 * screen's "Sign in", and prints what each screen shows. Not part of the test suite (run with
 * -Dtest=AppStart).
 */
public class AppStart extends ServerTest {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(splash);
        // Lets the splash delay run out, so LauncherActivity starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_DISPLAY_LENGTH));
        Activity welcome = open(shadowOf(splash).getNextStartedActivity());
        print(welcome);
        welcome.findViewById(R.id.btn_sign_in).performClick();
        print(open(shadowOf(welcome).getNextStartedActivity()));
    }

    /**
     * Robolectric records a started intent but does not run it. This builds the named activity
     * from the intent and takes it through setup.
     */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children, so only what a
        // user would see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
