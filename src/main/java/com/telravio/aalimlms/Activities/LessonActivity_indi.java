/*
 * Shows one lesson and plays its content: HTML5 video in a VideoView, Vimeo through a player
 * library, YouTube in a fragment, attachments through a document viewer in a WebView, or a button
 * that opens a quiz. onCreate reads the lesson passed in the intent and hands it to PassLesson,
 * which is also the PassLessonToActivity callback and switches players whenever a lesson is
 * chosen. It also fetches the lesson's quiz id, tasks and contents from the server to fill a
 * two-tab pager. Playback positions are kept in shared preferences under the video URL. They are
 * written when a lesson is left, the screen pauses, back is pressed or full screen opens, and read
 * back when a player is prepared, ready or resumed; the two session flags say which player's
 * position is live. Retrofit calls report the last watched lesson, toggle completion and send
 * error reports, and a finished HTML5 video marks the lesson complete and closes the screen once
 * the server accepts it.
 */
package com.telravio.aalimlms.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.github.ogapants.playercontrolview.PlayerControlView;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.telravio.aalimlms.Adapters.SectionAdapter_video_indi;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.Models.CourseDetails;
import com.telravio.aalimlms.Models.Section;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;
import com.telravio.aalimlms.Utils.VideoConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Serves both as the target of SectionAdapter_video_indi's callbacks, through PassLesson and
 * ToggleLessonCompletionStatus, and as the YouTube initialization listener that
 * playYoutubeVideoInFragment hands to the fragment. Most fields are view references bound in
 * onCreate and init, so any method that touches them must run after those two.
 */
public class LessonActivity_indi extends AppCompatActivity implements SectionAdapter_video_indi.PassLessonToActivity, YouTubePlayer.OnInitializedListener {

    private TextView courseTitle, courseCompletionNumberOutOfTotal;
    private ProgressBar courseCompletionProgressBar, progressBar;
    RecyclerView sectionRecyclerView;
    private ArrayList<Section> mSections = new ArrayList<>();
    private ArrayList<CourseDetails> mEachCourseDetail = new ArrayList<>();
    /**
     * Sent as the courseId extra when the full-screen player opens; nothing in this class gives it
     * a value other than 0.
     */
    int courseId = 0;
    /**
     * String form of the current lesson's id, set by PassLesson. saveLastVideo and
     * send_flag_lesson_error send it as it is, and the HTML5 completion handler parses it back to
     * an int.
     */
    String less_ID = "";

    VideoView html5VideoPlayer;
    /**
     * HTML5 session flag, paired with the URL under which the player's millisecond position is
     * stored. playHTML5Video sets it true, and playVimeoOnLib and playYoutubeVideoInFragment set
     * it false. onPause, onResume, onBackPressed, PassLesson and fullScreenTheLesson read it to
     * decide whether to save or restore that position.
     */
    boolean isVideoSession = false;
    String videoUrlForSave = "";
    /**
     * Vimeo counterpart of the pair above, with positions stored as float seconds. playVimeoOnLib
     * is the only method that sets it true; playHTML5Video and playYoutubeVideoInFragment clear
     * it.
     */
    boolean isVideoSessionV = false;
    String videoUrlForSaveV = "";

    WebView vimeoWebViewPlayer;
    ImageButton fullScreenLessonBtn, fullScreenLessonHTML;
    ImageView emptyVideoScreen;
    TextView attachmentTitle;
    Spinner moreButton;
    int fullScreenToggleCount = 0;
    /**
     * Both preference handles open the same Helpers.SHARED_PREF file. HTML5 positions go in as
     * ints and Vimeo positions as floats, each under the video URL, so the type stored under a URL
     * key is set by whichever player wrote it last.
     */
    SharedPreferences preferences;
    SharedPreferences preferencesV;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editorV;
    /**
     * Filled in onCreate from the stored "userToken", falling back to "loggedOut". Only
     * get_lessondata sends this field; the other requests read the token again for themselves.
     */
    String authToken = "";
    /**
     * Quiz linked to the lesson, as returned by get_lessondata. A value of 0 keeps the floating
     * start-quiz button hidden; any other value is passed to QuizActivity as "lessonId".
     */
    int QUIZ_id = 0;
    RelativeLayout rel_lessonPlayer;
    RelativeLayout rel_lessPlayerVime;
    RelativeLayout rel_wholepage;
    LinearLayout ll_bal;
    TextView quizTitle;
    Button startQuiz;
    RelativeLayout quizStuffs;
    FrameLayout pdfViewArea;
    Button pdfFullscreenButton;
    ProgressBar pdfProgressBar;
    VimeoPlayerView vimeoPlayerLib;
    private ProgressBar progressBarForVideoPlayer;
    ExtendedFloatingActionButton eFab_start_quiz;
    MaterialCardView mcv_flag, mcv_share, mcv_wa;
    /**
     * msg and lessonName are filled by PassLesson in the video branch, and msg is the text the
     * chat card in init sends.
     */
    String msg, lessonName, chapterName;
    String toNumber;
    String userFirstName;

