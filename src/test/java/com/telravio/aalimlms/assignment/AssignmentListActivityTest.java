/*
 * Robolectric tests of the assignment list. Each test builds the screen with the extras a subject
 * list passes and waits for the backend's rows to bind. It then clicks a row's buttons and reads
 * the intent the screen started through its shadow. firstRow is shared with
 * MyUploadNewActivityTest, so its extras suit both list screens. The last test leaves signIn out
 * to see the screen close when the backend refuses the request.
 */
package com.telravio.aalimlms.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.FullScreenImgActivity;
import com.telravio.aalimlms.Activities.FullScreenPdfActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AssignmentListActivityTest extends ServerTest {

    /** Opens the list screen as SubjectAdapter1_Assignment (SubjectAdapterMyUploads) starts it. */
    public static View firstRow(Class<? extends Activity> screen, int subjectId, Activity[] out) {
        // courseID 101 and lessComp "3" are fixed here; only the subject varies, and the rows that
        // load depend on it.
        Intent intent = new Intent(context(), screen).putExtra("courseID", 101)
                .putExtra("subjectID", subjectId).putExtra("lessComp", "3");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Java gives no second return value, so the caller gets the activity through out[0]; it
        // needs the activity for shadowOf(...).getNextStartedActivity().
        out[0] = activity;
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Rows arrive from an asynchronous request, so the child count is polled. Reading
        // getChildAt(0) before a row is bound would give null.
        waitFor(() -> recycler.getChildCount() > 0);
        return recycler.getChildAt(0);
    }

    @Test
    public void assignmentOpensItsPdfAndTheAnswerScreen() {
        signIn(1, "tok-ayesha-0001", 1);
        Activity[] list = new Activity[1];
        View row = firstRow(AssignmentListActivity.class, 201, list);
        assertEquals("Real Numbers worksheet", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Due Date : 2024-05-10", ((TextView) row.findViewById(R.id.due_date)).getText().toString());

        row.findViewById(R.id.view_file).performClick();
        // getNextStartedActivity removes the intent it returns, so the later add_file check sees
        // only the intent its own click starts.
        Intent pdf = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(FullScreenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF opens through the document viewer's embed URL, which carries the file's own http
        // URL after its prefix.
        assertTrue(pdf.getStringExtra("url").startsWith("https://docs.google.com/gview?embedded=true&url=http"));
        // the document's download button fetches the file itself
        FullScreenPdfActivity viewer = Robolectric.buildActivity(FullScreenPdfActivity.class, pdf).setup().get();
        viewer.findViewById(R.id.downloadAttachmentButtonAA).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download button enqueues exactly one DownloadManager request, which the shadow
        // counts without any network.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The plain file URL travels in its own extra. Paths under /app/media/ are served by the
        // backend's media branch from its media folder.
        assertTrue(pdf.getStringExtra("download_url").endsWith("/app/media/notes.pdf"));

        row.findViewById(R.id.add_file).performClick();
        Intent answer = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(AnswerActivity_assignment.class.getName(), answer.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check instead of passing it.
        assertEquals(1, answer.getIntExtra("assignment_id", 0));
    }

    @Test
    public void imageAssignmentOpensTheImageViewer() {
        signIn(1, "tok-ayesha-0001", 1);
        Activity[] list = new Activity[1];
        firstRow(AssignmentListActivity.class, 202, list).findViewById(R.id.view_file).performClick();
        Intent img = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(FullScreenImgActivity.class.getName(), img.getComponent().getClassName());
        // Subject 202's assignment file is an image, so the image viewer is started with a URL
        // ending in that file's /app/media/ path.
        assertTrue(img.getStringExtra("url").endsWith("/app/media/chart.png"));
    }

    @Test
    public void signedOutClosesWithAMessage() {
        // No signIn and only subjectID are given. Without a known token the backend's assignments
        // handler answers 401, and the screen is expected to toast and finish.
        Intent intent = new Intent(context(), AssignmentListActivity.class).putExtra("subjectID", 201);
        AssignmentListActivity activity = Robolectric.buildActivity(AssignmentListActivity.class, intent).setup().get();
        // finish() can come only after the failed request returns, so isFinishing is polled rather
        // than read once.
        waitFor(activity::isFinishing);
        assertEquals("No data fetched..", ShadowToast.getTextOfLatestToast());
    }
}
