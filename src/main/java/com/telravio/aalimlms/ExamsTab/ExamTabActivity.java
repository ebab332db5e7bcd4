/*
 * Loads the exams for one course and subject and shows them in a tabbed pager. onCreate runs
 * initial_setup first, which reads the stored token and intent ids, wires the views and adds the
 * tabs; only then, when connected, it runs fetch_data, which needs those views. fetch_data sends
 * an asynchronous request, and on status "1" its callback stores the active, upcoming and
 * completed arrays in fields and calls setupViewPagerData to hand them to the pager adapter.
 * Status "0", an HTTP error or a network failure show the no-data placeholder instead, and pulling
 * to refresh repeats the fetch.
 */
package com.telravio.aalimlms.ExamsTab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.tabs.TabLayout;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ExamTabActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String auth_token="";
    SwipeRefreshLayout swipe_refresh;
    TextView tv_page_title, tv_page_sub_title;
    /**
     * Active, upcoming and completed exam arrays from the last status "1" response; they are null
     * until one arrives, so setupViewPagerData must not run before that.
     */
    JSONArray ja_one, ja_two, ja_three;
    private ProgressBar progressBar;
    RelativeLayout placeholder_nodata;
    LinearLayout ll_content;
    /**
     * Both stay 0 when the intent has no subjectID extra, and are sent as they are to the
     * exam_page request.
     */
    int courseId=0,subjectID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams_tab);
        initial_setup();
        if (NetworkCheck.isConnect(ExamTabActivity.this)) {
            fetch_data();
        }
    }

    private void initial_setup(){

        // read the stored token and the ids passed in the intent
        SharedPreferences tempPref = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // An empty token is used when none has been stored, and the request is still sent with it.
        auth_token = tempPref.getString("userToken", "");
        // Both ids are read only when subjectID is present, so a courseID extra on its own is
        // ignored.
        if (getIntent().hasExtra("subjectID")){
            courseId = getIntent().getIntExtra("courseID",0);
            subjectID = getIntent().getIntExtra("subjectID",0);
            Log.e("courseId intent-->", "-->"+courseId);
            Log.e("subjectID intent-->", "-->"+subjectID);
        }

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        progressBar = findViewById(R.id.progressBar);
        Sprite sprite = new MultiplePulse();
        progressBar.setIndeterminateDrawable(sprite);

        tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_sub_title = findViewById(R.id.tv_page_sub_title);
        ll_content = findViewById(R.id.ll_content);
        placeholder_nodata = findViewById(R.id.nodataPlaceHolder);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A pull fetches again only when connected; without a connection nothing else is done
        // here.
        swipe_refresh.setOnRefreshListener(() -> {
            if (NetworkCheck.isConnect(ExamTabActivity.this)){
                fetch_data();
            }
        });

        tv_page_title.setText("Quiz");
        tv_page_sub_title.setText("Choose a Quiz");

        initViewPagerComponents();
    }

    // init view for tab layout
    private void initViewPagerComponents(){

        // There is one title, so one tab is added and the adapter below receives a tab count of 1.
        String[] titles = {"Active"};

        tabLayout = findViewById(R.id.tab_layout);

        for (int i = 0; i < titles.length; i++) { // one tab per title
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupViewPagerData(){
        viewPager = findViewById(R.id.view_pager);
        Log.e("ja_one-->", "-->"+ja_one.toString());
        Log.e("ja_two-->", "-->"+ja_two.toString());
        Log.e("ja_three-->", "-->"+ja_three.toString());
        // The tab count comes from the tabs added in initViewPagerComponents, which therefore must
        // run first; the refresh layout and all three arrays go to the adapter.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, swipe_refresh, ja_one, ja_two, ja_three);
        viewPager.setAdapter(adapter);
        // Swiping pages moves the selected tab, and the listener below makes tapping a tab move
        // the page, so the two stay in step.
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

    private void fetch_data(){

        // The spinner is turned on before the call and turned off in both callbacks.
        swipe_refresh.setRefreshing(true);

        // The scalars converter delivers the body as a raw String, which is parsed by hand with
        // org.json below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<String> call = api.exam_page(courseId, subjectID, auth_token);

        // enqueue runs the call off the main thread; Retrofit on Android delivers these callbacks
        // on the main thread, so the views are updated directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.e("call-->", "-->"+call.request());
                Log.e("response-->", "-->"+response.body());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject root = new JSONObject(response.body());
                            // getString throws when status or message is missing; the catch below
                            // only logs it, and the views stay as they were.
                            String status = root.getString("status");
                            String message = root.getString("message");
                            // Status "0" shows the server message and the placeholder; any status
                            // other than "0" or "1" changes nothing but the spinner.
                            if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                placeholder_nodata.setVisibility(View.VISIBLE);
                                ll_content.setVisibility(View.GONE);
                            }
                             else if (status.equals("1")) {

                                JSONObject jsonObject = root.getJSONObject("data");

                                ja_one = new JSONArray();
                                // Each getJSONArray throws if its key is absent or not an array;
                                // the pager is then not rebuilt and the earlier visibility stays.
                                ja_one = jsonObject.getJSONArray("active");
                                ja_two = new JSONArray();
                                ja_two = jsonObject.getJSONArray("upcoming");
                                ja_three = new JSONArray();
                                ja_three = jsonObject.getJSONArray("completed");

                                placeholder_nodata.setVisibility(View.GONE);
                                ll_content.setVisibility(View.VISIBLE);
                                // Runs only after all three arrays are set, since it logs each of
                                // them.
                                setupViewPagerData();
                            }

                        } catch (Exception e) {
                            Log.e("ee-->", e.toString());
                        }
                    }
                }
                else {
                    ll_content.setVisibility(View.GONE);
                    placeholder_nodata.setVisibility(View.VISIBLE);
                }
                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network errors land here and show the placeholder.
                Log.e("tttt-->", "-->"+t.toString());
                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);
                progressBar.setVisibility(View.INVISIBLE);
                ll_content.setVisibility(View.GONE);
                placeholder_nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and falls back to the default back
     * navigation.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
