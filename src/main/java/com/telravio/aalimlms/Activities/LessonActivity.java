/*
 * Runs one chapter's lesson screen: it loads the chapter's sections from the server, lists them,
 * and reacts when a lesson is picked from that list. onCreate calls init and then getAllSections,
 * whose callback fills mSections and builds a SectionAdapter_video that calls back into PassLesson
 * and ToggleLessonCompletionStatus on this activity. Video lessons are handed to
 * LessonActivity_indi, while the in-page players (HTML5 VideoView, YouTube and the Vimeo library
 * view) share one layout and track their resume positions in shared preferences. The two session
 * flags tell onPause, onResume, the back handlers and PassLesson which player's position to save
 * or restore. Position saves also report the current lesson id to the server through
 * saveLastVideo.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.github.ogapants.playercontrolview.PlayerControlView;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.card.MaterialCardView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telravio.aalimlms.Adapters.LessonAdapter_video;
import com.telravio.aalimlms.Adapters.SectionAdapter_video;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.JSONSchemas.SectionSchema;
import com.telravio.aalimlms.Models.CourseDetails;
import com.telravio.aalimlms.Models.Section;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.VideoConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extends YouTubeBaseActivity so that the YouTubePlayerView in the layout can be initialized, and
 * implements the adapter callback so that taps on lessons and completion toggles come back to this
 * activity.
 */
public class LessonActivity extends YouTubeBaseActivity implements SectionAdapter_video.PassLessonToActivity {

    private static final String TAG = "LessonAct";
    RecyclerView sectionRecyclerView;
    /**
     * Rebuilt as a new list on each successful section load, then passed to a new adapter, so no
     * adapter keeps a stale list after a reload.
     */
    private ArrayList<Section> mSections = new ArrayList<>();
    private ArrayList<CourseDetails> mEachCourseDetail = new ArrayList<>();
    private ProgressBar progressBar;
    private ProgressBar progressBarForVideoPlayer;
    ProgressBar pdfProgressBar;
    RelativeLayout pdfProgressBarLayout;
    Spinner moreButton;
    TextView attachmentTitle;
    RelativeLayout quizStuffs;
    Button startQuiz;
    TextView quizTitle;
    FrameLayout pdfViewArea;
    WebView pdfWebview;
    LinearLayout pdfViewLayout;
    Button pdfFullscreenButton;

    private TextView courseTitle, courseCompletionNumberOutOfTotal;
    private ProgressBar courseCompletionProgressBar;

    RelativeLayout rel_wholepage, rel_lessonPlayer, rel_lessPlayerVime;
    LinearLayout ll_bal;

    TextView tv_chapterName;
    ImageView iv_top;

    ImageButton fullScreenLessonBtn;
    ImageButton fullScreenLessonHTML;
    VideoView html5VideoPlayer;
    YouTubePlayerView youTubePlayerView;
    VimeoPlayerView vimeoPlayerLib;
    WebView vimeoWebViewPlayer;
    ImageView emptyVideoScreen;
    /**
     * The lesson last passed to PassLesson; it stays null until the user picks one, and the
     * full-screen button's click handler reads it.
     */
    LessonSchema mLesson;

    /**
     * Stays null until onInitializationSuccess runs, so playYouTubeVideo depends on a successful
     * player initialization.
     */
    YouTubePlayer youTubePlayer;
    YouTubePlayer.OnInitializedListener mOnInitializedListener;

    /**
     * msg is the doubt text built in PassLesson for the WhatsApp card; it stays null until a
     * lesson without a usable video takes that branch.
     */
    String msg, userFirstName, chapterName, lessonName;
    String toNumber, premium_user;
    MaterialCardView mcv_wa, mcv_share, mcv_flag;
    /**
     * preferences and preferencesV both open the Helpers.SHARED_PREF file, so HTML5 positions (int
     * milliseconds) and Vimeo positions (float seconds) share a single key space keyed by the
     * video URL.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * The V-suffixed preferences, flag and URL belong to the Vimeo library player; the unsuffixed
     * ones belong to the HTML5 VideoView.
     */
    SharedPreferences preferencesV;
    SharedPreferences.Editor editorV;


    int completedLessons, totalLessons;
    int courseId = 0, chapterID = 0;
    /**
     * Id of the current lesson as text; it is sent with last-video and flag-error requests and
     * parsed back to an int when a video completes, so it must not be empty by then.
     */
    String less_ID = "";

    /**
     * Set only by playHTML5Video; while true, pause, resume, back and lesson switches save or
     * restore html5VideoPlayer's position under videoUrlForSave.
     */
    boolean isVideoSession = false;
    String videoUrlForSave = "";

    /**
     * Set only by playVimeoOnLib; while true, pause, resume, back and lesson switches save or
     * restore the Vimeo library player's seconds under videoUrlForSaveV.
     */
    boolean isVideoSessionV = false;
    String videoUrlForSaveV = "";

