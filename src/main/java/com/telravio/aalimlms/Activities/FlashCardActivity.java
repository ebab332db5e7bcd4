/*
 * Shows a sequence of cards from a JSON array passed in the intent, each with an image (animated
 * GIF or still) and an audio track, and lets the user step back and forth with two buttons.
 * onCreate calls init to bind the views, then get_data to parse the array and starting position,
 * then sets the index and shows that card. Each move changes currentIndex, then set_current_data
 * copies that card's URLs into the two shared URL fields, then play_files loads the image and
 * retargets the player from those fields, so the calls must run in that order. Moves happen only
 * while NetworkCheck reports a connection.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.NetworkCheck;
import com.rygelouv.audiosensei.player.AudioSenseiListObserver;
import com.rygelouv.audiosensei.player.AudioSenseiPlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class FlashCardActivity extends AppCompatActivity {

    AudioSenseiPlayerView audioSenseiPlayerView;
    GifImageView gifImageView;
    FloatingActionButton iv_next,iv_prev;
    /**
     * Parsed card list; init sets it to an empty array, so it stays non-null when get_data's parse
     * throws a JSONException.
     */
    private JSONArray dma;
    /**
     * Number of cards; stays 0 when parsing fails, which hides the next button.
     */
    int dma_size;
    /**
     * Starting card index from the "sp" extra, default 0; it is read after the array is parsed, so
     * a parse failure leaves it 0.
     */
    int sp;
    /**
     * Index into dma of the card on screen, shared by the click handlers and set_current_data.
     */
    int currentIndex;
    /**
     * Placeholder media, kept only if the card at currentIndex lacks "image_file" or
     * "audio_file"; a JSONException then leaves the previous card's values in place.
     */
    String current_img_url="https://media.giphy.com/media/kg6rRGqWtS5JZTo9Dv/giphy.gif";
    String current_aud_url="https://www.learningcontainer.com/wp-content/uploads/2020/02/Kalimba.mp3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        // Together with the fullscreen UI flag below, lets the layout extend under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        init();
        get_data();

        // get_data must run before this, since currentIndex starts at the intent's "sp" and
        // dma_size bounds the buttons; with an empty or unparsable array dma_size is 0, so next is
        // hidden.
        currentIndex = sp;
        Log.e("cp", "--->" + currentIndex);
        // Example: with dma_size 3, sp 0 hides only prev, sp 2 hides only next (2 + 1 >= 3), and
        // sp 1 shows both.
        if (currentIndex==0){
            iv_prev.setVisibility(View.GONE);
        }
        if (currentIndex + 1 >= dma_size){
            iv_next.setVisibility(View.GONE);
        }

        set_current_data();
        play_files();

        iv_prev.setOnClickListener(view -> {
            Log.e("cp", "--->" + currentIndex);
            if (NetworkCheck.isConnect(getApplicationContext())) {
                // The guard keeps currentIndex from going below 0 even if the button is tapped
                // while already at the first card.
                if (currentIndex >0){
                    --currentIndex;
                    if (currentIndex == 0){
                        iv_prev.setVisibility(View.GONE);
                    }else if (currentIndex != 0){
                        iv_prev.setVisibility(View.VISIBLE);
                    }

                    set_current_data();
                    play_files();
                    // After stepping back there is always a card after the new index, so next is
                    // shown again.
                    iv_next.setVisibility(View.VISIBLE);
                }

            }else {
                Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });
        iv_next.setOnClickListener(view -> {
            Log.e("cp", "--->" + currentIndex);
            if (NetworkCheck.isConnect(getApplicationContext())) {
                // The check allows currentIndex to reach dma_size, one past the last index, where
                // getJSONObject throws and the previous URLs are replayed; hiding the button at
                // currentIndex+1 == dma_size is what stops that in normal use.
                if (currentIndex < dma_size){
                    ++currentIndex;
                    set_current_data();
                    play_files();
                    // Example: with dma_size 3, moving from index 1 to 2 gives 3 == 3, so next is
                    // hidden on the last card.
                    if ((currentIndex+1) == dma_size){
                        iv_next.setVisibility(View.GONE);
                    }else {
                        iv_next.setVisibility(View.VISIBLE);
                    }
                    iv_prev.setVisibility(View.VISIBLE);

                }

            }else {
                Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * If "image_file" exists but "audio_file" is missing, the image URL is updated before the
     * exception, so the new image plays with the previous card's audio.
     */
    private void set_current_data() {
        // currentIndex may equal dma_size here; the JSONException that follows is caught and
        // logged, so no card data changes.
        if (currentIndex <= dma_size){
            try {
                JSONObject jsonObject = dma.getJSONObject(currentIndex);
                current_img_url = jsonObject.getString("image_file");
                current_aud_url = jsonObject.getString("audio_file");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("current_img_url", "--->" + current_img_url);
            Log.e("current_aud_url", "--->" + current_aud_url);
        }

    }

    /**
     * Picks the GIF decoder only when the URL ends with ".gif" or "GIF"; a URL ending in ".Gif" or
     * with a query string after ".gif" goes through the bitmap path.
     */
    private void play_files() {

        if (current_img_url.endsWith(".gif") || current_img_url.endsWith("GIF")) {
            Glide.with(this).asGif().addListener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    gifImageView.setVisibility(View.GONE);
                    // Returning false lets Glide go on with its default handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    gifImageView.setVisibility(View.VISIBLE);
                    return false;
                }
            }).load(current_img_url).into(gifImageView);
        } else {
            // A GIF that failed to load on an earlier card left the view hidden.
            gifImageView.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(current_img_url).into(gifImageView);
        }

        // Stops the previous card's audio before the player is pointed at the new track.
        audioSenseiPlayerView.stop();
        audioSenseiPlayerView.setAudioTarget(current_aud_url);


    }

    /**
     * Both values come from the launching intent; dma_size and sp are set only if the JSONArray
     * constructor succeeds.
     */
    private void get_data() {
        try {
            dma = new JSONArray(getIntent().getStringExtra("dma"));
            dma_size = dma.length();
            sp = getIntent().getIntExtra("sp",0);

            Log.e("dma_size", "--->" + dma_size);
            Log.e("sp", "--->" + sp);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before get_data, because it resets dma to an empty array and binds the views that
     * onCreate uses next.
     */
    private void init() {
        audioSenseiPlayerView = findViewById(R.id.audio_player);
        AudioSenseiListObserver.getInstance().registerLifecycle(getLifecycle());
        gifImageView = findViewById(R.id.gifImageView);
        iv_next = findViewById(R.id.iv_next);
        iv_prev = findViewById(R.id.iv_prev);
        dma = new JSONArray();
        gifImageView.setOnClickListener(view -> {
            // A player that is INVISIBLE matches neither branch, so a tap then changes nothing.
            if (audioSenseiPlayerView.getVisibility() == View.VISIBLE) {
                audioSenseiPlayerView.setVisibility(View.GONE);
            } else if (audioSenseiPlayerView.getVisibility() == View.GONE) {
                audioSenseiPlayerView.setVisibility(View.VISIBLE);


                // hide the player again after two seconds
                new Handler().postDelayed(() -> {
                    try {
                        audioSenseiPlayerView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            audioSenseiPlayerView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Any exception from stopping the player is printed and dropped, so the lifecycle call
        // completes.
        try {
            audioSenseiPlayerView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            audioSenseiPlayerView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
