/*
 * Tests a subject's materials screen. The screen lists lessons of several kinds and shows the
 * chosen one in place: an image, a PDF in a viewer web view, a Vimeo or plain video player, or a
 * quiz card. open signs in, stores the course, starts the screen and waits for loading to end. row
 * searches the view tree for a text and climbs to its list row, and tap clicks that row and drains
 * the main looper. The tests check which area is visible, which intent was started, what the
 * backend recorded, and which files exist on disk after download, pause and delete.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.Utils;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A tall screen, so the whole lesson list is laid out. */
@Config(qualifiers = "h1500dp")
public class MaterialListActivityTest extends ServerTest {

    /** Opens the materials of a subject as SubjectAdapter_material does, for Ayesha in course 101. */
    private static MaterialListActivity open(int subjectId) {
        // Signs in with role 0 and puts course 101 in the my-course preferences before the screen
        // starts; lessComp is passed as the string "1".
        signIn(1, "tok-ayesha-0001", 0);
        context().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit().putInt("mycourseID", 101).commit();
        Intent intent = new Intent(context(), MaterialListActivity.class)
                .putExtra("courseID", 101).putExtra("subjectID", subjectId).putExtra("lessComp", "1");
        MaterialListActivity a = Robolectric.buildActivity(MaterialListActivity.class, intent).setup().get();
        // The progress bar turning GONE marks the end of loading, on success or on a server error;
        // the idle then runs whatever the response posted.
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The list row (a RecyclerView child) holding a text view with this text, or null. */
    public static View row(View v, String text) {
        // A match is a TextView whose whole text equals the given text. From there the walk climbs
        // parents until it reaches the direct child of a RecyclerView.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        // Children are searched depth-first in order, so the first match in layout order wins;
        // null means nothing below v matched.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(MaterialListActivity a, String lesson) {
        // Idling after the click runs anything the click handler posted before the test checks
        // views.
        row(a.getWindow().getDecorView(), lesson).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(MaterialListActivity a) {
        // Some clicks start their activity from a posted task, so the looper is drained first;
        // each call removes the intent it returns.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void imageAndDocumentOpenInPlaceAndFullScreen() {
        MaterialListActivity a = open(201);
        tap(a, "Number Line Chart");
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgViewArea).getVisibility());
        a.findViewById(R.id.imgFullscreenButton).performClick();
        Intent img = next(a);
        assertEquals(FullScreenImgActivity.class.getName(), img.getComponent().getClassName());
        // The image URL must end with the chart's media path under the app prefix.
        assertTrue(img.getStringExtra("url").endsWith("/app/media/chart.png"));

        tap(a, "Chapter Notes");
        String pdf = Api.BASE_URL_PREFIX + "/media/notes.pdf";
        // Here the PDF address is encoded with Uri.encode inside the viewer URL, and the raw
        // address is passed on separately as download_url.
        String viewer = "https://docs.google.com/gview?embedded=true&url=" + android.net.Uri.encode(pdf);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pdfViewArea).getVisibility());
        assertEquals(viewer, shadowOf((WebView) a.findViewById(R.id.pdfWebview)).getLastLoadedUrl());
        a.findViewById(R.id.pdfFullscreenButton).performClick();
        Intent full = next(a);
        assertEquals(FullScreenPdfActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(viewer, full.getStringExtra("url"));
        assertEquals(pdf, full.getStringExtra("download_url"));
    }

    @Test
    public void subjectWithoutMaterialsSaysSo() {
        MaterialListActivity a = open(999);
        // Subject 999 has no materials in the backend data, so the quiz card shows, with the start
        // button reading the no-materials text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.quizStuffs).getVisibility());
        assertEquals("No Materials at the moment", ((Button) a.findViewById(R.id.startQuiz)).getText().toString());
    }

    @Test
    public void moreOptionsWithoutAMaterialDoNothing() {
        MaterialListActivity a = open(999);
        ((Spinner) a.findViewById(R.id.moreButton)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverErrorOnTheMaterialsEndsTheWait() throws Exception {
        // failingServer comes from ServerTest and is given status 500; the screen must still hide
        // its progress bar. Stopping it in finally keeps it out of later tests.
        HttpServer failing = failingServer(500);
        try {
            assertEquals(View.GONE, open(201).findViewById(R.id.progressBar).getVisibility());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void teacherSeesTheSubjectsMaterials() {
        signIn(3, "tok-fathima-0003", 1);
        // A teacher reaches this screen with only a subject id, without course id or lessComp
        // extras.
        Intent intent = new Intent(context(), MaterialListActivity.class).putExtra("subjectID", 202);
        MaterialListActivity a = Robolectric.buildActivity(MaterialListActivity.class, intent).setup().get();
        // The only check is that the subject's quiz row appears.
        waitFor(() -> row(a.getWindow().getDecorView(), "Light Quiz") != null);
    }

    @Test
    public void downloadListsSharesAndDeletes() {
        MaterialListActivity a = open(201);
        tap(a, "Chapter Notes");
        View down = a.findViewById(R.id.mcv_down);
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        waitFor(() -> "Download Completed..".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file name joins the lesson id to the lesson title and extension: "506" +
        // "Chapter Notes" + ".pdf".
        File file = new File(Utils.getRootDirPath(context()), "506Chapter Notes.pdf");
        assertTrue(file.isFile());

        a.findViewById(R.id.mcv_down_page).performClick();
        Intent list = next(a);
        assertEquals(DownLoadListActivity.class.getName(), list.getComponent().getClassName());
        // The download list is built from the intent the materials screen sent, and tapping the
        // file's row starts a share chooser.
        DownLoadListActivity downloads = Robolectric.buildActivity(DownLoadListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(downloads.getWindow().getDecorView(), "506Chapter Notes.pdf").performClick();
        Intent share = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be a content URI under the app's file provider authority, not a
        // file path.
        assertEquals("com.telravio.aalimlms.provider",
                ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The delete card shown after the download asks about, and deletes, this lesson's file.
        View delete = a.findViewById(R.id.mcv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The delete dialog names the file, and its positive button removes it from disk and shows
        // the deleted toast.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Chapter Notes.pdf"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("deleted..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseStopsTheDownload() {
        MaterialListActivity a = open(201);
        tap(a, "Chapter Notes");
        // Holding the stand-in's lock keeps the file's answer back, so the download is still running.
        synchronized (LmsServer.class) {
            // Both clicks happen while the lock is held, so the pause lands on a download still in
            // progress; once the lock is released, the pause toast arrives and no file remains.
            a.findViewById(R.id.mcv_down).performClick();
            a.findViewById(R.id.mcv_pause).performClick();
            // Pausing swaps the buttons back: download is shown and pause is hidden.
            assertEquals(View.VISIBLE, a.findViewById(R.id.mcv_down).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.mcv_pause).getVisibility());
        }
        waitFor(() -> "Download paused.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Utils.getRootDirPath(context()), "506Chapter Notes.pdf").exists());
    }

    /** Of the player area's placeholder, Vimeo player and video view, the one shown on top. */
    private static View playerOnTop(MaterialListActivity a) {
        // The three candidates share one parent, and a later child draws on top. So the visible
        // candidate with the highest child index is returned, or null if none is visible.
        ViewGroup area = (ViewGroup) a.findViewById(R.id.html5Player).getParent();
        View top = null;
        for (int id : new int[]{R.id.emptyVideoScreen, R.id.videoPlayerWebView, R.id.html5Player}) {
            View v = a.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && (top == null || area.indexOfChild(v) > area.indexOfChild(top))) top = v;
        }
        return top;
    }

    @Test
    public void firstFreeVimeoLessonOpensThenPlainVideoThenPdf() throws Exception {
        // On records of this test's own: the first lesson is premium and the plain video free.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")))
                .replaceFirst("(\"id\": 501,[^{}]*\"free\": \")on", "$1off")
                .replaceFirst("(\"id\": 503,[^{}]*\"free\": \")off", "$1on");
        File f = File.createTempFile("seed", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), seed.getBytes());
        // The backend is started with the edited seed file before the screen opens, so the screen
        // reads these records.
        LmsServer.start(0, f.getPath());
        MaterialListActivity a = open(201);
        // With 501 no longer free, the first free lesson shown is 502, whose Vimeo embed is loaded
        // in the web view player.
        assertEquals("Prime Factorisation", ((TextView) a.findViewById(R.id.courseTitle)).getText().toString());
        WebView player = a.findViewById(R.id.videoPlayerWebView);
        assertEquals(player, playerOnTop(a));
        // A video lesson hides the attachment download area.
        assertEquals(View.GONE, a.findViewById(R.id.downloadAttachmentArea).getVisibility());
        assertTrue(shadowOf(player).getLastLoadedUrl().startsWith("https://player.vimeo.com/video/123456789?"));
        a.findViewById(R.id.fullScreenLesson).performClick();
        Intent full = next(a);
        assertEquals(FullScreenLessonPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("v", full.getStringExtra("videoType"));
        // FullScreenLessonPlayerActivity unboxes "courseId" and logs "lessonID"; without them it cannot open.
        assertFalse(Robolectric.buildActivity(FullScreenLessonPlayerActivity.class, full).setup().get().isFinishing());

        // Tapping the now-free HTML5 lesson puts the video view on top; the PDF lesson chosen next
        // shows the attachment area.
        tap(a, "Irrational Numbers");
        assertEquals(a.findViewById(R.id.html5Player), playerOnTop(a));
        tap(a, "Chapter Notes");
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadAttachmentArea).getVisibility());
    }

    @Test
    public void quizLessonAfterAnImageStartsTheQuiz() {
        MaterialListActivity a = open(201);
        tap(a, "Number Line Chart");
        tap(a, "Real Numbers Quiz");
        // The image area sits on top of the quiz card, so it must not stay shown.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.imgViewArea).getVisibility());
        // The quiz card takes the lesson's title.
        assertEquals("Real Numbers Quiz", ((TextView) a.findViewById(R.id.quizTitle)).getText().toString());
        a.findViewById(R.id.startQuiz).performClick();
        Intent quiz = next(a);
        QuizActivity q = Robolectric.buildActivity(QuizActivity.class, quiz).setup().get();
        // The quiz web view loads the quiz base URL followed by lesson id 505 and "/1".
        assertEquals(Api.QUIZ_BASE_URL + "505/1", shadowOf((WebView) q.findViewById(R.id.quizView)).getLastLoadedUrl());
    }

    @Test
    public void tickingALessonSavesProgress() {
        MaterialListActivity a = open(201);
        // The Chapter Notes row's checkbox; the total text is kept to check how it changes.
        View box = row(a.getWindow().getDecorView(), "Chapter Notes").findViewById(R.id.lessonCompletionCheckbox);
        TextView total = a.findViewById(R.id.courseCompletionNumberOutOfTotal);
        box.performClick();
        waitFor(() -> "Marked as Completed".equals(ShadowToast.getTextOfLatestToast()));
        // One lesson was already done, so the total goes from 1/9 to 2/9, keeping its double
        // space, and the backend then holds two completion records.
        assertEquals("2/9 Lessons are completed  in total", total.getText().toString());
        assertEquals(2, LmsServer.records("completions").size());
        // A second click unticks the lesson, and the total returns to 1/9.
        box.performClick();
        waitFor(() -> "Marked as Incompleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1/9 Lessons are completed  in total", total.getText().toString());
    }

    @Test
    public void moreOptionsOpenCourseDetailsAndShareOfTheFirstFreeLesson() {
        MaterialListActivity a = open(201);
        // With the unchanged seed, the first free lesson is 501, a video lesson, so the attachment
        // area stays hidden.
        assertEquals("Euclid's Division Lemma", ((TextView) a.findViewById(R.id.courseTitle)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.downloadAttachmentArea).getVisibility());
        Spinner more = a.findViewById(R.id.moreButton);
        more.setSelection(1);
        // The selection leads to a background course request, so the test polls with peek, which
        // leaves the intent in place for the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Class 10 Complete", ((com.telravio.aalimlms.Models.Course) details.getSerializableExtra("Course")).getTitle());
        more.setSelection(2);
        // The one-element array lets the lambda keep the chooser it finds; other started intents
        // are read and dropped until an ACTION_CHOOSER one appears.
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the course page for id 101 under the base URL prefix.
        assertEquals(Api.BASE_URL_PREFIX + "/home/course/101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void attachmentButtonOfAPdfAfterAQuizUsesTheDownloadManager() {
        MaterialListActivity a = open(201);
        // Choosing a quiz first checks that the PDF lesson chosen after it still shows the
        // attachment area.
        tap(a, "Real Numbers Quiz");
        tap(a, "Chapter Notes");
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadAttachmentArea).getVisibility());
        a.findViewById(R.id.downloadAttachmentButton).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request must target the raw PDF address.
        assertEquals(Api.BASE_URL_PREFIX + "/media/notes.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The completion broadcast makes the screen open the downloads view and toast the lesson
        // title followed by "Downloaded Successfully".
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent open = next(a);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, open.getAction());
        assertEquals("Chapter Notes Downloaded Successfully", ShadowToast.getTextOfLatestToast());
    }
}