    int fullScreenToggleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View lookups that follow, and those in init, must finish before getAllSections runs,
        // because its callback and the player setup below use these views.
        setContentView(R.layout.activity_lesson);
        rel_lessonPlayer = findViewById(R.id.lessonPlayer);
        rel_lessPlayerVime = findViewById(R.id.rel_lessPlayerVime);
        rel_wholepage = findViewById(R.id.wholepage);
        ll_bal = findViewById(R.id.ll_bal);
        fullScreenLessonHTML = findViewById(R.id.fullScreenLessonHTML);
        fullScreenLessonHTML.setVisibility(View.GONE);
        iv_top = findViewById(R.id.iv_top);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // to disallow screen shots

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_chap));
        }

        // Lets the window draw its own status bar background, so the color set above is what is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // init must run before getAllSections, because getAllSections shows progressBar, which
        // initProgressBar inside init assigns.
        init();
        // Enqueued asynchronously; its callback runs later on the main thread, after onCreate has
        // also set preferences and editor below.
        getAllSections();

        // initialize youtube player
        mOnInitializedListener = new YouTubePlayer.OnInitializedListener() {
            // Stores the ready player in the field, which is the only way playYouTubeVideo can
            // reach it.
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                LessonActivity.this.youTubePlayer = youTubePlayer;
            }

            // On failure nothing is stored, so youTubePlayer remains null.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // youTubePlayerView was found in init, so this call has to come after init().
        youTubePlayerView.initialize(VideoConfig.getApiKey(), mOnInitializedListener);

        fullScreenLessonBtn.setVisibility(View.GONE);
        // The button starts hidden, and playVimeoOnLib makes it visible; a tap passes mLesson, the
        // lesson chosen last, to the full-screen player.
        fullScreenLessonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenTheLesson(mLesson);
            }
        });

        // Assigned after getAllSections has been enqueued; checkVideoProgress and
        // saveVideoProgress read these fields, so they must not run before onCreate returns.
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editorV = preferencesV.edit();
    }

    private void init() {
        tv_chapterName = findViewById(R.id.tv_chapterName);
        tv_chapterName.setText(getIntent().getStringExtra("chapterName"));

        try {
            // The thumbnail comes from the launching intent; a missing or empty value leaves
            // iv_top with whatever the layout gives it.
            String chap_thumb = getIntent().getStringExtra("chapterThumb");
            Log.e("chapterThumb-->", "-->" + chap_thumb);

            // Both a null and an empty URL skip the Glide load; the surrounding catch only logs,
            // so a bad value cannot stop init.
            if (chap_thumb != null) {
                if (!chap_thumb.equals("")) {
                    // load the chapter thumbnail
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(chap_thumb)
                            .optionalCenterCrop()
                            .into(iv_top);
                }
            }
        } catch (Exception e) {
            Log.e("Exception-->", "chap_thumb--> " + e.toString());
        }

        courseTitle = findViewById(R.id.courseTitle);
        courseCompletionNumberOutOfTotal = findViewById(R.id.courseCompletionNumberOutOfTotal);
        courseCompletionProgressBar = findViewById(R.id.courseCompletionProgressBar);

        sectionRecyclerView = findViewById(R.id.sectionRecyclerView);
        html5VideoPlayer = findViewById(R.id.html5Player);
        youTubePlayerView = findViewById(R.id.youtubePlayer);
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
        // The WhatsApp card starts hidden; when tapped it opens a chat with toNumber, pre-filled
        // with msg.
        mcv_wa.setOnClickListener(view -> {
            PackageManager pm = getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                // which the first catch handles, so no intent is sent then.
                PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                if (info != null) {
                    Log.e("toNumber-->", toNumber);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The message is URL-encoded so that newlines and spaces in msg survive as a
                    // query parameter; a null msg throws there and the generic catch logs it.
                    String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(msg, "UTF-8");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    // Starts the activity only when something can handle the intent, so a WhatsApp
                    // install that cannot open the link does not crash the app.
                    if (sendIntent.resolveActivity(pm) != null) {
                        startActivity(sendIntent);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("error-->", e.toString());
            }
        });
        // Shares a plain-text recommendation through the system chooser, with the app's label as
        // the subject.
        mcv_share.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(this));
            String shareMessage = "I suggest " + getApplicationName(this) + " Learning App. Try it \uD83D\uDC4D";
            shareMessage = shareMessage + "\n\nhttps://play.google.com/store/apps/details?id=com.telravio.aalimlms" + "\n\n"; // store link of the app
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "Share Via"));
        });

    }

    /**
     * When labelRes is 0 the manifest label is a literal string, so nonLocalizedLabel is used;
     * otherwise the string resource is looked up, which gives the localized name.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Loads the chapter's sections, then recomputes the completed and total lesson counts and
     * rebuilds the list; it is called again after a lesson's completion is saved.
     */
    private void getAllSections() {
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // Falls back to "loggedOut" as the token when the user has none stored, so the request is
        // still sent.
        String authToken = preferences.getString("userToken", "loggedOut");

        // fetch the sections of this chapter
        Api apiService = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        // courseId and chapterID keep their earlier values (0 at first) when the intent lacks
        // "courseID", and those values are what goes to the server.
        Call<List<SectionSchema>> sectionSchemaCall = null;

        if (getIntent().hasExtra("courseID")) {
            courseId = getIntent().getIntExtra("courseID", 0);
            chapterID = getIntent().getIntExtra("chapterID", 0);
            chapterName = getIntent().getStringExtra("chapterName");
            Log.e("courseId intent-->", "" + courseId);
            Log.e("chapterID intent-->", "" + chapterID);
            Log.e("chapterName intent-->", "" + chapterName);
        }
        // This first call covers every user type other than 0 and 1, including the default 2 used
        // when "u_type" is missing.
        sectionSchemaCall = apiService.getAllSections_lesson(authToken, courseId, chapterID);

        // Type 1 gets the teacher endpoint; type 0 and any other value get the student endpoint
        // with the same token, course and chapter.
        int userType = preferences.getInt("u_type", 2);
        Log.e("main u_type--t1-s0-->", "@-->" + userType);
        if (userType == 0) {
            sectionSchemaCall = apiService.getAllSections_lesson(authToken, courseId, chapterID);
        } else if (userType == 1) {
            sectionSchemaCall = apiService.getAllSections_lesson_teacher(authToken, courseId, chapterID);
        }

        // Runs asynchronously; Retrofit on Android delivers both callbacks on the main thread,
        // which is why they can touch views directly.
        sectionSchemaCall.enqueue(new Callback<List<SectionSchema>>() {
            @Override
            public void onResponse(Call<List<SectionSchema>> call, Response<List<SectionSchema>> response) {

                // Counters and list are reset before summing, so calling getAllSections again
                // gives fresh totals instead of adding to the old ones.
                mSections = new ArrayList<>();
                completedLessons = totalLessons = 0;
                // body() is null for a non-2xx response, so such a reply is treated like an empty
                // chapter.
                List<SectionSchema> sectionSchema = response.body();

                if (sectionSchema != null) {
                    for (SectionSchema sections : sectionSchema) {
                        mSections.add(new Section(
                                sections.getId(),
                                sections.getTitle(),
                                sections.getLessons(),
                                sections.getCompletedLessonNumber(),
                                sections.getTotalDuration(),
                                sections.getLessonCounterStarts(),
                                sections.getLessonCounterEnds(),
                                sections.getToNumber()
                        ));
                        // Summed over the sections, so the count shown later covers the chapter.
                        completedLessons += sections.getCompletedLessonNumber();
                        Log.e("coursNu-->", "" + completedLessons);

                        // Concatenating with "" turns a null number into the text "null", which is
                        // why the check below compares against that text and not only against
                        // null.
                        toNumber = sections.getToNumber() + "";
                        Log.e("toNumber-->", "@-->" + toNumber);
                        if (toNumber != null) {
                            if (!toNumber.equals("null")) {
                                mcv_wa.setVisibility(View.GONE);
                            }
                        }

                        // After the loop, toNumber and premium_user hold the values from the last
                        // section in the list.
                        premium_user = sections.getPremium_user();
                        Log.e("premium_user-->", "@-->" + premium_user);
                        if (premium_user != null) {
                            if (!premium_user.equals("null")) {
                                if (premium_user.equals("on")) {
                                    mcv_wa.setVisibility(View.GONE);
                                } else {
                                    mcv_wa.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (sections.getLessonCounterStarts() == 1) {
                            // Each section adds its lessons from start to end. For example, starts 1
                            // and ends 5 adds 5, and starts 6 and ends 10 adds 5.
                            totalLessons += sections.getLessonCounterEnds() - (sections.getLessonCounterStarts() - 1);
                        } else {
                            totalLessons += sections.getLessonCounterEnds() - sections.getLessonCounterStarts() + 1;
                        }
                        Log.e("coursNuComp-->", "" + totalLessons);
                    }
                }

                // An empty or failed-to-parse chapter skips the adapter and instead shows the quiz
                // area with a "No Videos" label on its button.
                if (mSections.size() >= 1) {
                    courseCompletionNumberOutOfTotal.setText(completedLessons + "/" + totalLessons + " Lessons are completed");
                    initSectionRecyclerView();
                } else {
                    // Hides the video loading indicator and the HTML5 player, since no lesson can
                    // be chosen from an empty list.
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    emptyVideoScreen.setVisibility(View.GONE);
                    html5VideoPlayer.setVisibility(View.GONE);
                    quizStuffs.setVisibility(View.VISIBLE);
                    startQuiz.setText("No Videos at the moment");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SectionSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e("t -->", t.toString() + "@");
            }
        });

    }

    /**
     * Styles the three indeterminate progress bars; progressBar and pdfProgressBar are given the
     * same MultiplePulse instance.
     */
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);

        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        progressBarForVideoPlayer.setIndeterminateDrawable(new Wave());

        pdfProgressBar = findViewById(R.id.pdfProgressBar);
        pdfProgressBar.setIndeterminateDrawable(multiplePulse);
    }

    /**
     * Passes this activity as the adapter's PassLessonToActivity, so lesson taps come back to
     * PassLesson and completion toggles come back to ToggleLessonCompletionStatus.
     */
    private void initSectionRecyclerView() {
        SectionAdapter_video adapter = new SectionAdapter_video(getApplicationContext(), mSections, this, true);
        sectionRecyclerView.setAdapter(adapter);
        sectionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * Takes a View so that it can be wired as a click handler for an on-screen back control; it
     * saves only the Vimeo position before leaving.
     */
    public void handleBackButton(View view) {
        vimeoPlayerLib.pause();

        Log.e("CurrentPosition--onBac>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
        if (isVideoSessionV) {
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        // Calls Activity's onBackPressed directly, bypassing the override below; the HTML5
        // position is still written when onPause runs as the activity leaves.
        super.onBackPressed();
    }

    /**
     * Pauses Vimeo, then saves whichever positions have an active session before letting the
     * activity close.
     */
    @Override
    public void onBackPressed() {
        try {

            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>", "pausereset");
        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e.toString());
        }
        Log.e("CurrentPositionOnBacV>", "--V-->" + vimeoPlayerLib.getCurrentTimeSeconds());
        Log.e("CurrentPositionOnBacH>", "--H-->" + html5VideoPlayer.getCurrentPosition());
        // Only a player that has a session has a position (and a lesson) to save.
        if (isVideoSessionV) {
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if (isVideoSession) {
            saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        }

        super.onBackPressed();
    }

    /**
     * Called by the section adapter when a lesson is tapped; it first saves the position of
     * whatever was playing, and only then handles the new lesson.
     */
    @Override
    public void PassLesson(LessonSchema eachLesson, LessonAdapter_video.ViewHolder viewHolder) {
        // mLesson and less_ID switch to the new lesson here, before the saves below, so
        // saveLastVideo reports the new lesson id along with the old video's position.
        mLesson = eachLesson;
        less_ID = eachLesson.getId() + "";
        courseTitle.setText(eachLesson.getTitle());

        try {
            vimeoPlayerLib.pause();
        } catch (Exception e) {
            Log.e("ee-->", "@" + e.toString());
        }

        // Positions are saved under the previous video's URL, because videoUrlForSaveV and
        // videoUrlForSave are changed only by the play methods.
        if (isVideoSessionV) {
            Log.e("CurrentPosition--paVV>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        }

        if (isVideoSession) {

            Log.e("CurrentPosition--paHT>", "" + html5VideoPlayer.getCurrentPosition());
            saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        }

        // Only lessons whose type is "video" go further; for any other type, this method only
        // updates the title and saves positions.
        if (eachLesson.getLessonType().equals("video")) {

            try {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib-->", "pause()");
            } catch (Exception e) {
                Log.e("vimeoPlayerLib-->", "pause()" + e.toString());
            }

            Log.e("less_ID-->", "@" + less_ID);
            Log.e("vdo-url-->", eachLesson.getVideoUrl());

            // Switching to a new lesson while in landscape first expands the player layout to fill
            // the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tofullo();
            }

            fullScreenLessonBtn.setVisibility(View.GONE);
            // Type "h" is accepted even with an empty URL, while "html5", "v" and "y" need a
            // non-empty URL; for example "html5" with "" falls through to the error branch.
            if (eachLesson.getVideoType().equals("h") || (eachLesson.getVideoType().equals("html5") && !eachLesson.getVideoUrl().equals(""))) {
                Intent intent = new Intent(getApplicationContext(), LessonActivity_indi.class);
                intent.putExtra("eachLesson", eachLesson);
                startActivity(intent);
            } else if (eachLesson.getVideoType().equals("v") && !eachLesson.getVideoUrl().equals("")) {
                Intent intent = new Intent(getApplicationContext(), LessonActivity_indi.class);
                intent.putExtra("eachLesson", eachLesson);
                startActivity(intent);
            } else if (eachLesson.getVideoType().equals("y") && !eachLesson.getVideoUrl().equals("")) {

                Intent intent = new Intent(getApplicationContext(), LessonActivity_indi.class);
                intent.putExtra("eachLesson", eachLesson);
                startActivity(intent);
            } else {
                // finish() only marks the activity as finishing, so the view changes and listener
                // setup below still run before it closes.
                Toast.makeText(this, "No data fetched..", Toast.LENGTH_SHORT).show();
                finish();
                fullScreenLessonBtn.setVisibility(View.GONE);
                Log.e("else error-->", "Proper Video URL is Missing");
                html5VideoPlayer.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.GONE);
                quizStuffs.setVisibility(View.GONE);
                vimeoWebViewPlayer.setVisibility(View.GONE);
                emptyVideoScreen.setVisibility(View.VISIBLE);
                vimeoPlayerLib.setVisibility(View.GONE);

                // Falls back to "student" when no first name has been stored.
                userFirstName = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE).getString("userFirstName", "student");

                lessonName = eachLesson.getTitle();
                // This msg is the text the WhatsApp card sends, naming the chapter and the lesson
                // that had no usable video.
                msg = "Hi..\nI've a doubt in :\nChapter : " + chapterName + "\nVideo : " + lessonName;

                // This branch is where the flag card gets its click listener, so the card has no
                // handler from this class until a lesson without a usable video is picked.
                mcv_flag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater li = LayoutInflater.from(LessonActivity.this);
                        View promptsView = li.inflate(R.layout.flag_error_prompt, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LessonActivity.this);
                        alertDialogBuilder.setView(promptsView);
                        final EditText txt_et_new_msg = promptsView.findViewById(R.id.et_new_msg);
                        // setCancelable(false) means the dialog can only be closed through Submit
                        // or Cancel, not with back or an outside tap.
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("Submit",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    SharedPreferences preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
                                                    String authToken = preferences.getString("userToken", "token");

                                                    // Two newlines are added after whatever the user
                                                    // typed, and the text is sent with less_ID for the
                                                    // current lesson.
                                                    String msgToSend = txt_et_new_msg.getText().toString() + "\n\n";
                                                    send_flag_lesson_error(authToken, msgToSend);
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

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });
            }
        }

    }



    /**
     * Adapter callback for a manual completion toggle: it posts 1 for completed or 0 for
     * incomplete and only logs the outcome.
     */
    @Override
    public int ToggleLessonCompletionStatus(LessonSchema eachLesson, boolean lessonCompletionStatus) {
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);

        String authToken = preferences.getString("userToken", "loggedOut");
        // The server receives true as 1 and false as 0.
        int courseProgress = (lessonCompletionStatus) ? 1 : 0;

        // save the completion status of the lesson
        Api apiService = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        Log.e("eachLesson.getId()", eachLesson.getId() + "@");
        Log.e("courseProgress-->", courseProgress + "@");


        // Sends the progress value for the lesson's id; unlike the on-video-complete version, a
        // reply here does not reload the sections.
        Call<LessonCompletionSchema> call = apiService.saveCourseProgress(authToken, eachLesson.getId(), courseProgress);

        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                progressBar.setVisibility(View.GONE);
                // Both branches only log, so the displayed count stays unchanged until the
                // sections are loaded again.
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
        // Returns immediately, before the request finishes, so the returned value says nothing
        // about whether the server accepted the change.
        return 12;
    }

    /**
     * Hides the other players and clears both session flags, so no resume position is saved for
     * YouTube; it needs youTubePlayer to be initialized already.
     */
    private void playYouTubeVideo(String videoUrl) {
        // Reset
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

        // The id comes from VideoConfig.extractYoutubeId and is passed as-is to loadVideo.
        String youTubeVideoId = VideoConfig.extractYoutubeId(videoUrl);

        // prepare the youtube player
        youTubePlayerView.setVisibility(View.VISIBLE);
        // Throws NullPointerException if the YouTube initialization has not succeeded, because the
        // field is assigned only in onInitializationSuccess.
        youTubePlayer.loadVideo(youTubeVideoId);
        youTubePlayer.setFullscreen(false);
        youTubePlayer.setShowFullscreenButton(true);
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        // The custom-layout flag stops the player from handling fullscreen itself; any fullscreen
        // change opens FullScreenLessonPlayerActivity with the type "YouTube" and the original
        // URL.
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullscreen) {
                Intent intent = new Intent(LessonActivity.this, FullScreenLessonPlayerActivity.class);
                intent.putExtra("videoType", "YouTube");
                intent.putExtra("videoUrl", videoUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the Vimeo library player and starts a Vimeo session, so later pauses, back presses
     * and lesson switches save its seconds under videoUrl.
     */
    private void playVimeoOnLib(String videoUrl) {
        // Reset
        isVideoSession = false;
        isVideoSessionV = true;
        videoUrlForSaveV = videoUrl;
        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        quizStuffs.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);

        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);

        Log.e("videoUrl-->", "" + videoUrl);
        Log.e("vimeoVideoId-->", "" + vimeoVideoId);

        vimeoPlayerLib.setVisibility(View.VISIBLE);

        try {

            // parseInt throws if the extracted id is not numeric, and the outer catch only logs
            // it, so the player is left visible without a loaded video.
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId), "");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
            vimeoPlayerLib.addErrorListener(new VimeoPlayerErrorListener() {
                @Override
                public void onError(String message, String method, String name) {
                    Log.e("message-->", "" + message);
                    Log.e("method-->", "" + method);
                    Log.e("name-->", "" + name);
                }
            });
            // The saved position can only be applied after the player reports that it is ready,
            // which is why the seek happens in this callback.
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String videoTitle, float videoDurationInSeconds, TextTrack[] availableTextTracks) {
                    Log.e("title-->", "" + videoTitle);
                    Log.e("duration-->", "" + videoDurationInSeconds);
                    try {
                        // Resumes from the seconds stored for this URL, or from 0 when none are
                        // stored.
                        vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));

                        // Plays only if the window is on screen; if the activity has already gone
                        // to the background, the player is paused and muted so that it does not
                        // play unseen.
                        if (getWindow().getDecorView().getRootView().isShown()) {
                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        } else {
                            Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0);
                            vimeoPlayerLib.invalidate();
                        }

                        Log.e("CVPro-->", "" + checkVideoProgressV(videoUrlForSaveV));
                    } catch (Exception e) {
                        // Any error during the seek or play falls back to the start of the video.
                        vimeoPlayerLib.seekTo(0);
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

        // Locks the screen to portrait while Vimeo plays in the page; full screen goes through the
        // button shown next, which opens a separate activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenLessonBtn.setVisibility(View.VISIBLE);
        fullScreenLessonHTML.setVisibility(View.GONE);
    }

    /**
     * Plays Vimeo through the embed page in a WebView with autoplay; it leaves both session flags
     * and the full-screen button unchanged, so no position is kept for it.
     */
    private void playVimeoOnWebView(String videoUrl) {

        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        quizStuffs.setVisibility(View.GONE);
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);

        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("vimeoVideoId-->", vimeoVideoId);

        vimeoWebViewPlayer.setVisibility(View.VISIBLE);
        // The embedded player needs JavaScript and DOM storage, and autoplay needs the
        // user-gesture rule turned off.
        vimeoWebViewPlayer.getSettings().setJavaScriptEnabled(true);
        vimeoWebViewPlayer.getSettings().setDomStorageEnabled(true);
        vimeoWebViewPlayer.getSettings().setDomStorageEnabled(true);
        vimeoWebViewPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        vimeoWebViewPlayer.loadUrl("https://player.vimeo.com/video/" + vimeoVideoId + "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1&transparent=0");
        fullScreenLessonBtn.setVisibility(View.GONE);
    }

    /**
     * Opens the full-screen player for the lesson, saving the current position first so that this
     * screen can resume from it afterwards.
     */
    public void fullScreenTheLesson(LessonSchema eachLesson) {
        Intent intent = new Intent(this, FullScreenLessonPlayerActivity.class);
        intent.putExtra("videoType", eachLesson.getVideoType());
        intent.putExtra("videoUrl", eachLesson.getVideoUrl());
        intent.putExtra("lessonID", "" + eachLesson.getId());
        intent.putExtra("courseId", courseId);

        Log.e("videoType-->", eachLesson.getVideoType());
        Log.e("videoUrl-->", eachLesson.getVideoUrl());
        Log.e("lessonID-->", "@" + eachLesson.getId());
        Log.e("courseId-->", "@" + courseId);

        // Only a Vimeo session passes the current seconds as the "progress" extra, so the
        // full-screen player can continue from the same point.
        if (isVideoSessionV) {

            intent.putExtra("progress", vimeoPlayerLib.getCurrentTimeSeconds());

            Log.e("taime-->", "" + vimeoPlayerLib.getCurrentTimeSeconds());

            Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());

        }
        // The HTML5 position is saved here only while the video is playing; a paused position is
        // left to onPause, which runs as the new activity covers this one.
        if (isVideoSession) {
            if (html5VideoPlayer.isPlaying()) {
                Log.e("CurrentPosition--full>", "" + html5VideoPlayer.getCurrentPosition());
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
            }
        }

        // Pauses Vimeo before leaving, so that two players do not play at once.
        vimeoPlayerLib.pause();

        startActivity(intent);
    }

    /**
     * Stores the Vimeo seconds as a float under the video URL, then reports the lesson to the
     * server through saveLastVideo with the value 1, not the seconds.
     */
    public void saveVideoProgressVimeo(String videoUrl, float currentPosition) {
        Log.e("sVideoProgVimeoLib-->", "" + currentPosition);
        Log.e("savingVimeoLib-->", "" + currentPosition);
        editorV = preferencesV.edit();
        editorV.putFloat(videoUrl, currentPosition);
        editorV.apply();
        saveLastVideo(1);
    }

    /**
     * Returns 0 when nothing is stored, and also 0 when the key holds a non-float value, since
     * getFloat then throws ClassCastException and the empty catch keeps the default.
     */
    public float checkVideoProgressV(String videoUrl) {
        float checkVideoProgressV = 0;
        try {
            checkVideoProgressV = preferencesV.getFloat(videoUrl, 0);
            Log.e("checkVideoProgressV-->", "" + checkVideoProgressV);
        } catch (Exception e) {}
        return checkVideoProgressV;
    }

    /**
     * Stores the HTML5 position in milliseconds under the URL, then sends that same number to the
     * server for the current lesson.
     */
    public void saveVideoProgress(String videoUrl, int currentPosition) {
        Log.e("savevideourl-->", "" + videoUrl);
        Log.e("saveVideoProgress-->", "" + currentPosition);

        Log.e("saving-->", "" + currentPosition);
        editor = preferences.edit();
        // apply() writes asynchronously, so the value is in memory right away, but the disk write
        // may finish after the activity has moved on.
        editor.putInt(videoUrl, currentPosition);
        editor.apply();
        saveLastVideo(currentPosition);
    }

    /**
     * Reports the last-watched position of less_ID; before any lesson is picked, less_ID is the
     * empty string, and that is what gets sent.
     */
    public void saveLastVideo(int currentPosition) {
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken", "loggedOut");

        // Uses the scalars converter because this endpoint's reply is read as a raw String, not
        // parsed as JSON.
        Api apiService = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        Call<String> call = apiService.save_last_video(authToken, less_ID, currentPosition);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("onResponse-->", "entereon response save");

                // A successful status with an empty body is only logged; the outcome does not
                // change any UI state.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response body-->", response.body().toString());
                    } else {
                        Log.e("onEmptyResponse", "Returned empty body");
                    }
                } else {
                    Log.e("respisSuccessful-->", "failed");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Saving here covers each way the screen can go to the background, including a new activity
     * being started on top of it.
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

        // Both branches save the current HTML5 position, so a paused video keeps its place as well
        // as a playing one.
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

        // Wrapped in a try because reading the Vimeo player's time can throw, and that must not
        // break onPause.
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
     * Restores the system bar flag and resumes whichever in-page session is active from its saved
     * position.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // An HTML5 session seeks to its saved milliseconds and starts playing again on resume.
        if (isVideoSession) {
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
            html5VideoPlayer.start();
        }
        // A Vimeo session only seeks here; playback starts again through the ready callback or the
        // user.
        if (isVideoSessionV) {
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
        }

    }

    /**
     * Returns the saved HTML5 position in milliseconds for the URL, or 0 when none is stored or
     * the stored value is not an int.
     */
    public int checkVideoProgress(String videoUrl) {
        Log.e("chekVDoProgvideoUrl-->", "HTML-->" + videoUrl);
        int checkVideoProgress = 0;

        try {
            checkVideoProgress = preferences.getInt(videoUrl, 0);
            Log.e("checkVideoProgress-->", "HTML-->" + checkVideoProgress);
        } catch (Exception e) {
            Log.e("eee-->", "" + e.toString());
        }

        Log.e("progress return-->", "HTML-->" + checkVideoProgress);
        return checkVideoProgress;
    }

    /**
     * Posts the user's report for less_ID and thanks the user only when the status is successful.
     */
    private void send_flag_lesson_error(String authToken, String msgToSend) {
        progressBar.setVisibility(View.VISIBLE);

        Api apiService = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        // less_ID at send time is the lesson for which the flag listener was registered, unless
        // another lesson has been picked since.
        Call<String> call = apiService.send_flag_lesson_error(authToken, msgToSend, less_ID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.e("onResponse-->", "send flag success");
                    Toast.makeText(LessonActivity.this, "Thank you for your feedback..", Toast.LENGTH_SHORT).show();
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
     * Marks a lesson as completed or incomplete when an HTML5 video ends, then reloads the
     * sections so the count and the list reflect it.
     */
    public int ToggleLessonCompletionStatusOnVideoComplete(int lessonID, boolean lessonCompletionStatus) {

        Log.e("lessID-->", "ToggleLessonCompletionStatusOnVideoComplete--lessID-->" + lessonID);
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);

        String authToken = preferences.getString("userToken", "loggedOut");
        int courseProgress = (lessonCompletionStatus) ? 1 : 0;

        // save the completion status of the lesson
        Api apiService = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        Log.e("lessID-->", "@" + lessonID);
        Log.e("courseProgress-->", "@" + courseProgress);
        Call<LessonCompletionSchema> call = apiService.saveCourseProgress(authToken, lessonID, courseProgress);

        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                progressBar.setVisibility(View.GONE);
                // A non-2xx reply hides the spinner and stops, leaving the list and count as they
                // were.
                if (!response.isSuccessful()) {
                    return;
                }
                if (lessonCompletionStatus) {
                    Toast.makeText(LessonActivity.this, "Lesson Completed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LessonActivity.this, "Marked as Incomplete", Toast.LENGTH_LONG).show();
                }
                // Reloading recomputes completedLessons and totalLessons and builds a new adapter,
                // so "x/y Lessons are completed" updates.
                getAllSections();
            }

            @Override
            public void onFailure(Call<LessonCompletionSchema> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Returns before the request completes, so the result reaches the UI only through the
        // callback.
        return 12;
    }

    /**
     * Plays a direct video URL in the VideoView, resumes from the stored milliseconds, and starts
     * an HTML5 session that the lifecycle methods then save and restore.
     */
    private void playHTML5Video(final String videoUrl) {
        Log.e("-------------->", "entered playHTML5Video ");
        // Unlike the Vimeo path, this lets the sensor rotate the screen, and
        // onConfigurationChanged resizes the player on each turn.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        fullScreenLessonBtn.setVisibility(View.GONE);
        // Reset
        pdfViewArea.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);
        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.VISIBLE);
        quizStuffs.setVisibility(View.GONE);

        fullScreenLessonHTML.setVisibility(View.VISIBLE);
        // Each tap flips the forced orientation and resizes the player; after 4000 ms the lock is
        // dropped to UNSPECIFIED so the device can rotate freely again.
        fullScreenLessonHTML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fullScreenToggleCount only counts taps on the fullscreen toggle.
                fullScreenToggleCount++;
                // Reads the current orientation: portrait goes to landscape with tofullo, and
                // landscape goes back to portrait with toportraito.
                if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    tofullo();
                    // release the orientation lock after a while
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, 4000);
                } else if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    toportraito();
                    // release the orientation lock after a while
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
        // Turning on the HTML5 session turns off the Vimeo one, so at most one position is saved
        // on pause.
        isVideoSession = true;
        isVideoSessionV = false;
        Log.e("HTML5videoUrl-->", "-->>" + videoUrl);
        videoUrlForSave = videoUrl;
        Log.e("videoUrlForSave-->", "-->>" + videoUrlForSave);
        // The URL is also the preferences key, so two lessons with the same URL share one saved
        // position.
        html5VideoPlayer.setVideoPath(videoUrl);

        // The custom control view drives the VideoView through its media controller wrapper; the
        // ViewHolder lookups below restyle its buttons, background and time labels.
        PlayerControlView playerControlView = new PlayerControlView(this);
        playerControlView.setPlayer(html5VideoPlayer);
        html5VideoPlayer.setMediaController(playerControlView.getMediaControllerWrapper());
        html5VideoPlayer.start();

        PlayerControlView.ViewHolder viewHolder = playerControlView.getViewHolder();

        viewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(R.drawable.pause_circle_outline_white_24dp));
        viewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(R.drawable.play_circle_outline_white_24dp));
        viewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));

        viewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));

        viewHolder.currentTimeText.setTextSize(15);
        viewHolder.totalTimeText.setTextSize(15);

        // Controls are shown only once the media is prepared, which is when they first have a
        // duration to display.
        html5VideoPlayer.setOnPreparedListener(mediaPlayer -> {
            Log.e("html5VideoPlayer-->", "setOnPreparedListener");
            playerControlView.show();
        });

        try {
            // The saved position is applied before the second start() call, so playback continues
            // from where the user left this URL.
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));
            Log.e("checkVideoProgHTML-->", "" + checkVideoProgress(videoUrl));
        } catch (Exception e) {
            html5VideoPlayer.seekTo(0);
        }

        html5VideoPlayer.start();

        // On completion the saved position is reset to 0, so the next play starts at the
        // beginning, and the lesson is marked as completed.
        html5VideoPlayer.setOnCompletionListener(mp -> {
            Log.e("VDOURLLLL-", videoUrl);
            html5VideoPlayer.seekTo(0);

            saveVideoProgress(videoUrl, 0);

            // Requires less_ID to hold a number; it is set from the lesson id in PassLesson.
            ToggleLessonCompletionStatusOnVideoComplete(Integer.parseInt(less_ID), true);
        });

        // Shows the loading bar while buffering and hides it when buffering ends or the first
        // frame renders; returning true marks those events as handled.
        MediaPlayer.OnInfoListener onInfoListener = (mp, what, extra) -> {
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
            }
            // Other info events are not handled here and return false.
            return false;
        };

        html5VideoPlayer.setOnInfoListener(onInfoListener);

    }


    /**
     * Handling rotation here (rather than recreating the activity) is what keeps playback and the
     * session flags across turns.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each orientation gets the matching layout: portrait restores the 230dp player and the
        // content below it, landscape expands the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait
                toportraito();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape
            tofullo();
        }
    }

    /**
     * Hides the content below the player, sets the window to full screen and sizes the player to
     * the whole display in pixels.
     */
    public void tofullo() {
        ll_bal.setVisibility(View.GONE);
        fullScreenLessonHTML.setImageDrawable(getResources().getDrawable(R.drawable.baseline_flip_camera_android_white_24dp));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast requires rel_lessonPlayer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.rel_lessonPlayer.getLayoutParams();
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        rel_lessonPlayer.setLayoutParams(lp);

    }

    /**
     * Shows the content again, leaves full screen, and gives the player the full display width
     * with a fixed height.
     */
    public void toportraito() {
        fullScreenLessonHTML.setImageDrawable(getResources().getDrawable(R.drawable.baseline_flip_camera_android_white_24dp));
        ll_bal.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.rel_lessonPlayer.getLayoutParams();
        lp.width = metrics.widthPixels;
        // The height is 230dp turned into pixels; for example, a density of 2.0 gives 460 px.
        lp.height = (int) (230 * metrics.density);
        lp.leftMargin = (int) (metrics.density * 0.0f);
        lp.alignWithParent = true;
        rel_lessonPlayer.setLayoutParams(lp);

    }
}
