/*
 * Tests SignUpActivity's form. form builds the screen, waits until the class spinner has an
 * adapter, and fills seven text fields from two parallel arrays. A full form registers a user,
 * returns to SignInActivity with a toast, and leaves the new record last in the server's users. An
 * empty field gets an error, and an email that is already known is refused without adding a
 * record.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends ServerTest {

    private static SignUpActivity form(String email, String phone) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Spinner classes = activity.findViewById(R.id.spn_class);
        // The adapter appears only once the class list has loaded, so the spinner is filled before
        // anything is submitted.
        waitFor(() -> classes.getAdapter() != null);
        // ids and values are parallel arrays: the value at index i goes into the field at index i,
        // and both have seven entries.
        int[] ids = {R.id.tv_f_name, R.id.tv_l_name, R.id.tv_email, R.id.tv_phone, R.id.tv_password, R.id.tv_school, R.id.tv_place};
        String[] values = {"Zainab", "Ali", email, phone, "secret", "Crescent School", "Kozhikode"};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        return activity;
    }

    @Test
    public void formRegistersWithItsEmailAndReturnsToSignIn() {
        SignUpActivity activity = form("zainab@student.example", "5550100199");
        activity.findViewById(R.id.signUpBtn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sign Up Successful", ShadowToast.getTextOfLatestToast());
        JsonArray users = LmsServer.records("users");
        // The newest registration is the last element of the users array.
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        assertEquals("zainab@student.example", user.get("email").getAsString());
        assertEquals("5550100199", user.get("phone").getAsString());
        assertEquals("Kozhikode", user.get("place").getAsString());
    }

    @Test
    public void emptyFieldOrKnownEmailIsRefused() {
        SignUpActivity activity = form("ayesha@student.example", "5550100199");
        EditText school = activity.findViewById(R.id.tv_school);
        school.setText("");
        activity.findViewById(R.id.signUpBtn).performClick();
        // The error is set on the field itself and read at once, so this check runs before any
        // server call.
        assertEquals("Please fill this field..", school.getError().toString());

        school.setText("Crescent School");
        activity.findViewById(R.id.signUpBtn).performClick();
        // The email belongs to an existing record, so the server refuses it and the test waits for
        // that reply.
        waitFor(() -> "This mail ID is already registered..".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 3, the same number SignUpActivity_BoardTest expects after its
        // refusal, so the refused form added nothing.
        assertEquals(3, LmsServer.records("users").size());
    }
}
