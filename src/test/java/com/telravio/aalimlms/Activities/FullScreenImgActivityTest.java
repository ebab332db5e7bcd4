/*
 * Opens the full-screen image viewer with a "url" extra pointing at the test server's chart image.
 * It waits for a loaded bitmap to replace the first drawable, then checks that the back button
 * finishes the activity.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FullScreenImgActivityTest extends ServerTest {

    @Test
    public void showsTheImageAndGoesBack() {
        // The extra MaterialListActivity's image full-screen button sends.
        Intent intent = new Intent(context(), FullScreenImgActivity.class).putExtra("url", Api.BASE_URL_PREFIX + "/media/chart.png");
        FullScreenImgActivity a = Robolectric.buildActivity(FullScreenImgActivity.class, intent).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.pdfFullscreenProgressBarLayout).getVisibility());
        ImageView image = a.findViewById(R.id.pdfFullscreenImageview);
        // The drawable shown right after setup is kept so that the wait ends only on a different
        // BitmapDrawable, not on what was shown before loading.
        Drawable placeholder = image.getDrawable();
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != placeholder);
        a.findViewById(R.id.pdfFullscreenBackButton).performClick();
        assertTrue(a.isFinishing());
    }
}
