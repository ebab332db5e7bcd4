/*
 * Shows a per-subject performance analysis for the signed-in user as a horizontally scrolling
 * carousel, with progress bars and counts for the centred subject below it. onCreate reads the
 * user id from shared preferences and, when a network is present, starts two independent
 * asynchronous Retrofit calls: one fetches the profile for the header, the other fetches the
 * analysis as a raw JSON string. writeRecycler parses that string into the shared data list, wraps
 * it in a looping adapter and shows the first item. After that, each carousel change is mapped
 * back into data and redrawn by onItemChanged. Failures of the analysis call or its parsing show a
 * toast and, except for an empty body, close the activity.
 */
package com.telravio.aalimlms.analysis;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as both the carousel's item-changed listener and the click listener for the home view.
 */
public class AnalysisActivity extends AppCompatActivity implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener {

    private ImageView rateItemButton;
    private TextView currentItemName, currentItemPrice;
    /**
     * Backing list for the carousel; the same instance is handed to AnalysisAdapter, and items are
     * only ever appended to it, never cleared.
     */
    private List<Item> data = new ArrayList<>();
    /**
     * Scratch holder for the item just built, which is then appended to data.
     */
    private List<Item> data_item = new ArrayList<>();


    private DiscreteScrollView itemPicker;
    /**
     * Wraps the real adapter so the carousel loops; its positions are not indexes into data and
     * must go through getRealPosition first.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    private Item item;

    private ProgressBar progressBar;
    ProgressBar pb_easy, pb_med, pb_diff, pb_pro;
    TextView tv_correct, tv_attempt, tv_vdo_watch, tv_time_spend, tv_level_one, tv_level_two, tv_level_three,
            tv_level_four;

    TextView per_easy, per_med, per_diff, per_pro;

    ScrollView sv_data;
    ImageView up_arrow;
    CircleImageView displayImageView;
    TextView userName;

    /**
     * 0 when no user id has been stored; sent as-is to the analysis request.
     */
    int userId = 0;
    /**
     * Read from the course preferences in onCreate, defaulting to 0 when absent.
     */
    int myCourseID, myClassID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis2);
        // Marks the window secure so its contents stay out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        change_status();

        sv_data = findViewById(R.id.sv_data);
        // Hidden until writeRecycler has filled data, so an empty detail panel never shows while
        // loading.
        sv_data.setVisibility(View.GONE);

        up_arrow = findViewById(R.id.up_arrow);
        up_arrow.setVisibility(View.GONE);

        displayImageView = findViewById(R.id.displayImageView);
        userName = findViewById(R.id.userName);

        userId = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                .getInt("userId", 0);


        SharedPreferences myCoursePref = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
        myCourseID = myCoursePref.getInt("mycourseID", 0);
        myClassID = myCoursePref.getInt("myclassID", 0);

        Log.e("userId-->", "" + userId);

        currentItemName = findViewById(R.id.item_name);
        currentItemPrice = findViewById(R.id.item_price);

        pb_easy = findViewById(R.id.pb_easy);
        pb_med = findViewById(R.id.pb_med);
        pb_diff = findViewById(R.id.pb_diff);
        pb_pro = findViewById(R.id.pb_pro);

        per_easy = findViewById(R.id.per_easy);
        per_med = findViewById(R.id.per_med);
        per_diff = findViewById(R.id.per_diff);
        per_pro = findViewById(R.id.per_pro);

        tv_correct = findViewById(R.id.tv_correct);
        tv_attempt = findViewById(R.id.tv_attempt);
        tv_vdo_watch = findViewById(R.id.tv_vdo_watch);
        tv_time_spend = findViewById(R.id.tv_time_spend);

        tv_level_one = findViewById(R.id.tv_level_one);
        tv_level_two = findViewById(R.id.tv_level_two);
        tv_level_three = findViewById(R.id.tv_level_three);
        tv_level_four = findViewById(R.id.tv_level_four);

        // Must run before the network calls below, because get_analysis shows progressBar at once
        // and both callbacks change it.
        initProgressBar();


        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still coming up also counts as connected here.
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (!isConnected) {

                Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Both requests are enqueued and run independently, so their callbacks may arrive
                // in either order.
                getUserDataFromAPI();
                get_analysis();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.home).setOnClickListener(this);
    }

    /**
     * Redraws the detail panel for one item. Each bar shows part/total as a whole percentage by
     * integer division, which truncates: 340 attempts of 645 gives 34000 / 645 = 52, 225 correct
     * of 445 gives 50, and 22 of 22 videos gives 100. A total of 0 yields 0 instead of dividing by
     * zero.
     */
    private void onItemChanged(Item item) {
        currentItemName.setText("" +item.getName());
        // The percentage text held in price gets a "%" suffix here and also drives the circular
        // ring below.
        currentItemPrice.setText(item.getPrice()+"%");

        try {
            int watchedPercent, attemptedPercent, correctPercent;

            if (item.getVideo_tot() != 0) {
                watchedPercent = ((item.getVideo_watched() * 100) / item.getVideo_tot());
            } else {
                watchedPercent = 0;
            }

            // Each bar animates from its current progress to the new value over 400 ms.
            int dur_ease = 400;
            ObjectAnimator progressAnimatorease = ObjectAnimator.ofInt(pb_easy, "progress", watchedPercent);
            progressAnimatorease.setDuration(dur_ease);
            progressAnimatorease.start();


            if (item.getAttempt_tot() != 0) {
                attemptedPercent = ((item.getAttempt_no() * 100) / item.getAttempt_tot());
            } else {
                attemptedPercent = 0;
            }

            ObjectAnimator progressAnimatormedium = ObjectAnimator.ofInt(pb_med, "progress", attemptedPercent);
            progressAnimatormedium.setDuration(dur_ease);
            progressAnimatormedium.start();

            if (item.getCorrect_tot() != 0) {
                correctPercent = ((item.getCorrect_no() * 100) / item.getCorrect_tot());
            } else {
                correctPercent = 0;
            }
            ObjectAnimator progressAnimatordiff = ObjectAnimator.ofInt(pb_diff, "progress", correctPercent);
            progressAnimatordiff.setDuration(dur_ease);
            progressAnimatordiff.start();

        } catch (Exception e) {
            Log.e("Exception-->", "" + e.toString());
        }

        // Raw counts beside the bars, such as "340 / 645".
        per_easy.setText(item.getVideo_watched() + " / " + item.getVideo_tot());
        per_med.setText(item.getAttempt_no() + " / " + item.getAttempt_tot());
        per_diff.setText(item.getCorrect_no() + " / " + item.getCorrect_tot());

        CircularProgressBar circularProgressBar = findViewById(R.id.circularProgressBar);

        try {
            // price is parsed as a float for the ring, so "75" fills it to 75; a non-numeric price
            // throws, is logged, and leaves the ring where it was.
            circularProgressBar.setProgressWithAnimation(Float.parseFloat(item.getPrice()), Long.valueOf(500));
        }catch (Exception e){
            Log.e("exc-->",""+e.toString());
        }
    }

    /**
     * Called by the carousel when the centred item changes; the looping adapter position is mapped
     * back to an index into data.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        int positionInDataSet = infiniteAdapter.getRealPosition(adapterPosition);
        onItemChanged(data.get(positionInDataSet));
    }

    /**
     * Requests the analysis for userId and passes the body to writeRecycler. With the scalars
     * converter, Call<String> delivers the body text unparsed, so the JSON is read by hand with
     * org.json.
     */
    private void get_analysis() {

        progressBar.setVisibility(View.VISIBLE);




       Retrofit retrofit = new Retrofit.Builder()
               .baseUrl(Api.BASE_URL)
               .addConverterFactory(ScalarsConverterFactory.create())   //use for string type
               .build();

        Api api = retrofit.create(Api.class);

        Call<String> call = api.get_analysis(userId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                // A non-2xx status closes the activity; a 2xx with no body only hides the spinner
                // and leaves the detail panel hidden.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        Log.e("get_analysis-->","@ "+response.body().toString());

                        writeRecycler(response.body());

                    }else{
                        Toast.makeText(getApplicationContext(), "No data available.. ", Toast.LENGTH_SHORT).show();
                        Log.e("nullbody-->","@ "+response);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "No data available..", Toast.LENGTH_SHORT).show();
                    Log.e("notsuccess-->","@ "+response);
                    progressBar.setVisibility(View.INVISIBLE);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "No data available..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ",t.toString());
                progressBar.setVisibility(View.INVISIBLE);
                finish();

            }
        });
    }

    /**
     * Expects a top-level JSON array of objects. Keys read with getInt or getString are required:
     * a missing or mistyped one throws into the catch, which closes the activity. video_watched,
     * video_tot and time_spend use opt*, so they fall back to 0 or an empty string. An empty array
     * parses, but data.get(0) then throws and takes the same exit.
     */
    private void writeRecycler(String jsonRes) {

        try {

            JSONArray data_arr = new JSONArray(jsonRes);
            for (int i = 0; i < data_arr.length(); i++) {
                JSONObject jsonObject = data_arr.getJSONObject(i);

                // only checked for presence; items are numbered by their position
                jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String image = jsonObject.getString("image");
                String price = jsonObject.getString("price");
                int easy = jsonObject.getInt("easy");
                int med = jsonObject.getInt("med");
                int diff = jsonObject.getInt("diff");
                int pro = jsonObject.getInt("pro");
                int correct_no = jsonObject.getInt("correct_no");
                int correct_tot = jsonObject.getInt("correct_tot");
                int attempt_no = jsonObject.getInt("attempt_no");
                int attempt_tot = jsonObject.getInt("attempt_tot");
                int video_watched = jsonObject.optInt("video_watched");
                int video_tot = jsonObject.optInt("video_tot");
                String time_spend = jsonObject.optString("time_spend");

                    // Wrapped in a one-element list so it can be appended with addAll.
                    data_item = Collections.singletonList(new Item(i, name, price, image, easy, med, diff, pro, correct_no, correct_tot, attempt_no, attempt_tot, video_watched, video_tot, time_spend));

                    this.data.addAll(data_item);
            }

            itemPicker = findViewById(R.id.item_picker);
            itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
            itemPicker.addOnItemChangedListener(this);
            // The adapter keeps a reference to data, so it is built only after the loop has
            // appended every item.
            infiniteAdapter = InfiniteScrollAdapter.wrap(new AnalysisAdapter(data));
            itemPicker.setAdapter(infiniteAdapter);
            itemPicker.setItemTransitionTimeMillis(300);

            // Items away from the centre shrink down to 60% of full size.
            itemPicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.6f).build());

            // Fills the detail panel for the first item straight away rather than waiting for a
            // carousel change.
            onItemChanged(data.get(0));

            sv_data.setVisibility(View.VISIBLE);
            up_arrow.setVisibility(View.VISIBLE);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "No data available..", Toast.LENGTH_SHORT).show();
            finish();
        }

            // Runs after both the success path and the catch, so the spinner is hidden whether
            // parsing worked or not.
            progressBar.setVisibility(View.INVISIBLE);


    }

    /**
     * Fills the carousel from six fixed sample items, wired the same way as writeRecycler but with
     * a 0.8 minimum scale. Unlike writeRecycler, it leaves up_arrow and progressBar as they are.
     * The items are appended to whatever data already holds.
     */
    public void getData() {
        data_item = Arrays.asList(
                new Item(1, "Physics", "75", "", 70, 40, 55, 76,225, 445, 340, 645, 22, 22, "xx"),
                new Item(2, "Chemistry", "50", "", 66, 44, 50, 40,225, 445, 340, 645, 22, 22, "xx"),
                new Item(3, "Biology", "66", "", 55, 76, 55, 76,225, 445, 340, 645, 22, 22, "xx"),
                new Item(4, "Mathematics", "67", "", 32, 69, 50, 40,225, 445, 340, 645, 22, 22, "xx"),
                new Item(5, "Physics", "58", "", 66, 74, 55, 76,225, 445, 340, 645, 22, 22, "xx"),
                new Item(6, "Basic Maths", "77", "", 40, 69, 40, 50,125, 445, 129, 645, 22, 23, "ww")
        );

        this.data.addAll(data_item);
        itemPicker = findViewById(R.id.item_picker);
        itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
        itemPicker.addOnItemChangedListener(this);
        infiniteAdapter = InfiniteScrollAdapter.wrap(new AnalysisAdapter(data));


        itemPicker.setAdapter(infiniteAdapter);
        itemPicker.setItemTransitionTimeMillis(300);

        itemPicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        onItemChanged(data.get(0));

        sv_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the home view is registered with this listener.
        if (id == R.id.home){
            onBackPressed();
        }

    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /**
     * Takes a View so it can serve as a click handler. It calls the superclass back handling
     * directly, so the onBackPressed override, which only delegates, is never reached from here.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
     */
    private void change_status() {

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.status_color_abc));

    }
    /**
     * Same as change_status, but colours the status bar white.
     */
    private void change_status_white() {

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.white));

    }
    /**
     * Fetches the profile with the stored token, or the literal "loggedOut" when none is stored,
     * and uses Gson to map the body into UserSchema. Only a body whose status equals "success"
     * reaches the header. A null body, any other status or a network failure leaves the header
     * unchanged.
     */
    private void getUserDataFromAPI() {

        SharedPreferences pref = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String userToken = pref.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.getUserProfileInfo(userToken);

        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                // Hides the shared spinner on any response from this call, whatever its outcome.
                progressBar.setVisibility(View.INVISIBLE);

                UserSchema schema = response.body();
                // The constant-first equals keeps a null status from throwing.
                if (schema != null && "success".equals(schema.getStatus())) {
                    initViewElementsWithUserInfo(schema);
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
            }
        });
    }

    /**
     * DiskCacheStrategy.NONE keeps the avatar out of Glide's disk cache, so on each load it is
     * fetched again rather than read from disk.
     */
    private void initViewElementsWithUserInfo(UserSchema schema) {

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(schema.getImage())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(displayImageView);

        userName.setText(schema.getFirstName() + " " + schema.getLastName());
    }
}
