/*
 * Builds the coming-soon screen through its full lifecycle without signing in, and checks that the
 * action bar title is the app name.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;

import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComingSoonActivityTest extends ServerTest {

    @Test
    public void showsTheAppName() {
        ComingSoonActivity activity = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        assertEquals("AalimLMS", activity.getSupportActionBar().getTitle().toString());
    }
}
