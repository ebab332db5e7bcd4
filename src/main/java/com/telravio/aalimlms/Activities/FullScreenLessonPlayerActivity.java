/*
 * Plays one lesson video full screen using one of three players, picked from the intent's type
 * code: a VideoView for direct (html5) files, the YouTube player view, or a Vimeo player view.
 * onCreate reads the extras and dispatches on the type. Each play method sets isVideoSession
 * (VideoView) or isVideoSessionV (Vimeo) and records the URL. onPause saves the current position
 * in shared preferences under that URL, as int milliseconds for the VideoView or float seconds for
 * Vimeo, and onResume seeks back to it, so a lesson resumes where it was left. YouTube positions
 * are not stored.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.github.ogapants.playercontrolview.PlayerControlView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.VideoConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extends YouTubeBaseActivity because the YouTube Android Player API only lets a YouTubePlayerView
 * initialize inside such an activity.
 */
public class FullScreenLessonPlayerActivity extends YouTubeBaseActivity {

    YouTubePlayer.OnInitializedListener mOnInitializedListener;

    String less_ID;

    private ProgressBar progressBarForVideoPlayer;
    private String mVideoUrl, mVideoType;

    VideoView html5VideoPlayer;
    VimeoPlayerView vimeoPlayerLib;
    ImageView emptyVideoScreen;
    RelativeLayout previewSection;
    LinearLayout backButton;
    /**
     * Milliseconds the back button stays visible after a tap on the preview section. It is public,
     * static and not final, so other code can change the delay.
     */
    public static int SPLASH_DISPLAY_LENGTH = 1500;


    /**
     * Both preference pairs open the same Helpers.SHARED_PREF file, keyed by video URL: the V pair
     * holds Vimeo float seconds and the other holds VideoView int milliseconds.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences preferencesV;
    SharedPreferences.Editor editorV;
    /**
     * True only while the VideoView is the active player; onPause and onResume use it to decide
     * whether to save and restore the VideoView position.
     */
    boolean isVideoSession = false;
    YouTubePlayerView youTubePlayerView;
    private int currentTime;
    String videoUrlForSave = "";
    int courseId;
    /**
     * Set when the VideoView reaches the end; it switches onBackPressed to call finish() directly.
     */
    boolean isComp = false;
    /**
     * Vimeo counterpart of isVideoSession; it drives the saving and restoring of the float-second
     * position.
     */
    boolean isVideoSessionV = false;
    String videoUrlForSaveV = "";





    //  region   ************** onCreate ********************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_activity);

        // FLAG_SECURE stops screenshots and screen recording of the lesson and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editorV = preferencesV.edit();
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editor = preferences.edit();


        // backButton must be found before init(), because the tap listeners set up there and in
        // playHTML5Video show and hide it.
        backButton = findViewById(R.id.backButton);


