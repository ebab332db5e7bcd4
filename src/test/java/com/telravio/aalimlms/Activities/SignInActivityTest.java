/*
 * Tests SignInActivity's three ways forward. typeAndContinue builds the screen, types a number and
 * calls login_with_phone directly. A known number leads to OTPActivity, and the code read back
 * from the server starts MainActivity and stores the session. A too-short number is refused at
 * once, and an unknown number shows a dialog and then, after a delay, opens SignUpActivity_Board.
 * A stored session skips straight to MainActivity while the screen is being created.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInActivityTest extends ServerTest {

    private static SignInActivity typeAndContinue(String phone) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneForLogin)).setText(phone);
        // null stands in for the View that a button click would pass.
        activity.login_with_phone(null);
        return activity;
    }

    @Test
    public void knownNumberGoesToOtpAndTheCodeSignsIn() {
        // This number belongs to a known account, so the server answers by sending a code instead
        // of asking for registration.
        SignInActivity activity = typeAndContinue("5550100101");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("5550100101", otp.getStringExtra("pn"));
        // Closed before the code is entered: the next launch asks to sign in again.
        assertNull(shadowOf(Robolectric.buildActivity(SignInActivity.class).setup().get()).getNextStartedActivity());

        // OTPActivity is built from the exact intent SignInActivity started, so it receives the
        // number in the pn extra.
        OTPActivity otpScreen = Robolectric.buildActivity(OTPActivity.class, otp).setup().get();
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText(LmsServer.lastOtp("5550100101"));
        // The code typed just before comes from the server's record of the last code sent to this
        // number.
        otpScreen.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        Intent main = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("watch", main.getStringExtra("sign"));
        SharedPreferences prefs = context().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // userValidity 1 marks the session as signed in, while OTPActivityTest expects 0 after a
        // wrong code.
        assertEquals(1, prefs.getInt("userValidity", 0));
        assertEquals(1, prefs.getInt("userId", 0));
    }

    @Test
    public void shortNumberIsRefusedAndUnknownNumberGoesToRegistration() {
        // The refusal is read straight away with no wait, so the short number is rejected before
        // any server call.
        typeAndContinue("5550");
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());

        SignInActivity activity = typeAndContinue("5550100199");
        // The dialog appears first. The next screen only starts once the main looper has run 2000
        // ms of posted work.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // idleFor moves the main looper's clock forward 2000 ms, so delayed runnables due within
        // that time execute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity_Board.class.getName(), board.getComponent().getClassName());
        assertEquals("5550100199", board.getStringExtra("pn"));
        // The country code 91 and country 0 are handed on to registration as strings.
        assertEquals("91", board.getStringExtra("code"));
        assertEquals("0", board.getStringExtra("country"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSessionSkipsToMyCourses() {
        signIn(1, "tok-ayesha-0001", 0);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // There is no wait here because the intent is already recorded during setup when a session
        // is stored.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("watch", main.getStringExtra("sign"));
        assertTrue(activity.isFinishing());
    }
}
