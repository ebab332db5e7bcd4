// Stand-in for AudioSensei's AudioSenseiPlayerView (com.rygelouv.audiosensei.player), written from
// the app's callers: a view placed in a layout (id audio_player) that is given an audio URL with
// setAudioTarget(url) and silenced with stop(). A bar with a play/pause button, a seek bar and the
// elapsed time; the button streams the URL with MediaPlayer, pauses and resumes it.
package com.rygelouv.audiosensei.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class AudioSenseiPlayerView extends LinearLayout {

    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) handler.postDelayed(this, 500);
        }
    };
    private String audioUrl;
    private MediaPlayer player;
    private boolean prepared;

    public AudioSenseiPlayerView(Context context) {
        this(context, null);
    }

    public AudioSenseiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xCC333333);
        setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));

        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> toggle());
        addView(playButton, new LayoutParams((int) (40 * dp), (int) (40 * dp)));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && player != null && prepared) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setText(format(0));
        addView(timeText);
    }

    public void setAudioTarget(String url) {
        stop();
        audioUrl = url;
    }

    public void stop() {
        handler.removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            AudioSenseiListObserver.getInstance().remove(this);
        }
        seekBar.setProgress(0);
        timeText.setText(format(0));
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void toggle() {
        if (player == null) {
            if (audioUrl == null) return;
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                play();
            });
            player.setOnCompletionListener(mp -> {
                playButton.setImageResource(android.R.drawable.ic_media_play);
                updateProgress();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e("AudioSensei", "cannot play " + audioUrl + " (" + what + ", " + extra + ")");
                stop();
                return true;
            });
            try {
                player.setDataSource(audioUrl);
                player.prepareAsync();
                AudioSenseiListObserver.getInstance().add(this);
            } catch (IOException | RuntimeException e) {
                Log.e("AudioSensei", "cannot play " + audioUrl, e);
                stop();
            }
        } else if (prepared && player.isPlaying()) {
            player.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else if (prepared) {
            play();
        }
    }

    private void play() {
        player.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void updateProgress() {
        if (player == null || !prepared) return;
        seekBar.setProgress(player.getCurrentPosition());
        timeText.setText(format(player.getCurrentPosition()));
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