        // The order matters: init() binds the views the players use, and getTheLessonDetails()
        // fills mVideoType and mVideoUrl before playLessonOnFullScreen reads them.
        init();
        getTheLessonDetails();
        playLessonOnFullScreen(mVideoType, mVideoUrl);
    }

    //   endregion   ************** onCreate ********************


    //   region   ************** View Intialization ********************

    private void init() {
        html5VideoPlayer = findViewById(R.id.html5Player);
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
        emptyVideoScreen = findViewById(R.id.emptyVideoScreen);

        initProgressBar();
        previewSection = findViewById(R.id.previewSection);
        // Each tap shows the back button and posts a new hide after SPLASH_DISPLAY_LENGTH. Earlier
        // posts are not cancelled, so after two taps 1000 ms apart the button hides 500 ms after
        // the second tap.
        previewSection.setOnClickListener(view -> {
            backButton.setVisibility(View.VISIBLE);
            Log.e("backButton-->", "clickeddddddddddddddddddddddddddddddddddddddddddddddddd");
            new Handler().postDelayed(() -> {
                backButton.setVisibility(View.GONE);
                Log.e("backButton-->", "backButtonbackButtonbackButtonbackButtonbackButtonbackButtonbackButton");
            }, SPLASH_DISPLAY_LENGTH);
        });
    }

    private void initProgressBar() {
        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        progressBarForVideoPlayer.setIndeterminateDrawable(new Wave());
    }


    //   endregion   ************** View Intialization ********************

    private void getTheLessonDetails() {
        mVideoType = (String) getIntent().getSerializableExtra("videoType");
        mVideoUrl = (String) getIntent().getSerializableExtra("videoUrl");

        // The caller must put courseId as an Integer extra, because the cast unboxes it to int.
        courseId = (int) getIntent().getSerializableExtra("courseId");

        less_ID = (String) getIntent().getSerializableExtra("lessonID");
        Log.e("videoType-->full-->",mVideoType);
        Log.e("videoUrl-->full-->",mVideoUrl);
        Log.e("less_ID-->full-->",less_ID);
        Log.e("courseId-->full-->",courseId+"");
    }

    /**
     * Type codes are matched case-sensitively. For example, "h" with a URL goes to playHTML5Video,
     * while "vimeo" in lower case, or "v" with an empty URL, reaches the else branch.
     */
    private void playLessonOnFullScreen(String videoType, String videoUrl) {

        Log.e("videoTypeFull-->",videoType);

        // Each type, short or long name, needs a non-empty URL.
        if ((videoType.equals("v") || videoType.equals("Vimeo")) && !videoUrl.equals("")) {
            isVideoSessionV = true;
            isVideoSession = false;
            playVimeoOnLib(videoUrl);
        } else if ((videoType.equals("y") || videoType.equals("YouTube")) && !videoUrl.equals("")) {
            isVideoSessionV = false;
            isVideoSession = false;
            playYouTubeVideo(videoUrl);

        } else if ((videoType.equals("h") || videoType.equals("html5")) && !videoUrl.equals("")) {
            isVideoSessionV = false;
            isVideoSession = true;
            playHTML5Video(videoUrl);

        }
        else {
            // No player is shown in this branch and the VideoView session flag is cleared, so
            // onPause and onResume save and restore no VideoView position.
            Toast.makeText(FullScreenLessonPlayerActivity.this, "Proper Video URL is Missing", Toast.LENGTH_SHORT).show();
            html5VideoPlayer.setVisibility(View.GONE);
            emptyVideoScreen.setVisibility(View.VISIBLE);
            isVideoSession = false;
        }
    }


    //region Play Video functionalities

    private void playHTML5Video(String videoUrl) {
        // The spinner shows until the OnPreparedListener below reports that the file is ready.
        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);

        html5VideoPlayer.setVisibility(View.VISIBLE);

        html5VideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBarForVideoPlayer.setVisibility(View.INVISIBLE);
            }
        });
        isVideoSession=true;
        vimeoPlayerLib.setVisibility(View.GONE);
        isVideoSessionV=false;
        // The URL is the preferences key that onPause and onResume use to store and read this
        // video's position.
        videoUrlForSave=videoUrl;
        Log.e("HTML5videoUrl f-->",videoUrl);
        html5VideoPlayer.setVideoPath(videoUrl);
        // PlayerControlView wraps the VideoView and supplies the media controller that the
        // VideoView uses for its on-screen controls.
        PlayerControlView playerControlView = new PlayerControlView(this);
        playerControlView.setPlayer(html5VideoPlayer);
        html5VideoPlayer.setMediaController(playerControlView.getMediaControllerWrapper());

        html5VideoPlayer.start();

        PlayerControlView.ViewHolder viewHolder = playerControlView.getViewHolder();
        viewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(R.drawable.ic_pause_white_36dp));
        viewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_36dp));
        viewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));
        viewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.currentTimeText.setTextSize(15);
        viewHolder.totalTimeText.setTextSize(15);


        // Resumes from the saved millisecond position, or from 0 when nothing is stored. For
        // example, a stored 95000 starts playback at 1:35.
        html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));
        html5VideoPlayer.start();

        // On completion, the saved position is reset to 0 so the next visit starts from the
        // beginning, and isComp makes onBackPressed return to the screen that opened the player.
        html5VideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isComp=true;
                Log.e("VDOURLLcomple-",videoUrl);
                html5VideoPlayer.seekTo(0);
                saveVideoProgress(videoUrl, 0);
                onBackPressed();
            }
        });

        // Tapping the video shows the back button for 3000 ms. The hide is posted first but runs
        // after the delay, so the show on the next line takes effect first.
        html5VideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.GONE);
                    }
                }, 3000);
                backButton.setVisibility(View.VISIBLE);
            }
        });


        // Shows the spinner while the player is buffering and hides it when buffering ends or the
        // first frame renders. Returning true marks these events as handled, and other events
        // return false.
        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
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
                return false;
            }
        };
        html5VideoPlayer.setOnInfoListener(onInfoToPlayStateListener);
    }

    /**
     * The video ID comes from VideoConfig.extractYoutubeId. Initialization is asynchronous, and on
     * success loadVideo both loads and starts the video. A failed initialization leaves the view
     * blank.
     */
    private void playYouTubeVideo(String videoUrl) {
        final String youtubeVideoId = VideoConfig.extractYoutubeId(videoUrl);
        youTubePlayerView = findViewById(R.id.youtubePlayer);
        youTubePlayerView.setVisibility(View.VISIBLE);
        mOnInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                youTubePlayer.loadVideo(youtubeVideoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // Initialize the player view
        youTubePlayerView.initialize(VideoConfig.getApiKey(), mOnInitializedListener);
    }

    private void playVimeoOnWebView(String videoUrl) {
        String vimeoId = VideoConfig.extractVimeoId(videoUrl);
        //Defining a WebView
        WebView videoPlayerWebView = findViewById(R.id.videoPlayerWebView);
        videoPlayerWebView.setVisibility(View.VISIBLE);
        videoPlayerWebView.getSettings().setJavaScriptEnabled(true);
        videoPlayerWebView.getSettings().setDomStorageEnabled(true);
        videoPlayerWebView.getSettings().setDomStorageEnabled(true);
        videoPlayerWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        videoPlayerWebView.loadUrl("https://player.vimeo.com/video/" + vimeoId + "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1");

    }

    /**
     * The Vimeo ID must parse as an int. A non-numeric ID throws NumberFormatException, which the
     * outer catch only logs, leaving the Vimeo view visible but with no video.
     */
    private void playVimeoOnLib(String videoUrl) {
        isVideoSession = false;
        isVideoSessionV = true;
        videoUrlForSaveV=videoUrl;
        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);
        final String vimeoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("videoUrl-->",videoUrl);
        Log.e("vimeoVideoId-->",vimeoId);

        vimeoPlayerLib.setVisibility(View.VISIBLE);
        try {
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoId), "");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoId));
            vimeoPlayerLib.addErrorListener(new VimeoPlayerErrorListener() {
                @Override
                public void onError(String message, String method, String name) {
                    Log.e("message-->",message +"");
                    Log.e("method-->",method +"");
                    Log.e("name-->",name +"");
                }
            });

            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    Log.e("title-->",title+"");
                    Log.e("duration-->",duration+"");

                    try {
                        // Seeks to the saved float seconds, or 0 when none is stored. Playback
                        // starts only if the window is currently shown; otherwise the player is
                        // paused and muted, so a video that becomes ready while the screen is
                        // hidden does not play.
                        vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
                        if (getWindow().getDecorView().getRootView().isShown()){
                            vimeoPlayerLib.play();
                        Log.e("isShown-->","isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        }
                        else {
                            Log.e("isShown-->","isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0f);
                            vimeoPlayerLib.invalidate();
                        }
                        Log.e("CVPro-->",checkVideoProgressV(videoUrlForSaveV) +"");
                    }catch (Exception e){
                        // If seeking or playing throws, the player falls back to the start of the
                        // video.
                        vimeoPlayerLib.seekTo(0f);
                        Log.e("Exception-->",e.toString() +"");
                    }

                }

                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->","");
                }
            });
            vimeoPlayerLib.setFullscreenVisibility(false);

        } catch (Exception e) {
            Log.e("Exception-->",e.toString() +"");
        }

    }
    /**
     * Stores the Vimeo position as float seconds under the video URL. apply() writes to disk in
     * the background.
     */
    public void saveVideoProgressVimeo(String vidUrl, float seconds) {
        Log.e("sVideoProgressVimeo-->",seconds+"");
        Log.e("saving-->", "" + seconds);
        editorV = preferencesV.edit();
        editorV.putFloat(vidUrl, seconds);
        editorV.apply();
    }
    /**
     * Sends the lesson ID and the given progress to the server together with the stored userToken,
     * or "loggedOut" when no token is stored. A new Retrofit with the scalars converter is built
     * on each call, so the reply arrives as a raw String, and the result is only logged.
     */
    public void saveLastVideo(int progress) {
        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = preferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api service = retrofit.create(Api.class);
        Call<String> call = service.save_last_video(userToken,less_ID,progress);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("onResponse-->", "entereon response save");

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        Log.e("Response body-->", response.body().toString());
                        response.body().toString();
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
     * Returns the saved Vimeo position in seconds, or 0 when this URL has no entry.
     */
    public float checkVideoProgressV(String videoUrl) {
        float saved = preferencesV.getFloat(videoUrl, 0);
        Log.e("checkVideoProgressV-->", saved+"");
        return saved;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
        // Pauses the Vimeo view whatever the session type; the try block keeps a failure here from
        // skipping the saves below.
        vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->","pause()in onPause");

        }catch (Exception e){
            Log.e("vimeoPlayerLib-->","pause()"+ e.toString());
        }

        // Both branches store the same getCurrentPosition() value in milliseconds, whether or not
        // the video is playing.
        if (isVideoSession) {
            if (html5VideoPlayer.isPlaying()){
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-->", html5VideoPlayer.getCurrentPosition() + "");
            }else {
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-else-->", html5VideoPlayer.getCurrentPosition() + "");
            }
        }
        if(isVideoSessionV){
            try {
                Log.e("CurrentPosition--fulls>", vimeoPlayerLib.getCurrentTimeSeconds() + "");
                saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
            }catch (Exception e){
                Log.e("Exception-->",e.toString() +"");
            }

        }
}

