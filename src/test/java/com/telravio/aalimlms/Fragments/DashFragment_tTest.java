/*
 * Drives MainActivity's home screen as a signed-in teacher against the seeded LmsServer that
 * ServerTest starts. teacherHome signs in and returns only once the subject list, the user name
 * and the first notice have all loaded. fourSeconds moves the paused main-looper clock one ticker
 * step, which lets the tests follow the notices as they rotate. The tests cover that rotation, a
 * refresh that restarts it with a single ticker, and failing answers that leave the home up
 * without a dialog. They also check that leaving the tab stops further notice changes, and which
 * screen each subject row, tile and drawer item opens, including the problem report.
 */
package com.telravio.aalimlms.Fragments;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.openHome;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.row;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.startedBy;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telravio.aalimlms.Activities.ComingSoonActivity;
import com.telravio.aalimlms.Activities.ContactUsActivity;
import com.telravio.aalimlms.Activities.ExamSubListActivity;
import com.telravio.aalimlms.Activities.LessonChapterListActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.MaterialSubListActivity;
import com.telravio.aalimlms.Activities.NotiListActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.analysis.AnalysisActivity;
import com.telravio.aalimlms.backend.LmsServer;
import com.telravio.aalimlms.chat.ChatHomeActivity;
import com.telravio.aalimlms.plan.PlanListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DashFragment_tTest extends ServerTest {

    /**
     * The notice text set last. Robolectric's ViewAnimator shadow counts the shown child itself and
     * leaves the framework's at 0, so there TextSwitcher.setText always fills getNextView().
     */
    static String shown(MainActivity a, int switcher) {
        return ((TextView) ((TextSwitcher) a.findViewById(switcher)).getNextView()).getText().toString();
    }

    static MainActivity teacherHome() throws Exception {
        // Signs in with this phone number and type 1, then waits for three separately filled
        // views, so later asserts never read a view before its reply has landed.
        DashFragmentTest.signInOnDevice("5550100103", 1);
        MainActivity a = openHome();
        waitFor(() -> find(a.findViewById(R.id.recyclerViewForCategories), "Physics") != null
                && text(a, R.id.userName).length() > 0 && shown(a, R.id.simpleTextSwitcher_subject).length() > 0);
        return a;
    }

    /**
     * idleFor advances Robolectric's main-looper clock by 4 s and runs everything due in that
     * span; one call moves the notices on by exactly one, as the Mathematics, Science, Mathematics
     * sequence below shows.
     */
    static void fourSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void teacherHomeShowsProfileSubjectsAndRotatingNotices() throws Exception {
        MainActivity a = teacherHome();
        assertEquals("Fathima Noor", text(a, R.id.userName));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mc_scroll).getVisibility());
        assertEquals("Mathematics", shown(a, R.id.simpleTextSwitcher_subject));
        assertEquals("Real Numbers quiz is open", shown(a, R.id.simpleTextSwitcher_title));
        fourSeconds();
        assertEquals("Science", shown(a, R.id.simpleTextSwitcher_subject));
        assertEquals("Light quiz opens on 1 February", shown(a, R.id.simpleTextSwitcher_title));
        // A second step wraps back to the first notice, so the rotation cycles through the loaded
        // list rather than stopping at its end.
        fourSeconds();
        assertEquals("Mathematics", shown(a, R.id.simpleTextSwitcher_subject));
    }

    @Test
    public void pullToRefreshReloadsTheNoticesWithOneTicker() throws Exception {
        MainActivity a = teacherHome();
        fourSeconds();
        // The refresh comes after one ticker step, while Science is showing, so seeing Mathematics
        // again proves the list was reloaded from its start.
        DashFragmentTest.refresh(a);
        waitFor(() -> shown(a, R.id.simpleTextSwitcher_subject).equals("Mathematics"));
        // With two tickers running, 4 s would bring two switches and land on Mathematics again;
        // seeing Science proves the refresh left only one.
        fourSeconds();
        assertEquals("Science", shown(a, R.id.simpleTextSwitcher_subject));
    }

    /** Lets the server's answers to the calls made so far come in (it answers well within a second). */
    static void replies() {
        // The condition depends only on time, so waitFor just idles the looper in 20 ms steps for
        // a full second and cannot time out.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void errorAnswersLeaveTheHomeUp() throws Exception {
        DashFragmentTest.reseed(settings -> settings.remove("min_app_version")); // version check: 500
        signIn(3, "tok-dropped", 1); // a session the server no longer knows: notices 401
        MainActivity a = openHome();
        replies();
        // The notice strip stays hidden when the notice call fails.
        assertEquals(View.GONE, a.findViewById(R.id.mc_scroll).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingTheHomeDropsLateNoticesAndStopsTheTicker() throws Exception {
        MainActivity a = teacherHome();
        // Keeps the view showing the notice now, so the check at the end can see whether anything
        // wrote to it after the tab changed.
        TextView notice = (TextView) ((TextSwitcher) a.findViewById(R.id.simpleTextSwitcher_subject)).getNextView();
        DashFragmentTest.refresh(a);
        // another tab, before the refreshed answers come in
        ((BottomNavigationView) a.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_wishlist);
        // Applies the tab change at once, so the home fragment is already gone when the refreshed
        // answers and the ticker step arrive.
        a.getSupportFragmentManager().executePendingTransactions();
        replies();
        fourSeconds();
        assertEquals("Mathematics", notice.getText().toString());
    }

    @Test
    public void subjectsTilesAndDrawerOpenTheirScreens() throws Exception {
        MainActivity a = teacherHome();
        // no lock for teachers: a subject that is not free opens too
        Intent i = startedBy(a, () -> row(a.findViewById(R.id.recyclerViewForCategories), "Science").performClick());
        assertEquals(LessonChapterListActivity.class.getName(), screen(i));
        // The started intent carries the clicked row's subject id under the subjectID extra.
        assertEquals(202, i.getIntExtra("subjectID", 0));

        // views and screens are parallel arrays paired by index; two tiles both lead to
        // AnalysisActivity and two to ChatHomeActivity.
        int[] views = {R.id.llt1, R.id.llt2, R.id.llt3, R.id.llt4, R.id.llt5, R.id.iv_analysis, R.id.mfab_chat};
        Class<?>[] screens = {ComingSoonActivity.class, ExamSubListActivity.class, ChatHomeActivity.class,
                MaterialSubListActivity.class, AnalysisActivity.class, AnalysisActivity.class, ChatHomeActivity.class};
        for (int k = 0; k < views.length; k++) {
            // Copied to an effectively final local so the lambda can capture it.
            int v = views[k];
            assertEquals(screens[k].getName(), screen(startedBy(a, () -> a.findViewById(v).performClick())));
        }

        // performIdentifierAction runs the same handler as tapping that drawer item, with items
        // and drawer again paired by index.
        Menu m = ((NavigationView) a.findViewById(R.id.nv_t)).getMenu();
        int[] items = {R.id.nav_item_analysis, R.id.nav_item_leader, R.id.nav_item_materials, R.id.nav_item_notification,
                R.id.nav_item_upgrade_to_premium, R.id.nav_item_contact_us, R.id.nav_item_quiz};
        Class<?>[] drawer = {AnalysisActivity.class, AnalysisActivity.class, MaterialSubListActivity.class,
                NotiListActivity.class, PlanListActivity.class, ContactUsActivity.class, ExamSubListActivity.class};
        for (int k = 0; k < items.length; k++) {
            int item = items[k];
            assertEquals(drawer[k].getName(), screen(startedBy(a, () -> m.performIdentifierAction(item, 0))));
        }

        // This item opens a dialog rather than a screen; the typed message is sent once the
        // positive button is pressed.
        m.performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_new_msg)).setText("Chat does not load");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The report reaches the server asynchronously, so the test waits until exactly one record
        // exists before reading its message.
        waitFor(() -> LmsServer.records("reports").size() == 1);
        assertEquals("Chat does not load", LmsServer.records("reports").get(0).getAsJsonObject().get("message").getAsString());
        // String.valueOf turns a missing toast into the text "null", so startsWith keeps returning
        // false instead of throwing until the toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("We have received"));
    }
}
