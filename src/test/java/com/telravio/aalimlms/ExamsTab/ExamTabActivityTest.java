/*
 * Robolectric tests for ExamTabActivity, which lists one subject's quizzes from the LMS server the
 * tests run. Each test signs in as user 1, starts the screen with course and subject extras, and
 * waits until the swipe-refresh spinner stops, which marks a finished load. It then idles the main
 * looper so posted UI updates apply. The tests cover opening an active quiz in ExamActivity, a
 * rotation, the empty-subject message, a refresh after a failed load, and the upcoming and
 * completed pages. Those two pages have no tab, so their fragments are added straight over the
 * content. The completed quiz is produced by posting answers to the quiz page first.
 */
package com.telravio.aalimlms.ExamsTab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telravio.aalimlms.Activities.ExamActivity;
import com.telravio.aalimlms.Activities.ExamActivity_completed;
import com.telravio.aalimlms.Activities.MaterialListActivityTest;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class ExamTabActivityTest extends ServerTest {

    /** The quizzes of a subject of course 101 for Ayesha, as SubjectAdapter_exam opens them. */
    private static Intent quizzes(int subjectId) {
        // The session has to be stored before the activity is built because the screen reads it
        // when it loads.
        signIn(1, "tok-ayesha-0001", 0);
        return new Intent(context(), ExamTabActivity.class)
                .putExtra("courseID", 101).putExtra("subjectID", subjectId).putExtra("lessComp", "1");
    }

    private static ExamTabActivity open(int subjectId) {
        // setup() runs the activity through its start-up; the load finishes asynchronously, so the
        // spinner is polled until it stops.
        ExamTabActivity a = Robolectric.buildActivity(ExamTabActivity.class, quizzes(subjectId)).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View show(ExamTabActivity a, Fragment tab, String row) {
        // commitNow attaches the fragment synchronously over the content view, so its view exists
        // before the row lookup.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return MaterialListActivityTest.row(tab.getView(), row);
    }

    /** Taps a quiz row (past its 3 s tap guard) and opens the screen it started. */
    private static WebView tap(View row, Class<? extends android.app.Activity> next) {
        // The clock moves past the row's 3 s tap guard; without this the tap is ignored and no
        // activity is started.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        row.performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        // The started screen is built from the captured intent so the test can read the URL its
        // quizView WebView loaded.
        return Robolectric.buildActivity(next, i).setup().get().findViewById(R.id.quizView);
    }

    @Test
    public void activeQuizOpensTheExam() {
        ExamTabActivity a = open(201);
        assertEquals("Quiz", ((TextView) a.findViewById(R.id.tv_page_title)).getText().toString());
        View row = MaterialListActivityTest.row(a.findViewById(R.id.view_pager), "Real Numbers Quiz");
        // Quiz 505 of subject 201 should open at QUIZ_BASE_URL + "505/1".
        assertEquals(Api.QUIZ_BASE_URL + "505/1", shadowOf(tap(row, ExamActivity.class)).getLastLoadedUrl());
    }

    @Test
    public void rotatedScreenKeepsItsQuizzes() {
        ActivityController<ExamTabActivity> c = Robolectric.buildActivity(ExamTabActivity.class, quizzes(201)).setup();
        // The wait comes before rotating so the pages are filled; the second wait shows they fill
        // again after re-creation.
        waitFor(() -> MaterialListActivityTest.row(c.get().findViewById(R.id.view_pager), "Real Numbers Quiz") != null);
        RuntimeEnvironment.setQualifiers("+land");
        c.recreate(); // no configChanges: the system re-creates the screen and its pages
        waitFor(() -> MaterialListActivityTest.row(c.get().findViewById(R.id.view_pager), "Real Numbers Quiz") != null);
    }

    @Test
    public void subjectWithoutQuizzesShowsTheServersMessage() {
        ExamTabActivity a = open(999);
        // The seed has no quizzes for subject 999, so the server's message appears as a toast and
        // the placeholder replaces the content.
        assertEquals("No quizzes for this subject..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodataPlaceHolder).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void refreshAfterAFailureShowsTheQuizzes() throws Exception {
        // The server is stopped before the screen opens so its first load fails and shows the
        // placeholder.
        LmsServer.stop();
        ExamTabActivity a = open(201);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodataPlaceHolder).getVisibility());
        // The server is restarted with the same seed before the refresh below.
        LmsServer.start(0, "stubs/backend/seed.json");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
        // calls onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nodataPlaceHolder).getVisibility());
    }

    /** The upcoming and completed lists have no tab (one "Active" tab on purpose); their pages still work. */
    @Test
    public void upcomingAndCompletedPagesShowTheirQuizzes() throws Exception {
        ExamTabActivity science = open(202);
        // The upcoming page is built from the list the activity already loaded (ja_two) and should
        // show the quiz's date.
        View upcoming = show(science, new FragmentTwo(null, science.ja_two), "Light Quiz");
        assertEquals("2030-02-01", ((TextView) upcoming.findViewById(R.id.exam_date)).getText().toString());

        // Ayesha answers the quiz in its web page, as ExamActivity's WebView would send it.
        HttpURLConnection post = (HttpURLConnection) new URL(Api.QUIZ_BASE_URL + "505/1").openConnection();
        // A POST with a form body, the way the quiz web page submits its answers.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("q0=1&q1=1&q2=0".getBytes());
        }
        assertEquals(200, post.getResponseCode());
        // Subject 201 is reopened after answering so the completed list is fetched with the new
        // result.
        ExamTabActivity a = open(201);
        View done = show(a, new FragmentThree(null, a.ja_three), "Real Numbers Quiz");
        // The completed row shows the score "3/3" and opens the completed-quiz URL for the same
        // quiz.
        assertEquals("3/3", ((TextView) done.findViewById(R.id.status)).getText().toString());
        assertEquals(Api.QUIZ_BASE_URL_COMPLETED + "505/1", shadowOf(tap(done, ExamActivity_completed.class)).getLastLoadedUrl());
    }
}