/**
 * Both branches first store the Vimeo position under videoUrlForSaveV. The else branch then leaves
 * through the default back handling.
 */
@Override
public void onBackPressed() {
        // After completion, the player closes and the screen that opened it shows again.
        if(isComp){
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
            finish();
        }else {
            saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
            super.onBackPressed();
        }

}
    /**
     * Takes a View so it can act as a click handler; it behaves exactly like the system back key.
     */
    public void handleBackButton(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setStatusBarColor exists only from API 21 (Lollipop), which is why it is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow();

            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }


        // Restores the saved VideoView position and restarts playback. On the first resume after
        // onCreate, this repeats the seek already made in playHTML5Video.
        if(isVideoSession){
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
            html5VideoPlayer.start();
        }
        if(isVideoSessionV){
            // The Vimeo player is only moved to its saved position here; playback is not
            // restarted.
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
        }


    }


    public void saveVideoProgress(String vidUrl, int milliseconds) {
        Log.e("saveVideoProgress-->", milliseconds+"");
        Log.e("saving-->", "" + milliseconds);
        editor = preferences.edit();

        editor.putInt(vidUrl, milliseconds);
        // commit() blocks until the write reaches disk, after apply() has already queued the same
        // change.
        editor.apply();
        editor.commit();
    }

    /**
     * Returns the saved VideoView position in milliseconds, or 0 when this URL has no entry.
     */
    public int checkVideoProgress(String videoUrl) {
        return preferences.getInt(videoUrl, 0);
    }

}
