/*
 * Robolectric tests for MainActivity's home dashboard against the LmsServer the tests run. The
 * static helpers are shared with other test classes: a Retrofit client for the app's Api, a device
 * sign-in through the OTP endpoints, and text-based view lookup. They also include capture of the
 * next started screen after the queue is drained, real touch taps, drawer settling by drawing,
 * pull-to-refresh through reflection, offline simulation, and reseeding the server with changed
 * settings. Each test signs in or stays signed out, opens home, and waits for asynchronous loads
 * before checking views, toasts, started intents or server records.
 */
package com.telravio.aalimlms.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telravio.aalimlms.Activities.ChangeCourseActivity;
import com.telravio.aalimlms.Activities.ComingSoonActivity;
import com.telravio.aalimlms.Activities.ContactUsActivity;
import com.telravio.aalimlms.Activities.ExamSubListActivity;
import com.telravio.aalimlms.Activities.LessonChapterListActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.MaterialSubListActivity;
import com.telravio.aalimlms.Activities.NotiListActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.analysis.AnalysisActivity;
import com.telravio.aalimlms.backend.LmsServer;
import com.telravio.aalimlms.chat.ChatHomeActivity;
import com.telravio.aalimlms.plan.PlanListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashFragmentTest extends ServerTest {

    /**
     * Builds a Retrofit client against Api.BASE_URL with Gson, so tests can call the same
     * endpoints the app uses.
     */
    static Api api() {
        return new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    /** Signs in as OTPActivity does, so the server holds this device's id for the account. */
    static void signInOnDevice(String phone, int uType) throws Exception {
        // ANDROID_ID is set first, so the id sent to OTP verification is the one the app later
        // reads from the same setting.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-g2");
        // The OTP the server issued for this phone is read back from LmsServer and verified, which
        // binds the account to "device-g2".
        UserSchema u = api().login_with_phone(phone, "0", "91").execute().body();
        u = api().getOTPverify(LmsServer.lastOtp(phone), "device-g2", "" + u.getUserId()).execute().body();
        signIn(u.getUserId(), u.getToken(), uType);
    }

    /** MainActivity as SignInActivity/OTPActivity open it after a sign-in. */
    static MainActivity openHome() {
        // The "sign" extra matches how the sign-in screens open home.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "watch")).setup().get();
    }

    /** The visible view in the tree that shows exactly this text, or null. */
    public static View find(View v, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text in hidden branches
        // is never matched. The search is depth first and returns the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The list's row that shows this text. */
    public static View row(View list, String text) {
        // find must succeed; if the text is absent v is null and the climb below throws. The loop
        // climbs until the direct child of the list, which is the row.
        View v = find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the action starts (null for none); earlier starts are dropped first. */
    public static Intent startedBy(Activity a, Runnable action) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The queue was just drained, so the intent returned below is the first start caused by
        // the action. Idling the looper lets posted work run first.
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    public static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /** A finger tap (touch down and up), which unlike performClick() honours setClickable(false). */
    static void tap(View v) {
        // Down and up at the same point, 50 ms apart. A view set non-clickable consumes neither
        // event as a click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the drawer's slide: Robolectric draws nothing by itself, and the slide moves on draw. */
    static void settle(Activity a) {
        View d = a.getWindow().getDecorView();
        // The canvas matches the decor view's size so each draw covers the whole window.
        Canvas c = new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888));
        // Six rounds of 100 ms idle plus one draw, 600 ms in all, step the drawer's slide to its
        // end.
        for (int k = 0; k < 6; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            d.draw(c);
        }
    }

    static void refresh(Activity a) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.findViewById(R.id.srl), "mListener")).onRefresh();
    }

    public static void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static MainActivity studentHome() throws Exception {
        // Ayesha signs in through the OTP flow as a student (user type 0).
        signInOnDevice("5550100101", 0);
        MainActivity a = openHome();
        // The categories and the profile arrive separately, so the wait covers both the Science
        // row and a non-empty name.
        waitFor(() -> find(a.findViewById(R.id.recyclerViewForCategories), "Science") != null
                && text(a, R.id.userName).length() > 0);
        return a;
    }

    @Test
    public void studentHomeShowsProfileCourseAndSubjects() throws Exception {
        MainActivity a = studentHome();
        assertEquals("Ayesha Rahman", text(a, R.id.userName));
        assertEquals("Class 10 Complete", text(a, R.id.tb_course));
        // Home stores the enrolled course id, 101, in SHARED_mycourse.
        assertEquals(101, context().getSharedPreferences(Helpers.SHARED_mycourse, 0).getInt("mycourseID", 0));
        // push setup: the permission prompt, then the FCM token on the server
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // The token upload is asynchronous, so the wait ends once the server holds at least one
        // token record.
        waitFor(() -> LmsServer.records("notification_tokens").size() > 0);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                LmsServer.records("notification_tokens").get(0).getAsJsonObject().get("token").getAsString());

        // the WhatsApp button writes to the institute's number from the profile
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        // An activity with a VIEW filter for https is registered, so an intent to api.whatsapp.com
        // resolves to a handler.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(wa);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wa, filter);
        Intent chat = startedBy(a, () -> a.findViewById(R.id.fab_menu_item).performClick());
        // The number comes from the profile the server returned.
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=915550100100&text=Please"));
    }

    @Test
    public void lockedSubjectIgnoresTapsOthersOpenTheirChapters() throws Exception {
        MainActivity a = studentHome();
        View list = a.findViewById(R.id.recyclerViewForCategories);
        // Science is locked for this account. tap is used instead of performClick, so a row made
        // non-clickable starts nothing.
        assertNull(startedBy(a, () -> tap(row(list, "Science"))));
        Intent i = startedBy(a, () -> tap(row(list, "Mathematics")));
        assertEquals(LessonChapterListActivity.class.getName(), screen(i));
        assertEquals(101, i.getIntExtra("courseID", 0));
        assertEquals(201, i.getIntExtra("subjectID", 0));
        assertEquals("Mathematics", i.getStringExtra("subjectName"));
        // The video count is passed as a string and must hold digits only.
        assertTrue(i.getStringExtra("subjectVideoCount").matches("\\d+"));
    }

    @Test
    public void sessionBoundToAnotherDeviceIsEnded() {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-g2");
        signIn(1, "tok-ayesha-0001", 0); // the server holds another device id for Ayesha
        MainActivity a = openHome();
        // Home checks the session with the server asynchronously, so the wait ends when the expiry
        // toast appears.
        waitFor(() -> "Session expired..Please re-login..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, context().getSharedPreferences(Helpers.SHARED_PREF, 0).getInt("userValidity", 0));
        // The loop skips other starts until SignInActivity. If none is found, i ends null and the
        // test fails.
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && !screen(i).equals(SignInActivity.class.getName())) ;
        assertEquals(SignInActivity.class.getName(), screen(i));
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        MainActivity a = openHome();
        // A signed-out home starts SignInActivity at once, and the placeholder's sign-in button
        // does so again.
        assertEquals(SignInActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        assertEquals(SignInActivity.class.getName(),
                screen(startedBy(a, () -> a.findViewById(R.id.signInButton).performClick())));
    }

    @Test
    public void drawerAndBellOpenTheirScreens() {
        // Bilal signs in directly from the stored token, without the device binding step.
        signIn(2, "tok-bilal-0002", 0);
        MainActivity a = openHome();
        // This button opens the navigation drawer; settle then runs the slide so isDrawerOpen can
        // report it.
        a.findViewById(R.id.menu_analysis_alt).performClick();
        settle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.dl)).isDrawerOpen(Gravity.START));
        Menu m = ((NavigationView) a.findViewById(R.id.nv)).getMenu();
        // Menu items and expected screens are parallel arrays, and the analysis and leader items
        // both open AnalysisActivity.
        int[] items = {R.id.nav_item_analysis, R.id.nav_item_leader, R.id.nav_item_materials, R.id.nav_item_notification,
                R.id.nav_item_upgrade_to_premium, R.id.nav_item_contact_us, R.id.nav_item_change_course, R.id.nav_item_quiz};
        Class<?>[] screens = {AnalysisActivity.class, AnalysisActivity.class, MaterialSubListActivity.class, NotiListActivity.class,
                PlanListActivity.class, ContactUsActivity.class, ChangeCourseActivity.class, ExamSubListActivity.class};
        for (int k = 0; k < items.length; k++) {
            // The item is copied into a local because the lambda needs an effectively final value.
            int item = items[k];
            assertEquals(screens[k].getName(), screen(startedBy(a, () -> m.performIdentifierAction(item, 0))));
        }
        // Refer starts a chooser; the wrapped share intent carries the Play Store link in its
        // text.
        Intent share = startedBy(a, () -> m.performIdentifierAction(R.id.nav_item_refer, 0));
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.telravio.aalimlms"));
        assertEquals(NotiListActivity.class.getName(),
                screen(startedBy(a, () -> a.findViewById(R.id.menu_noti).performClick())));
    }

    @Test
    public void tilesOpenTheirScreensOnceASecondAndOnlyOnline() {
        signIn(2, "tok-bilal-0002", 0);
        MainActivity a = openHome();
        int[] tiles = {R.id.ll_top_menu_1, R.id.ll_top_menu_2, R.id.ll_top_menu_3, R.id.ll_top_menu_4};
        Class<?>[] screens = {ComingSoonActivity.class, AnalysisActivity.class, ChatHomeActivity.class, ExamSubListActivity.class};
        for (int k = 0; k < tiles.length; k++) {
            int tile = tiles[k];
            // Waiting 1 s before each tap gets past the tiles' one-tap-per-second guard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(screens[k].getName(), screen(startedBy(a, () -> a.findViewById(tile).performClick())));
        }
        // Tile 1 tapped again with no wait is ignored, so nothing starts.
        assertNull(startedBy(a, () -> a.findViewById(R.id.ll_top_menu_1).performClick()));
        // After the guard has passed, only the offline state can block this tap, and it shows the
        // network toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        offline();
        assertNull(startedBy(a, () -> a.findViewById(R.id.ll_top_menu_2).performClick()));
        assertEquals("Please connect to Network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAProblemSendsTheMessageButNotAnEmptyOne() {
        signIn(2, "tok-bilal-0002", 0);
        MainActivity a = openHome();
        Menu m = ((NavigationView) a.findViewById(R.id.nv)).getMenu();
        // The first report is sent empty; the dialog refuses it with a toast and nothing reaches
        // the server.
        m.performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please provide the issue in detail..", ShadowToast.getTextOfLatestToast());
        m.performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_new_msg)).setText("Video 3 has no sound");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sending is asynchronous, so the wait ends on the confirmation toast; String.valueOf
        // guards a null toast text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("We have received"));
        // Exactly one record shows the empty attempt was not posted.
        assertEquals(1, LmsServer.records("reports").size());
        assertEquals("Video 3 has no sound", LmsServer.records("reports").get(0).getAsJsonObject().get("message").getAsString());
    }

    /** Reloads the stand-in from the shipped seed with this change to its settings. */
    static void reseed(Consumer<JsonObject> settings) throws Exception {
        // The shipped seed is read, its "settings" object is edited by the caller, and the result
        // is written to a temp file deleted on exit. The server is restarted with that file.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")))).getAsJsonObject();
        settings.accept(seed.getAsJsonObject("settings"));
        File f = File.createTempFile("seed", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), seed.toString().getBytes());
        LmsServer.start(0, f.getPath());
    }

    @Test
    public void outdatedAppMustUpdateOrClose() throws Exception {
        // Setting min_app_version to "2.0" drives home's version check to show the update prompt.
        reseed(settings -> settings.addProperty("min_app_version", "2.0"));
        signIn(2, "tok-bilal-0002", 0);
        MainActivity a = openHome();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt cannot be dismissed, so the user has to pick update or close.
        assertFalse(shadowOf(d).isCancelable());

        // Cancel restarts MainActivity without the "update" extra, and that instance finishes at
        // once.
        Intent cancel = startedBy(a, () -> d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        assertFalse(cancel.hasExtra("update"));
        assertTrue(Robolectric.buildActivity(MainActivity.class, cancel).setup().get().isFinishing());

        // Update restarts MainActivity. The restarted instance finishes and opens the Play Store
        // page; the loop skips its other starts until the VIEW intent.
        Intent update = startedBy(a, () -> d.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals(MainActivity.class.getName(), screen(update));
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, update).setup().get();
        assertTrue(restarted.isFinishing());
        Intent store;
        while (!Intent.ACTION_VIEW.equals((store = shadowOf(restarted).getNextStartedActivity()).getAction())) ;
        assertEquals("https://play.google.com/store/apps/details?id=com.telravio.aalimlms", store.getDataString());
    }

    @Test
    public void versionCheckErrorShowsNoPrompt() throws Exception {
        reseed(settings -> settings.remove("min_app_version")); // the check then answers 500
        signIn(2, "tok-bilal-0002", 0);
        openHome();
        // The log entry under this tag marks the failed check; only after it is it meaningful to
        // assert that no prompt appeared.
        waitFor(() -> !ShadowLog.getLogsForTag("CheckAppVersion : ").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pullToRefreshReloadsOnlyWhenOnline() throws Exception {
        signIn(2, "tok-bilal-0002", 0);
        MainActivity a = openHome();
        // Bilal starts on "Class 12 Physics". Enrolling him in course 101 through the API and then
        // refreshing must switch the toolbar to "Class 10 Complete".
        waitFor(() -> text(a, R.id.tb_course).equals("Class 12 Physics"));
        assertEquals("success", api().enrol_user("101", "1", "tok-bilal-0002").execute().body().getStatus());
        refresh(a);
        waitFor(() -> text(a, R.id.tb_course).equals("Class 10 Complete"));
        offline();
        // Offline, the refresh shows the network toast instead of reloading.
        refresh(a);
        assertEquals("Please connect to Network", ShadowToast.getTextOfLatestToast());
    }
}
