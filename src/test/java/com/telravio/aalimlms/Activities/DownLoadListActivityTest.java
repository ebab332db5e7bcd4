package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownLoadListActivityTest extends ServerTest {

    @Test
    public void deletingTheLastFileEmptiesAndClosesTheList() throws Exception {
        File file = new File(Utils.getRootDirPath(context()), "506Chapter Notes.pdf");
        Files.write(file.toPath(), new byte[]{1});
        DownLoadListActivity a = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialListActivityTest.row(a.getWindow().getDecorView(), "506Chapter Notes.pdf").findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("No downloads..", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