    YouTubePlayerFragment youTubePlayerFragment;
    /**
     * Holds the id returned by VideoConfig.extractYoutubeId rather than the full URL;
     * onInitializationSuccess loads it once the fragment is ready.
     */
    String video_url_youtube = "";
    WebView pdfWebview;
    LinearLayout pdfViewLayout;
    /**
     * Lesson currently on screen, replaced by every PassLesson call. The full-screen button, the
     * PDF client's reload and the PDF full-screen button read it when they run, not when they were
     * set up.
     */
    LessonSchema mLesson;
    RelativeLayout pdfProgressBarLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tasks and contents arrays from the lesson data response. Both must be assigned before
     * setupViewPagerData runs, because it reads them straight away.
     */
    JSONArray ja_one, ja_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_indi);


        rel_lessonPlayer = findViewById(R.id.lessonPlayer);
        rel_lessPlayerVime = findViewById(R.id.rel_lessPlayerVime);
        rel_wholepage = findViewById(R.id.wholepage);
        ll_bal = findViewById(R.id.ll_bal);
        fullScreenLessonHTML = findViewById(R.id.fullScreenLessonHTML);
        fullScreenLessonHTML.setVisibility(View.GONE);
        eFab_start_quiz = findViewById(R.id.eFab_start_quiz);
        eFab_start_quiz.setVisibility(View.GONE);
        // The floating button reads QUIZ_id at tap time, so it opens the quiz id set by the latest
        // lesson data response.
        eFab_start_quiz.setOnClickListener(v -> {
            Intent it = new Intent(getApplicationContext(), QuizActivity.class);
            it.putExtra("lessonId", QUIZ_id);
            startActivity(it);
        });

        // FLAG_SECURE makes the system treat the window as secure, which blocks screenshots of it
        // and keeps it off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // init binds the views that the next lines use, so it must run before fullScreenLessonBtn
        // is touched.
        init();

        fullScreenLessonBtn.setVisibility(View.GONE);
        fullScreenLessonBtn.setOnClickListener(view -> fullScreenTheLesson(mLesson));
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editorV = preferencesV.edit();

        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        // The YouTube fragment stays hidden until onInitializationSuccess loads a video into it;
        // every other kind of lesson hides it again.
        youTubePlayerFragment.getView().setVisibility(View.GONE);

        // The two tabs are added here, before any lesson data arrives, because setupViewPagerData
        // later sizes the pager adapter from tabLayout.getTabCount().
        initViewPagerComponents();

        // Without a connection the screen shows NetworkCheck's message and closes at once, so
        // nothing loads offline.
        if (NetworkCheck.isConnect(getApplicationContext())) {
            SharedPreferences mPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
            authToken = mPreferences.getString("userToken", "loggedOut");
            // The lesson arrives as a serialized LessonSchema under "eachLesson"; if it is absent,
            // nothing is requested or shown.
            LessonSchema clickedLesson = (LessonSchema) getIntent().getSerializableExtra("eachLesson");
            if (clickedLesson != null) {
                // get_lessondata only enqueues its request, so PassLesson runs and starts the
                // player before the response fills in the tabs and the quiz button.
                get_lessondata(clickedLesson.getId());
                PassLesson(clickedLesson);

            }
        } else {
            Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViewPagerComponents() {
        String[] titles = new String[]{"Contents", "Tasks"};
        tabLayout = findViewById(R.id.tab_layout);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // GRAVITY_FILL makes the two tabs share the full width of the tab bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupViewPagerData() {
        viewPager = findViewById(R.id.view_pager);
        Log.e("ja_one-->", "tasks-->" + ja_one.toString());
        Log.e("ja_two-->", "Contents-->" + ja_two.toString());
        // The adapter gets the tab count, which is 2, and both arrays.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state.
        ViewPagerAdapter_LessonActivity_indi adapter = new ViewPagerAdapter_LessonActivity_indi(getSupportFragmentManager(), tabLayout.getTabCount(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, ja_one, ja_two);
        viewPager.setAdapter(adapter);
        // These listeners keep the pager and the tabs in step in both directions: swiping moves
        // the tab indicator, and tapping a tab changes the page. Each call adds another pair of
        // listeners; here it runs once, from the single get_lessondata response.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Fetches the lesson's quiz id, tasks and contents as a raw string through the scalars
     * converter and parses it with org.json. The shared progress bar stays visible until the
     * response or the failure arrives.
     */
    private void get_lessondata(int lessonId) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_lessondata(lessonId, authToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // optString returns an empty string when "quiz_id" is missing, so parseInt
                        // throws. The catch below then logs it, and setupViewPagerData, which
                        // comes later in the same try, never runs. A value of "0" hides the quiz
                        // button; "17" shows it.
                        QUIZ_id = Integer.parseInt(jsonObject.optString("quiz_id"));
                        if (QUIZ_id != 0)
                            eFab_start_quiz.setVisibility(View.VISIBLE);
                        else eFab_start_quiz.setVisibility(View.GONE);
                        // These empty arrays are replaced by the next two lines. getJSONArray
                        // throws when a key is missing or is not an array, which also skips
                        // setupViewPagerData.
                        ja_one = new JSONArray();
                        ja_two = new JSONArray();
                        ja_one = jsonObject.getJSONArray("tasks");
                        ja_two = jsonObject.getJSONArray("contents");
                        setupViewPagerData();
                    } catch (Exception e) {
                        Log.e("ee-->", "-->" + e.toString());
                    }
                }
                // The loader is hidden after every response, but an unsuccessful or empty response
                // leaves the tabs without a pager.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("t-->", "-->" + t.toString());
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Binds the player, PDF and quiz views and wires the two share cards; initProgressBar sets up
     * the animated loaders.
     */
    private void init() {
        courseTitle = findViewById(R.id.courseTitle);
        courseCompletionNumberOutOfTotal = findViewById(R.id.courseCompletionNumberOutOfTotal);
        courseCompletionProgressBar = findViewById(R.id.courseCompletionProgressBar);

        sectionRecyclerView = findViewById(R.id.sectionRecyclerView);

        html5VideoPlayer = findViewById(R.id.html5Player);
        vimeoWebViewPlayer = findViewById(R.id.videoPlayerWebView);
        fullScreenLessonBtn = findViewById(R.id.fullScreenLesson);
        emptyVideoScreen = findViewById(R.id.emptyVideoScreen);
        attachmentTitle = findViewById(R.id.attachmentTitle);
        moreButton = findViewById(R.id.moreButton);
        quizTitle = findViewById(R.id.quizTitle);
        startQuiz = findViewById(R.id.startQuiz);
        quizStuffs = findViewById(R.id.quizStuffs);
        pdfViewArea = findViewById(R.id.pdfViewArea);
        pdfViewLayout = findViewById(R.id.pdfViewLayout);
        pdfWebview = findViewById(R.id.pdfWebview);
        pdfProgressBarLayout = findViewById(R.id.pdfProgressBarLayout);
        pdfFullscreenButton = findViewById(R.id.pdfFullscreenButton);

        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);

        initProgressBar();
        mcv_share = findViewById(R.id.mcv_share);
        mcv_flag = findViewById(R.id.mcv_flag);
        mcv_wa = findViewById(R.id.mcv_wa);
        mcv_wa.setVisibility(View.GONE);

        mcv_wa.setOnClickListener((v) -> {
            // getPackageInfo throws NameNotFoundException when the messaging app is not installed,
            // so the intent is built only when it is present. The message is URL-encoded as UTF-8
            // so its spaces and line breaks survive in the text parameter.
            PackageManager packageManager = getPackageManager();
            try {
                PackageInfo packageInfoForWhatsapp = packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                if (packageInfoForWhatsapp != null) {
                    Log.e("toNumber-->", toNumber);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(msg, "UTF-8");
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // Without this check, startActivity would throw ActivityNotFoundException when
                    // no activity can handle the intent.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("error-->", e.toString());
            }
        });
        // Shares a plain-text recommendation through the system chooser, with the app's display
        // name as the subject and inside the body.
        mcv_share.setOnClickListener((v) -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplicationName(LessonActivity_indi.this));
            String sharetext = "I suggest " + getApplicationName(LessonActivity_indi.this) + " Learning App. Try it " + "\uD83D\uDC4D";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharetext +"\n\nhttps://play.google.com/store/apps/details?id=com.telravio.aalimlms" +"\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share Via"));


        });

    }

    /**
     * When labelRes is 0, the label was given as a literal string, which nonLocalizedLabel holds.
     * Otherwise the resource id is resolved, so the name follows the device language.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Installs SpinKit animations as indeterminate drawables. progressBar and pdfProgressBar share
     * one MultiplePulse instance, while the video loader uses Wave.
     */
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);

        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        Wave wave = new Wave();
        progressBarForVideoPlayer.setIndeterminateDrawable(wave);

        pdfProgressBar = findViewById(R.id.pdfProgressBar);
        pdfProgressBar.setIndeterminateDrawable(multiplePulse);
    }

    /**
     * Layout-bound back handler. It saves only the Vimeo position, whereas onBackPressed also
     * saves the HTML5 position; each is saved only while its player has a session.
     */
    public void handleBackButton(View view) {
        // Pausing before reading the time makes the saved seconds match the frame left on screen.
        vimeoPlayerLib.pause();
        Log.e("CurrentPosition--onBac>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
        if (isVideoSessionV) {
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        // Calls the superclass back handling directly, so the onBackPressed override below, with
        // its HTML5 save, is skipped.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // A failing pause is only logged, so back navigation still completes.
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>", "pausereset");
        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e.toString());
        }
        Log.e("CurrentPositionOnBacV>", "--V-->" + vimeoPlayerLib.getCurrentTimeSeconds());
        Log.e("CurrentPositionOnBacH>", "--H-->" + html5VideoPlayer.getCurrentPosition());
        // Positions are saved before super.onBackPressed() so they are written while the players
        // still exist, each only for the player that has a session.
        if (isVideoSessionV) {
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if (isVideoSession) {
            saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        }
        super.onBackPressed();
    }

    /**
     * Hides the PDF area and shows its loader as soon as it is constructed, then reveals the
     * document when a page finishes late enough. startTime is taken once, at construction, and
     * reloads do not reset it.
     */
    private class PdfWebviewClient extends WebViewClient {
        long startTime;

        public PdfWebviewClient() {
            fullScreenLessonBtn.setVisibility(View.GONE);
            pdfViewLayout.setVisibility(View.GONE);
            pdfProgressBarLayout.setVisibility(View.VISIBLE);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Elapsed time counts from the client's construction and is compared in whole seconds.
            // At 3999 ms, 3999 / 1000 gives 3 and triggers another load; at 4000 ms it gives 4 and
            // shows the document. Because startTime never moves, reloads stop once four seconds
            // have passed since the lesson was opened.
            long callTime = System.currentTimeMillis();
            long elapsed = callTime - startTime;
            // the viewer sometimes finishes with an empty page; reload while it finished too quickly
            if ((int) ((elapsed / 1000)) < 4) {
                pdfWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl()));

            } else {
                pdfProgressBarLayout.setVisibility(View.GONE);
                pdfViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the screen to a lesson. It runs from onCreate with the intent's lesson and again as
     * the PassLessonToActivity callback. It first stores the outgoing player's position, then
     * takes the branch for the lesson type: "video", "other" or "quiz".
     */
    @Override
    public void PassLesson(LessonSchema eachLesson) {
        mLesson = eachLesson;
        less_ID = eachLesson.getId() + "";
        courseTitle.setText(eachLesson.getTitle());

        try {
            vimeoPlayerLib.pause();
        } catch (Exception e) {
            Log.e("ee-->", "@" + e.toString());
        }
        // The outgoing position is saved before any player is switched, using the flags left by
        // the previous play call. On the first call from onCreate both flags are false, so nothing
        // is saved.
        if (isVideoSessionV) {
            Log.e("CurrentPosition--paVV>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if (isVideoSession) {
            Log.e("CurrentPosition--paHT>", "" + html5VideoPlayer.getCurrentPosition());
            saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        }

        if (eachLesson.getLessonType().equals("video")) {
            try {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib-->", "pause()");
            } catch (Exception e) {
                Log.e("vimeoPlayerLib-->", "pause()" + e.toString());
            }
            Log.e("less_ID-->", "@" + less_ID);
            Log.e("vdo-url-->", eachLesson.getVideoUrl());
            // In landscape the player area is enlarged at once, because onConfigurationChanged
            // only reacts to later rotations.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tofullo();
            }
            fullScreenLessonBtn.setVisibility(View.GONE);
            // Type "h" plays as HTML5 even with an empty URL, while "html5", "v" and "y" need a
            // non-empty URL; any other combination falls to the empty-video screen. Each playing
            // branch also reports the lesson as last watched with the value 1.
            if (eachLesson.getVideoType().equals("h") || (eachLesson.getVideoType().equals("html5") && !eachLesson.getVideoUrl().equals(""))) {
                playHTML5Video(eachLesson.getVideoUrl());
                saveLastVideo(1);
            } else if (!eachLesson.getVideoUrl().equals("") && eachLesson.getVideoType().equals("v")) {
                playVimeoOnLib(eachLesson.getVideoUrl());
                saveLastVideo(1);
            } else if (!eachLesson.getVideoUrl().equals("") && eachLesson.getVideoType().equals("y")) {
                playYoutubeVideoInFragment(eachLesson.getVideoUrl());
                saveLastVideo(1);
            } else {
                // Shows the placeholder image and hides every player view. The session flags keep
                // whatever the previous play call set.
                fullScreenLessonBtn.setVisibility(View.GONE);
                Log.e("else error-->", "Proper Video URL is Missing");
                html5VideoPlayer.setVisibility(View.GONE);
                quizStuffs.setVisibility(View.GONE);
                vimeoWebViewPlayer.setVisibility(View.GONE);
                emptyVideoScreen.setVisibility(View.VISIBLE);
                vimeoPlayerLib.setVisibility(View.GONE);
                youTubePlayerFragment.getView().setVisibility(View.GONE);
            }

            // get firstname from shared pref
            userFirstName = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userFirstName", "student");
            lessonName = eachLesson.getTitle();
            msg = "Hi..\nI've a doubt in :\n" +
                    "Chapter : " + chapterName + "\n" +
                    "Video : " + lessonName;
            // The report handler is attached only in this video branch, so on PDF and quiz lessons
            // the card keeps the handler from the last video lesson, or none.
            mcv_flag.setOnClickListener((v) -> {
                LayoutInflater li = LayoutInflater.from(LessonActivity_indi.this);
                View promptsView = li.inflate(R.layout.flag_error_prompt, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LessonActivity_indi.this);
                dialogBuilder.setView(promptsView);
                final EditText txt_et_new_msg = promptsView.findViewById(R.id.et_new_msg);
                // setCancelable(false) stops back presses and outside taps from dismissing the
                // dialog, so it closes only through Submit or Cancel.
                dialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Submit",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        try {
                                            SharedPreferences mPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
                                            // Reads the token again, with "token" as the default
                                            // rather than the field's "loggedOut". Two blank lines
                                            // are appended to the typed text before it is sent.
                                            String authToken = mPreferences.getString("userToken", "token");
                                            String flag_body = txt_et_new_msg.getText().toString() + "\n\n";
                                            send_flag_lesson_error(authToken, flag_body);
                                        } catch (Exception e) {
                                            Log.e("error-->", e.toString());
                                        }
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            });

        } else if (eachLesson.getLessonType().equals("other")) {
            // Attachment lessons hide every player and show the PDF area. A new PdfWebviewClient
            // is set for each such lesson, so its four-second timer restarts and the document
            // stays hidden until the viewer has loaded.
            html5VideoPlayer.setVisibility(View.GONE);
            emptyVideoScreen.setVisibility(View.GONE);
            vimeoWebViewPlayer.setVisibility(View.GONE);
            quizStuffs.setVisibility(View.GONE);
            pdfViewArea.setVisibility(View.VISIBLE);
            vimeoPlayerLib.setVisibility(View.GONE);
            youTubePlayerFragment.getView().setVisibility(View.GONE);
            pdfWebview.getSettings().setJavaScriptEnabled(true);
            pdfWebview.setWebViewClient(new PdfWebviewClient());
            // The attachment URL is encoded, so its own '&', '?' or '#' stay inside the viewer's
            // url parameter.
            pdfWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl()));
            // The full-screen button builds the same viewer URL from mLesson at tap time and
            // passes it as "url" to FullScreenPdfActivity.
            pdfFullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LessonActivity_indi.this, FullScreenPdfActivity.class)
                            .putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl())));
                }
            });
        } else if (eachLesson.getLessonType().equals("quiz")) {
            progressBarForVideoPlayer.setVisibility(View.VISIBLE);
            fullScreenLessonBtn.setVisibility(View.GONE);
            emptyVideoScreen.setVisibility(View.GONE);
            html5VideoPlayer.setVisibility(View.GONE);
            pdfViewArea.setVisibility(View.GONE);
            youTubePlayerFragment.getView().setVisibility(View.GONE);
            quizStuffs.setVisibility(View.VISIBLE);
            quizTitle.setText(eachLesson.getTitle());
            // Opens QuizActivity with the lesson's own id as "lessonId", whereas the floating
            // button passes QUIZ_id from the server.
            startQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LessonActivity_indi.this, QuizActivity.class);
                    intent.putExtra("lessonId", eachLesson.getId());
                    startActivity(intent);
                }
            });
            progressBarForVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends 1 for completed and 0 for not completed. Gson parses the reply into
     * LessonCompletionSchema, but only the log uses the outcome. The value 12 is returned at once,
     * before the request finishes, so callers cannot learn the server's answer from it.
     */
    @Override
    public int ToggleLessonCompletionStatus(LessonSchema eachLesson, boolean lessonCompletionStatus) {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences mPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = mPreferences.getString("userToken", "loggedOut");
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api api = retrofit.create(Api.class);
        Log.e("eachLesson.getId()", eachLesson.getId() + "@");
        Log.e("courseProgress-->", (lessonCompletionStatus ? 1 : 0) + "@");
        Call<LessonCompletionSchema> call = api.saveCourseProgress(authToken, eachLesson.getId(), (lessonCompletionStatus ? 1 : 0));
        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                progressBar.setVisibility(View.GONE);
                if (lessonCompletionStatus) {
                    Log.e("lessonComplStatus-->", "Marked as Completed");
                } else {
                    Log.e("lessonComplStatus-->", "Marked as Incomplete");
                }
            }

            @Override
            public void onFailure(Call<LessonCompletionSchema> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return 12;
    }

    /**
     * Marks a Vimeo session, then initializes the library player with the numeric id and loads the
     * video. The saved position is applied only once the player reports ready.
     */
    private void playVimeoOnLib(String videoUrl) {
        isVideoSession = false;
        isVideoSessionV = true;
        videoUrlForSaveV = videoUrl;
        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        quizStuffs.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);
        // The extracted id goes through Integer.parseInt. A non-numeric id throws
        // NumberFormatException, which the outer catch logs, and the method still locks portrait
        // and shows the full-screen button afterwards.
        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("videoUrl-->", "" + videoUrl);
        Log.e("vimeoVideoId-->", "" + vimeoVideoId);
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        youTubePlayerFragment.getView().setVisibility(View.GONE);
        try {
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId), "");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
            vimeoPlayerLib.addErrorListener(new VimeoPlayerErrorListener() {
                @Override
                public void onError(@NonNull String message, @NonNull String method, @NonNull String name) {
                    Log.e("message-->", "" + message);
                    Log.e("method-->", "" + method);
                    Log.e("name-->", "" + name);
                }
            });
            // The ready listener reads videoUrlForSaveV when it fires, so it seeks to the position
            // saved for the Vimeo video most recently started.
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(@NonNull String title, float duration, @NonNull TextTrack[] textTracks) {
                    Log.e("title-->", "" + title);
                    Log.e("duration-->", "" + duration);
                    try {
                        vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));

                        // Plays only if the window's root view is on screen. Otherwise it pauses,
                        // mutes and redraws, so a video that becomes ready after the user has left
                        // does not sound in the background.
                        if (getWindow().getDecorView().getRootView().isShown()) {
                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");

                        } else {
                            Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0.0f);
                            vimeoPlayerLib.invalidate();
                        }
                        Log.e("CVPro-->", "" + checkVideoProgressV(videoUrlForSaveV));

                    } catch (Exception e) {
                        // If the seek or play throws, the player falls back to the start.
                        vimeoPlayerLib.seekTo(0f);
                        Log.e("Exception-->", "" + e.toString());
                    }
                }

                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->", "");
                }
            });
            vimeoPlayerLib.setFullscreenVisibility(false);
        } catch (Exception e) {
            Log.e("Exception-->", "" + e.toString());
        }
        // Vimeo playback stays in portrait and the HTML5 rotate toggle is hidden; landscape
        // viewing goes through the full-screen button, which opens FullScreenLessonPlayerActivity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenLessonBtn.setVisibility(View.VISIBLE);
        fullScreenLessonHTML.setVisibility(View.GONE);

    }

    /**
     * Plays Vimeo through the embed page in a WebView instead of the library. It sets no session
     * flag, so no position is saved or restored for it.
     */
    private void playVimeoOnWebView(String videoUrl) {
        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        quizStuffs.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);

        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("vimeoVideoId-->", vimeoVideoId);
        vimeoWebViewPlayer.setVisibility(View.VISIBLE);
        vimeoWebViewPlayer.getSettings().setJavaScriptEnabled(true);
        // Together with autoplay=1 in the URL, dropping the user-gesture requirement lets the
        // video start without a tap.
        vimeoWebViewPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        vimeoWebViewPlayer.loadUrl("https://player.vimeo.com/video/" + vimeoVideoId + "?player_id=player" +
                "&title=0" +
                "&byline=0" +
                "&portrait=0" +
                "&autoplay=1" +
                "&api=1" +
                "&transparent=0");

        fullScreenLessonBtn.setVisibility(View.GONE);
    }

    /**
     * Hands the lesson to FullScreenLessonPlayerActivity. For Vimeo, the current seconds go along
     * as "progress" and are also saved. For HTML5, the position is saved here only while the video
     * plays; a paused position is saved by onPause, which runs when the new activity covers this
     * one.
     */
    public void fullScreenTheLesson(LessonSchema eachLesson) {
        Intent intentFullScreenActivity = new Intent(this, FullScreenLessonPlayerActivity.class);
        intentFullScreenActivity.putExtra("videoType", eachLesson.getVideoType());
        intentFullScreenActivity.putExtra("videoUrl", eachLesson.getVideoUrl());
        intentFullScreenActivity.putExtra("lessonID", eachLesson.getId() + "");
        intentFullScreenActivity.putExtra("courseId", courseId);
        Log.e("videoType-->", eachLesson.getVideoType());
        Log.e("videoUrl-->", eachLesson.getVideoUrl());
        Log.e("lessonID-->", "@" + eachLesson.getId());
        Log.e("courseId-->", "@" + courseId);
        if (isVideoSessionV) {
            intentFullScreenActivity.putExtra("progress", vimeoPlayerLib.getCurrentTimeSeconds());
            Log.e("taime-->", "" + vimeoPlayerLib.getCurrentTimeSeconds());
            Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if (isVideoSession) {
            if (html5VideoPlayer.isPlaying()) {
                Log.e("CurrentPosition--full>", "" + html5VideoPlayer.getCurrentPosition());
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
            }
        }
        // Vimeo is paused only after its time has been read, so the extra holds the moment the
        // button was pressed.
        vimeoPlayerLib.pause();
        startActivity(intentFullScreenActivity);
    }

    /**
     * Stores the seconds as a float under the video URL. apply() writes in the background. It then
     * reports the lesson as last watched with the value 1, so every Vimeo save also makes a
     * network call.
     */
    public void saveVideoProgressVimeo(String videoUrl, float progress) {
        Log.e("sVideoProgVimeoLib-->", "" + progress);
        Log.e("savingVimeoLib-->", "" + progress);

        editorV = preferencesV.edit();
        editorV.putFloat(videoUrl, progress);
        editorV.apply();
        saveLastVideo(1);

    }

    /**
     * Returns the saved seconds, or 0 when none are stored. If the HTML5 path stored an int under
     * the same key, getFloat throws ClassCastException, and the empty catch leaves the result at
     * 0.
     */
    public float checkVideoProgressV(String videoUrl) {
        float progress = 0.0f;
        try {
            progress = preferencesV.getFloat(videoUrl, 0.0f);
            Log.e("checkVideoProgressV-->", "" + progress);
        } catch (Exception e) {
        }
        return progress;
    }

    /**
     * Stores milliseconds as an int and forwards the same milliseconds to saveLastVideo, whereas
     * the Vimeo path always sends 1. A finished video is saved as 0 here, so the next visit starts
     * from the beginning.
     */
    public void saveVideoProgress(String videoUrl, int progress) {
        Log.e("savevideourl-->", "" + videoUrl);
        Log.e("saveVideoProgress-->", "" + progress);
        Log.e("saving-->", "" + progress);
        editor = preferences.edit();
        editor.putInt(videoUrl, progress);
        editor.apply();
        saveLastVideo(progress);
    }

    /**
     * Posts less_ID and the given number to the server. The outcome is only logged, so failures
     * never reach the user and nothing is retried. less_ID must already be set; PassLesson sets it
     * before any player starts.
     */
    public void saveLastVideo(int progress) {
        SharedPreferences mPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = mPreferences.getString("userToken", "loggedOut");
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.save_last_video(authToken, less_ID, progress);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "--->" + call.request());
                Log.e("response-->", "-->" + response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response body-->", "-->" + response.body().toString());
                    } else {
                        Log.e("onEmptyResponse", "Returned empty body");
                    }
                } else {
                    Log.e("respisSuccessful-->", "failed");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "--->" + call.request());
                Log.e("onFailure--> ", "--->" + t.toString());

            }
        });
    }

    /**
     * Saves each player's position whenever its session flag is set. The two HTML5 branches differ
     * only in logging, so the position is stored whether or not the video is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "pause()in onPause");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "pause()" + e.toString());
        }
        if (isVideoSession) {
            Log.e("isVideoSession-->", "entered-->in onPause");

            if (html5VideoPlayer.isPlaying()) {
                Log.e("isVideoSession-->", "isplaying-->in onPause");
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-->", "" + html5VideoPlayer.getCurrentPosition());

            } else {
                Log.e("isVideoSession-->", "isplaying else-->in onPause");
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-else-->", "" + html5VideoPlayer.getCurrentPosition());
            }
        }
        if (isVideoSessionV) {
            try {
                Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
                saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {
                Log.e("Exception-->", "" + e.toString());
            }
        }

    }


    /**
     * HTML5 playback restarts from the saved position on its own, while Vimeo only seeks.
     * Positions are read back from preferences rather than from memory, so whatever is stored
     * under the URL key at resume time is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (isVideoSession) {
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
            html5VideoPlayer.start();
        }
        if (isVideoSessionV) {
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
        }
    }

    /**
     * Returns milliseconds for the HTML5 player, or 0 when nothing is stored. If the Vimeo path
     * stored a float under the same URL, getInt throws ClassCastException, which is caught here
     * and answered with 0.
     */
    public int checkVideoProgress(String videoUrl) {
        Log.e("chekVDoProgvideoUrl-->", "HTML-->" + videoUrl);
        int progress = 0;
        try {
            progress = preferences.getInt(videoUrl, 0);
            Log.e("checkVideoProgress-->", "HTML-->" + progress);
        } catch (Exception e) {
            Log.e("eee-->", "" + e.toString());
        }
        Log.e("progress return-->", "HTML-->" + progress);
        return progress;
    }

    /**
     * Sends the report text with less_ID. Only a successful response thanks the user, and the
     * loader is hidden on every outcome.
     */
    private void send_flag_lesson_error(String authToken, String flag_body) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(
                        ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.send_flag_lesson_error(authToken, flag_body, less_ID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.e("onResponse-->", "send flag success");
                    Toast.makeText(LessonActivity_indi.this, "Thank you for your feedback..", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("onResponse-->", "send flag fail");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Called when an HTML5 video ends. The screen closes once the server has saved the completion,
     * but stays open if the request fails or is refused.
     */
    public int ToggleLessonCompletionStatusOnVideoComplete(int lessonID, boolean lessonCompletionStatus) {

        Log.e("lessID-->", "ToggleLessonCompletionStatusOnVideoComplete" + "--lessID-->" + lessonID);

        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences mPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = mPreferences.getString("userToken", "loggedOut");
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api api = retrofit.create(Api.class);
        Log.e("lessID-->", "@" + lessonID);
        Log.e("courseProgress-->", "@" + (lessonCompletionStatus ? 1 : 0));
        // Same endpoint as ToggleLessonCompletionStatus, with true sent as 1 and false as 0; the
        // fixed value 12 is returned before the server answers.
        Call<LessonCompletionSchema> call = api.saveCourseProgress(authToken, lessonID, (lessonCompletionStatus ? 1 : 0));
        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    return;
                }
                if (lessonCompletionStatus) {
                    Toast.makeText(LessonActivity_indi.this, "Lesson Completed", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(LessonActivity_indi.this, "Marked as Incomplete", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LessonCompletionSchema> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return 12;
    }

    /**
     * Marks an HTML5 session, attaches a custom control bar and starts playback from the saved
     * position. The orientation follows the sensor so the video can rotate freely, unlike the
     * portrait lock used for Vimeo.
     */
    private void playHTML5Video(String videoUrl) {

        Log.e("-------------->", "entered playHTML5Video ");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        fullScreenLessonBtn.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);
        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.VISIBLE);
        quizStuffs.setVisibility(View.GONE);
        fullScreenLessonHTML.setVisibility(View.VISIBLE);
        // The toggle acts on the current configuration: from portrait it forces landscape and
        // enlarges the player, and from landscape it forces portrait and shrinks it. After 4000 ms
        // the request is reset to UNSPECIFIED so the system can rotate again; without that reset
        // the screen would stay locked in the orientation chosen here.
        fullScreenLessonHTML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fullScreenToggleCount counts toggle presses but is not read anywhere else.
                fullScreenToggleCount++;
                if(getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    tofullo();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, 4000);
                }else if(getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    toportraito();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, 4000);
                }
            }
        });
        vimeoPlayerLib.setVisibility(View.GONE);
        youTubePlayerFragment.getView().setVisibility(View.GONE);
        isVideoSession = true;
        isVideoSessionV = false;
        Log.e("HTML5videoUrl-->", "-->>" + videoUrl);
        videoUrlForSave = videoUrl;
        Log.e("videoUrlForSave-->", "-->>" + videoUrlForSave);
        // setVideoPath starts preparing the media in the background. The seek further down happens
        // before preparation ends, and VideoView applies it once the media is prepared.
        html5VideoPlayer.setVideoPath(videoUrl);
        // The control view drives the VideoView and supplies a MediaController wrapper, so the
        // VideoView's controller calls show this custom bar. The lines that follow restyle its
        // buttons and time labels.
        PlayerControlView pcv = new PlayerControlView(this);
        pcv.setPlayer(html5VideoPlayer);

        html5VideoPlayer.setMediaController(pcv.getMediaControllerWrapper());
        html5VideoPlayer.start();
        PlayerControlView.ViewHolder pcvViewHolder = pcv.getViewHolder();
        pcvViewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(R.drawable.pause_circle_outline_white_24dp));
        pcvViewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(R.drawable.play_circle_outline_white_24dp));
        pcvViewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));
        pcvViewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
        pcvViewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));
        pcvViewHolder.currentTimeText.setTextSize(15f);
        pcvViewHolder.totalTimeText.setTextSize(15f);
        // The bar is shown once the media is prepared, when its duration and position are known.
        html5VideoPlayer.setOnPreparedListener(mediaPlayer -> {
            Log.e("html5VideoPlayer-->", "setOnPreparedListener");
            pcv.show();

        });
        try {
            // The saved position is read twice, once for the seek and once for the log; if the
            // seek throws, the video starts from 0.
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));
            Log.e("checkVideoProgHTML-->", "" + checkVideoProgress(videoUrl));
        } catch (Exception e) {
            html5VideoPlayer.seekTo(0);
        }
        html5VideoPlayer.start();
        // On completion the position is reset to 0 and saved as 0 before the completion request,
        // so a rewatch starts at the beginning. less_ID must be numeric, or parseInt throws inside
        // this listener.
        html5VideoPlayer.setOnCompletionListener(mediaPlayer -> {
            Log.e("VDOURLLLL-", videoUrl);
            html5VideoPlayer.seekTo(0);
            saveVideoProgress(videoUrl, 0);
            ToggleLessonCompletionStatusOnVideoComplete(Integer.parseInt(less_ID), true); // marks the lesson as completed

        });
        // Shows the loader while the player buffers and hides it when buffering ends or the first
        // frame renders. These three events return true as handled; all others return false.
        MediaPlayer.OnInfoListener mInfoListener = (mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    progressBarForVideoPlayer.setVisibility(View.VISIBLE);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    return true;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    return true;
                default:
                    break;
            }
            return false;
        };
        html5VideoPlayer.setOnInfoListener(mInfoListener);
    }

    /**
     * The system delivers this only when the activity handles orientation changes itself;
     * otherwise it recreates the activity. Landscape always enlarges the player, while the
     * portrait case also checks the resources' current orientation before shrinking it.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                toportraito();
            }
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tofullo();
        }
    }

    /**
     * Hides the lesson panel under the player, puts the window in full screen and sizes the player
     * layout to the display's full pixel width and height.
     */
    public void tofullo() {
        ll_bal.setVisibility(View.GONE);
        fullScreenLessonHTML.setImageDrawable(getResources().getDrawable(R.drawable.baseline_flip_camera_android_white_24dp));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //this code hides the top bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        //This logic takes the relative layout and sets it to full screen with height and width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // In landscape, widthPixels is the long side of the screen, so on a 2400 by 1080 display
        // the player becomes 2400 px wide and 1080 px high.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        RelativeLayout.LayoutParams lp;

        lp = (RelativeLayout.LayoutParams) rel_lessonPlayer
                .getLayoutParams();
        lp.width = displaymetrics.widthPixels;
        lp.height = displaymetrics.heightPixels;
        rel_lessonPlayer.setLayoutParams(lp);
    }

    /**
     * Restores the lesson panel, leaves full screen and sets the player to the display width with
     * a left margin of 0.
     */
    public void toportraito() {
        ll_bal.setVisibility(View.VISIBLE);
        fullScreenLessonHTML.setImageDrawable(getResources().getDrawable(R.drawable.baseline_flip_camera_android_white_24dp));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // shrinks the player layout back to full width and a fixed height of 230dp
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        RelativeLayout.LayoutParams lp;

        lp = (RelativeLayout.LayoutParams) rel_lessonPlayer
                .getLayoutParams();

        float density = displaymetrics.density;
        int width = displaymetrics.widthPixels;
        // Converts 230dp to pixels and truncates: with density 2.0 this gives 460 px, and with
        // 2.75 it gives 632.5, stored as 632.
        int height = (int) (230 * density);

        lp.width = width;
        lp.height = height;
        lp.leftMargin = 0;
        lp.alignWithParent = true;
        rel_lessonPlayer.setLayoutParams(lp);

    }

    /**
     * Clears both session flags, so no YouTube position is saved, and hides the other players. It
     * stores the video id and starts initializing the fragment; the video loads only in
     * onInitializationSuccess, and the fragment stays hidden until then.
     */
    private void playYoutubeVideoInFragment(String videoUrl) {
        Log.e("-------------->", "playYoutubeVideoInFragment");
        isVideoSession = false;
        isVideoSessionV = false;
        vimeoPlayerLib.setVisibility(View.GONE);
        fullScreenLessonBtn.setVisibility(View.GONE);
        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        quizStuffs.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);
        vimeoWebViewPlayer.setVisibility(View.GONE);
        video_url_youtube = VideoConfig.extractYoutubeId(videoUrl);
        youTubePlayerFragment.initialize(VideoConfig.getApiKey(), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The player turns full screen whenever the device is in landscape, and it changes the
        // screen orientation itself when full screen is toggled.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        // wasRestored is true when the player was restored. A video is loaded only on a fresh
        // initialization, so a restored playback is not restarted.
        if (!wasRestored) {
            youTubePlayer.loadVideo(video_url_youtube);
            youTubePlayer.play();
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            youTubePlayerFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // Recoverable errors, such as a YouTube service that needs an update, get the library's
        // own dialog with request code 1; any other error is shown as a long toast.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YoutubePlayer (%1$s)", error.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
