/*
 * Builds the home dashboard and decides, from connectivity and a stored login flag, whether to
 * fill it or send the user to sign-in. onCreateView wires the navigation drawer, shortcut tiles
 * and buttons to other activities, then runs that check, and a swipe refresh repeats the same
 * check. The logged-in path starts separate Retrofit calls for the profile, the subject list, a
 * version check and the notice text, plus Firebase token registration. Each callback updates only
 * its own views, but several of them show and hide the one shared progressBar. The notice card is
 * animated by a CountDownTimer that reads subList, titleList and currentIndex, and it is cancelled
 * before a new notice load or when the view is destroyed.
 */
package com.telravio.aalimlms.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telravio.aalimlms.Activities.ComingSoonActivity;
import com.telravio.aalimlms.Activities.ContactUsActivity;
import com.telravio.aalimlms.Activities.ExamSubListActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.MaterialSubListActivity;
import com.telravio.aalimlms.Activities.NotiListActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.Adapters.SubjectAdapter_t;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.analysis.AnalysisActivity;
import com.telravio.aalimlms.chat.ChatHomeActivity;
import com.telravio.aalimlms.plan.PlanListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Every preference read, intent and network callback goes through mContext, so onAttach must have
 * run before onCreateView and the loaders below are used.
 */
public class DashFragment_t extends Fragment {

    //course
    int mycourseID;

    /**
     * Receives a new adapter each time the subject list arrives, so a refresh replaces the rows
     * rather than adding to them.
     */
    private RecyclerView recyclerViewForCategories = null;
    CircleImageView displayImageView;
    TextView userName, courseName, tv_hi;
    RelativeLayout homePageLayout, signInPlaceholder;
    private ProgressBar progressBar;
    Button signInButton;
    MaterialCardView mcv_notice;
    SwipeRefreshLayout srl;
    ImageView iv_noti, iv_analysis;
    ImageView menu_analysis;

    /**
     * Replaced by a fresh list at the start of each subject load, then filled in the callback and
     * handed to the adapter.
     */
    private ArrayList<Subject> mSections = new ArrayList<>();

    /**
     * The drawer that both the menu icon and the navigation item handler open and close.
     */
    private DrawerLayout dl_t;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView nv_t;
    /**
     * Set in onAttach and used by every callback, including ones that run after the network
     * replies.
     */
    private Context mContext;

    /**
     * Filled from the package versionName in loggedInView before CheckAppVersion sends it; it
     * stays empty if that lookup throws.
     */
    String app_ver = "";
    //slider extra msg

    TextSwitcher simpleTextSwitcher_subject, simpleTextSwitcher_title;

    /**
     * Paired with titleList by index: entry i of each list forms one notice, so both are rebuilt
     * together on every notice load.
     */
    ArrayList<String> subList;
    ArrayList<String> titleList;

    /**
     * Starts at -1 so that the first timer tick moves it to 0 and shows the first notice.
     */
    int currentIndex = -1;
    /**
     * The ticker that rotates the notice texts; it is replaced on each successful notice load.
     */
    CountDownTimer timer;

    LinearLayout llt1, llt2, llt3, llt4, llt5;
    TextView tv_pro_overall;
    LinearLayout ll_last_vdo_new;
    TextView lastvdo_title, lastvdo_duration;
    /**
     * Read from preferences in loggedInView, where it is only logged.
     */
    int userId = 0;

    /**
     * Set by the messaging token callback and read by add_notification_token, which runs only
     * after this field has been assigned.
     */
    String fb_token = "";
    FloatingActionButton mfab_chat;

    //userGuide

    private ViewPager viewPager;
    /**
     * One bullet TextView per guide slide, rebuilt on every page change.
     */
    private TextView[] dots;
    /**
     * Slide layout ids for the guide dialog; alert_dash must set this before addBottomDots or the
     * pager adapter read its length.
     */
    private int[] layouts;
    private LinearLayout dotsLayout;
    private PagerAdapter myViewPagerAdapter;
    private static final String TAG = "Course";

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one has to stay.
     */
    public DashFragment_t() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Kept as a field so code running after the view exists, including async callbacks, can
        // reach the host context.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager adds the returned view to the container itself, so it is not
        // attached here.
        View rootView = inflater.inflate(R.layout.dash_fragment_t, container, false);
        recyclerViewForCategories = rootView.findViewById(R.id.recyclerViewForCategories);

        srl = rootView.findViewById(R.id.srl);
        // The refresh spinner cycles through these four colours while it is shown.
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);

        //for navigationdrawer
        dl_t = rootView.findViewById(R.id.dl_t);
        // The toggle listens to the drawer so its indicator follows the open and closed state;
        // syncState matches it to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), dl_t, R.string.open, R.string.close);
        dl_t.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        nv_t = rootView.findViewById(R.id.nv_t);
        // Each drawer item first flips the drawer state, then starts the screen or dialog that
        // matches its id.
        nv_t.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (dl_t.isDrawerOpen(GravityCompat.START)) {
                    dl_t.closeDrawer(GravityCompat.START);
                } else {
                    dl_t.openDrawer(GravityCompat.START);
                }
                // Ids that match no branch only flip the drawer and start nothing.
                int itemId = item.getItemId();
                if (itemId == R.id.nav_item_analysis) {
                    Intent intent = new Intent(mContext, AnalysisActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_leader) {
                    Intent intent = new Intent(mContext, AnalysisActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_materials) {
                    Intent intent = new Intent(mContext, MaterialSubListActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_refer) {
                    shareAPP();
                } else if (itemId == R.id.nav_item_report_a_problem) {
                    send_report_error_alert();
                } else if (itemId == R.id.nav_item_notification) {
                    Intent intent = new Intent(mContext, NotiListActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_upgrade_to_premium) {
                    Intent intent = new Intent(mContext, PlanListActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_contact_us) {
                    Intent intent = new Intent(mContext, ContactUsActivity.class);
                    startActivity(intent);
                } else if (itemId == R.id.nav_item_quiz) {
                    Intent intent = new Intent(mContext, ExamSubListActivity.class);
                    startActivity(intent);
                }
                // Returning true marks the tapped item as the selected one in the navigation view.
                return true;
            }
        });

        Log.e(" enter-->", "DashFragment_t");
        menu_analysis = rootView.findViewById(R.id.menu_analysis);
        // The menu icon is a second way to open or close the same drawer.
        menu_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl_t.isDrawerOpen(GravityCompat.START)) {
                    dl_t.closeDrawer(GravityCompat.START);
                } else {
                    dl_t.openDrawer(GravityCompat.START);
                }
            }
        });

        iv_noti = rootView.findViewById(R.id.menu_noti);
        iv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), NotiListActivity.class);
                startActivity(i);
            }
        });

        // Hidden by loggedInView once the home layout is shown.
        signInPlaceholder = rootView.findViewById(R.id.signInPlaceHolder);
        signInPlaceholder = rootView.findViewById(R.id.signInPlaceHolder);
        signInButton = rootView.findViewById(R.id.signInButton);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SignInActivity.class);
                startActivity(i);
            }
        });

        mfab_chat = rootView.findViewById(R.id.mfab_chat);
        mfab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ChatHomeActivity.class);
                startActivity(i);
            }
        });

        // Shown by loggedInView and hidden by loggedOutView.
        homePageLayout = rootView.findViewById(R.id.homePageLayout);

        displayImageView = rootView.findViewById(R.id.displayImageView);
        userName = rootView.findViewById(R.id.userName);
        // INVISIBLE keeps the course name's space in the layout, while GONE on tv_hi removes it
        // until the profile load shows it again.
        courseName = rootView.findViewById(R.id.courseName);courseName.setVisibility(View.INVISIBLE);
        tv_hi = rootView.findViewById(R.id.tv_hi);tv_hi.setVisibility(View.GONE);


        simpleTextSwitcher_subject = rootView.findViewById(R.id.simpleTextSwitcher_subject);
        simpleTextSwitcher_title = rootView.findViewById(R.id.simpleTextSwitcher_title);
        mcv_notice = rootView.findViewById(R.id.mc_scroll);
        // Stays hidden until a notice load returns at least one entry.
        mcv_notice.setVisibility(View.GONE);

        llt1 = rootView.findViewById(R.id.llt1);
        llt2 = rootView.findViewById(R.id.llt2);
        llt3 = rootView.findViewById(R.id.llt3);
        llt4 = rootView.findViewById(R.id.llt4);
        llt5 = rootView.findViewById(R.id.llt5);

        // The five tiles each start one screen; the chat tile opens the same screen as the
        // floating chat button.
        llt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ComingSoonActivity.class);
                startActivity(i);
            }
        });
        llt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ExamSubListActivity.class);
                startActivity(i);
            }
        });
        llt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ChatHomeActivity.class);
                startActivity(i);
            }
        });
        llt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MaterialSubListActivity.class);
                startActivity(intent);
            }
        });
        llt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnalysisActivity.class);
                startActivity(intent);
            }
        });

        tv_pro_overall = rootView.findViewById(R.id.item_price);
        // The overall progress label gets this fixed text here, and nothing else in this file
        // changes it.
        tv_pro_overall.setText("75%");

        iv_analysis = rootView.findViewById(R.id.iv_analysis);
        iv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnalysisActivity.class);
                startActivity(intent);
            }
        });


        // Nothing in this file makes the last-video row visible again, so its title and duration
        // views are only looked up.
        ll_last_vdo_new = rootView.findViewById(R.id.ll_last_vdo_new);ll_last_vdo_new.setVisibility(View.GONE);
        lastvdo_title = rootView.findViewById(R.id.lastvdo_title);
        lastvdo_duration = rootView.findViewById(R.id.lastvdo_duration);

        // Must run before the login check below, because loggedInView and its network calls use
        // progressBar straight away.
        initProgressBar(rootView);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; any loading that follows is shown by
                // progressBar instead.
                srl.setRefreshing(false);
                try {
                    boolean isConnected = false;
                    // getActiveNetworkInfo returns null when there is no active network, which the
                    // check below treats as offline.
                    ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    // A network that is still connecting counts as connected, so the loaders may
                    // start before it can carry traffic.
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        isConnected = true;
                    }
                    if (!isConnected) {
                        Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same choice as at startup: userValidity 1 reloads the whole dashboard,
                        // any other value opens sign-in.
                        if(isLoggedIn()) {
                            loggedInView();
                        }else {
                            loggedOutView();
                        }
                    }
                } catch (Exception e) {
                    // An exception here, such as a missing connectivity service, is only printed,
                    // and the refresh does nothing more.
                    e.printStackTrace();
                }
            }
        });

        // Same connectivity and login check as the refresh handler, run once when the view is
        // first built.
        try {
            boolean isConnected = false;
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isConnected = true;
            }
            if (!isConnected) {
                Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
            } else {
                if(isLoggedIn()) {
                    loggedInView();
                }else {
                    loggedOutView();
                }
            }
        } catch (Exception e) {
            // On an exception the view is still returned, with the home layout in its XML state.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * True only when the stored userValidity is exactly 1; a missing key reads as 0 and counts as
     * logged out.
     */
    private boolean isLoggedIn()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        int userValidity = sharedPreferences.getInt("userValidity",0);

        if(userValidity==1) return true;
        return false;
    }
    @Override
    public void onResume(){
        super.onResume();

        isLoggedIn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The notice ticker writes to this view's switchers, so it stops with them.
        if (timer != null) timer.cancel();
    }

    /**
     * Builds a plain-text share intent whose subject is the app label and whose body adds the
     * store link after a blank line; the chooser lets the user pick the target app.
     */
    private void shareAPP() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(mContext));
        String shareBody = "I suggest "+getApplicationName(mContext)+" Learning App. Try it \ud83d\udc4d";
        String shareLink = "https://play.google.com/store/apps/details?id=com.telravio.aalimlms";
        shareBody = shareBody+"\n\n"+shareLink+"\n\n";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * A labelRes of 0 means the label was given as a literal string, so nonLocalizedLabel is used;
     * otherwise the resource is resolved, which gives the localized name.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * True only when "isdont" is 1, the value that alert_dash writes as soon as it builds the
     * guide.
     */
    private boolean isdont_alert()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        int isdont = sharedPreferences.getInt("isdont", 0);
        if (isdont == 1) return true;
        return false;
    }
    /**
     * Order matters only for the version lookup, which must fill app_ver before CheckAppVersion
     * sends it; every request after it is asynchronous, so their callbacks can arrive in any
     * order.
     */
    private void loggedInView() {
        // ANDROID_ID and the stored device_id are only logged here; the device comparison happens
        // in getUserDataFromAPI.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("device_id-->", android_id);


        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);

        // A missing device_id reads as "0".
        String device_id = sharedPreferences.getString("device_id", "0");
        Log.e("device_id_fetch-->", device_id + "");

        userId = sharedPreferences.getInt("userId", 0);
        Log.e("userId-->", userId + "");

        Log.e("id check-->", "device_id matches !!");

        try {
            // getPackageInfo throws if the package cannot be found; the catch then skips the
            // version check but lets the rest of the loading go on.
            PackageInfo pInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            app_ver = pInfo.versionName;
            Log.e("app_version-->", app_ver);
            CheckAppVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getUserDataFromAPI();
        getAllSubjects_teacher();

        //for notification
        askNotificationPermission();

        // The installation id is requested first, and the messaging token is fetched only if that
        // succeeds.
        FirebaseInstallations.getInstance()
                .getId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (task.isSuccessful()) {
                                            fb_token = task.getResult();
                                            Log.e(TAG, "FCM Token: " + fb_token);
                                            // Registration is skipped when the token comes back
                                            // empty.
                                            if (!fb_token.isEmpty()) add_notification_token();
                                        } else {
                                            Log.e(TAG, "getToken failed", task.getException());
                                        }
                                    }
                                });
                    }
                });

        // Starts the notice load; its reply fills and starts the rotating card.
        get_scroll_text();

        // The layouts swap at once, before any of the requests above have answered.
        signInPlaceholder.setVisibility(View.GONE);
        homePageLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Starts sign-in over this screen and hides the home layout; the fragment itself stays in
     * place underneath.
     */
    private void loggedOutView() {
        Intent intent = new Intent(mContext,SignInActivity.class);
        startActivity(intent);
        homePageLayout.setVisibility(View.GONE);
    }

    /**
     * A missing token is sent as "loggedOut" rather than skipping the call, so the server decides
     * the result.
     */
    private void getUserDataFromAPI() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken","loggedOut");
        progressBar.setVisibility(View.VISIBLE);
        // A new Retrofit instance is built for each call; the Gson converter turns the reply into
        // a UserSchema.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        api.getUserProfileInfo(authToken).enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                // The spinner is hidden whether or not the body can be used.
                progressBar.setVisibility(View.INVISIBLE);
                UserSchema user = response.body();
                // The header is changed only for a non-null body whose status is "success"; an
                // error status gives a null body and leaves the header as it was.
                if(user!= null&&user.getStatus().equals("success")){

                    // When a device check applies to this email, a device id that differs from
                    // this device logs the user out. Otherwise the header is filled in.
                    if(Helpers.is_device_check_needed(user.getEmail())){
                        String current_deviceID = Helpers.getDeviceID(mContext);
                        if(!user.getDevice_id().equals(current_deviceID)){
                            Toast.makeText(mContext, "Session expired..Please re-login..", Toast.LENGTH_SHORT).show();
                            Helpers.logout(mContext);
                        } else initViewElementsWithUserInfo(user);
                    }else {
                     initViewElementsWithUserInfo(user);
                    }
                }

            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Glide skips both its disk and memory caches here, so the image is downloaded again on every
     * load instead of being reused from a cache.
     */
    private void initViewElementsWithUserInfo(UserSchema user) {

        progressBar.setVisibility(View.VISIBLE);
        try {
            Glide.with(mContext).asBitmap()
                    .load(user.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(displayImageView);
            // Shows the name as first name, a space, then last name.
            userName.setText(user.getFirstName()+" "+user.getLastName());
            tv_hi.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A failure in the image or name step is logged, and the progress bar is still hidden
            // below.
            Log.e("excc-->", e.toString());
        }
        // The spinner shown above is hidden in the same call, so it is visible only during this
        // synchronous step, not while the image downloads.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Gives the shared progress bar a pulsing SpinKit sprite as its indeterminate drawable.
     */
    private void initProgressBar(View rootView) {
        progressBar = rootView.findViewById(R.id.progressBar);
        Sprite sprite = new MultiplePulse();
        progressBar.setIndeterminateDrawable(sprite);
    }


    /**
     * The list is replaced before the request starts, so a refresh rebuilds the rows from scratch
     * instead of adding duplicates.
     */
    private void getAllSubjects_teacher() {
        progressBar.setVisibility(View.VISIBLE);
        mSections = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken","loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getAllSubjects_teacher(authToken).enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {
                // A null body, as from an error status, sets no adapter, and the spinner is still
                // hidden below.
                List<SubjectSchema> subjects = response.body();
                if(subjects != null){
                    for(SubjectSchema subjectSchema: subjects){
                        // Each schema becomes one Subject, copied field by field in the order the
                        // constructor takes them.
                        mSections.add(new Subject(subjectSchema.getId(),subjectSchema.getTitle(),subjectSchema.getThumbnail(),
                                subjectSchema.getCompletedLessonNumber(),subjectSchema.getVideoCount(),
                                subjectSchema.getIcon(),subjectSchema.getSchedule_status(),subjectSchema.getSchedule_date(),
                                subjectSchema.getCourse_title(),subjectSchema.getFree()));
                    }
                    initSubjectRecyclerView();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new adapter is attached on every load; a grid with one span lays the subjects out in a
     * single column.
     */
    private void initSubjectRecyclerView() {
        SubjectAdapter_t subjectAdapter = new SubjectAdapter_t(mContext, mSections);
        recyclerViewForCategories.setAdapter(subjectAdapter);
        recyclerViewForCategories.setLayoutManager(new GridLayoutManager(mContext, 1));
    }
    /**
     * The scalars converter hands back the raw body as a String, which is then parsed with
     * org.json.
     */
    private void CheckAppVersion() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.CheckAppVersion(app_ver).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status has no body; there is nothing to check then.
                if (response.body() == null) return;
                Log.e("CheckAppVersion : ", response.body().toString());

                try {
                    // For example, a body of {"status":1} opens the update dialog and {"status":0}
                    // does nothing; a body that is not JSON or has no status throws JSONException,
                    // which is ignored.
                    JSONObject jsonobject = new JSONObject(response.body());
                    int status = jsonobject.getInt("status");
                    if (status == 1) {
                        View promptView = LayoutInflater.from(mContext).inflate(R.layout.update_prompt, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setView(promptView);
                        // Not cancelable, so back presses and outside taps do not close it; one of
                        // the two buttons must be chosen.
                        builder.setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog_enter, int which) {
                                        try {
                                            // Update restarts MainActivity with both the "cancel"
                                            // and "update" extras, while Cancel passes only
                                            // "cancel"; CLEAR_TOP reuses an existing MainActivity
                                            // and removes the screens above it.
                                            Intent intent = new Intent(mContext, MainActivity.class);
                                            intent.putExtra("cancel", "cancel");
                                            intent.putExtra("update", "update");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Exception", e.toString() + "@");
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog_back, int which) {
                                try {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("cancel", "cancel");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("Exception----", e.toString() + "@");
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        try {
                            // show can throw if the reply arrives after the host window is no
                            // longer valid; the catch only logs it.
                            alertDialog.show();
                        } catch (Exception e) {
                            Log.e("Exception", e.toString() + "@");
                        }
                    }
                } catch (JSONException err) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }
    /**
     * Loads the notice entries as raw text and, when there are any, starts a timer that cycles
     * subject and title pairs on the card.
     */
    private void get_scroll_text() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken","loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.get_scroll_text(authToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A reply that comes after the fragment has left its screen is dropped.
                if (getView() == null) return;
                // Only a 200 response is parsed; any other code (its body is null) leaves the
                // notice card as it was.
                String res = response.body();
                if(response.code() == 200){

                    // The new lists replace the old ones; the old timer is cancelled right after,
                    // so it does not go on reading them.
                    subList = new ArrayList<>();
                    titleList = new ArrayList<>();
                    // The previous load's timer stops here, so it never reads the new lists.
                    if (timer != null) timer.cancel();
                    // Reset so the first tick of the new timer shows entry 0.
                    currentIndex = -1;

                    try {
                        // The body must be a JSON array of objects, each with string "subject" and
                        // "title" keys; a missing key or bad JSON jumps to the catch, which hides
                        // the card.
                        JSONArray jsonArray = new JSONArray(res);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e("get_scroll_text : ", "entered loop " + i);
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String subject = jsonObject.getString("subject");
                            subList.add(subject);

                            String title = jsonObject.getString("title");
                            titleList.add(title);

                        }


                        if(subList.size() >= 1) {
                            mcv_notice.setVisibility(View.VISIBLE);
                            // A ViewSwitcher holds at most two children and setFactory adds two,
                            // so the old views must be removed first or a second load would throw.
                            simpleTextSwitcher_subject.removeAllViews();
                            // The subject line uses bold 18sp white text, and the title line below
                            // uses plain 13sp white text.
                            simpleTextSwitcher_subject.setFactory(new ViewSwitcher.ViewFactory() {
                                public View makeView() {
                                    // create new textView and set the properties like colour, size etc
                                    TextView myText = new TextView(getActivity());
                                    myText.setGravity(Gravity.TOP);myText.setTextSize(18);
                                    myText.setTypeface(Typeface.DEFAULT_BOLD);
                                    myText.setTextColor(getResources().getColor(R.color.white));
                                    return myText;
                                }
                            });

                            simpleTextSwitcher_title.removeAllViews();
                            simpleTextSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
                                public View makeView() {
                                    // create new textView and set the properties like colour, size etc
                                    TextView myText = new TextView(getActivity());
                                    myText.setGravity(Gravity.TOP);myText.setTextSize(13);
                                    myText.setTextColor(getResources().getColor(R.color.white));
                                    return myText;
                                }
                            });


                            // Both switchers share the same two Animation objects, so subject and
                            // title slide together.
                            Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                            Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                            simpleTextSwitcher_subject.setInAnimation(in);
                            simpleTextSwitcher_subject.setOutAnimation(out);

                            simpleTextSwitcher_title.setInAnimation(in);
                            simpleTextSwitcher_title.setOutAnimation(out);

                                    // A total of 1,000,000,000 ms, roughly 11.5 days, with a tick
                                    // every 4000 ms, keeps the rotation going for as long as the
                                    // view is likely to stay open.
                                    timer = new CountDownTimer(1000000000, 4000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                            // Wraps at the end of the list: with 3 entries the
                                            // index runs 0, 1, 2, then 3 is reset to 0.
                                            currentIndex++;
                                            if(currentIndex == subList.size()){
                                                currentIndex = 0;
                                            }
                                            // Both lists get the same index, which keeps each
                                            // subject with its own title.
                                            simpleTextSwitcher_subject.setText(subList.get(currentIndex));
                                            simpleTextSwitcher_title.setText(titleList.get(currentIndex));

                                        }
                                        @Override
                                        public void onFinish() {
                                        }
                                    };
                            timer.start();

                        }else{
                            // An empty array hides the card, and no timer is started.
                            mcv_notice.setVisibility(View.GONE);
                        }



                    } catch (JSONException err) {
                        // The card is hidden even if some entries were parsed before the error.
                        mcv_notice.setVisibility(View.GONE);
                        Log.e("JSONException-->", err.toString());
                    }

                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Removes the login, token and device keys, each with its own synchronous commit, plus the
     * stored course id in a second preference file; after this isLoggedIn returns false.
     */
    private void clearAllTheSharedPreferencesValues(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("userId").commit();
        sharedPreferences.edit().remove("userValidity").commit();
        sharedPreferences.edit().remove("userFirstName").commit();
        sharedPreferences.edit().remove("userLastName").commit();
        sharedPreferences.edit().remove("userRole").commit();
        sharedPreferences.edit().remove("userToken").commit();
        sharedPreferences.edit().remove("status").commit();
        sharedPreferences.edit().remove("device_id").commit();

        SharedPreferences sharedPreferences_mycourse = mContext.getSharedPreferences(Helpers.SHARED_mycourse,Context.MODE_PRIVATE);
        sharedPreferences_mycourse.edit().remove("mycourseID").commit();

    }

    /**
     * Shows a four-slide guide in a dialog; layouts must be set before addBottomDots(0), which
     * reads its length.
     */
    public void alert_dash() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View guideView = getLayoutInflater().inflate(R.layout.alert_dash_slide, null);
        builder.setView(guideView);

        viewPager = guideView.findViewById(R.id.view_pager);
        dotsLayout = guideView.findViewById(R.id.layoutDots);
        layouts = new int[]{
                R.layout.dash_slide1,
                R.layout.dash_slide2,
                R.layout.dash_slide3,
                R.layout.dash_slide4};

        addBottomDots(0);

        // The adapter reads layouts, so it is created only after the array above is assigned.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.scrollBy(0, layouts.length);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // OK also writes "isdont" = 1 before closing, which repeats the write made below when the
        // dialog is built.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("isdont",1);
                editor.apply();
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();

        // The "got it" button inside the slides closes the dialog directly; the isShowing check
        // avoids cancelling one that is already closed.
        Button btn_gotit = guideView.findViewById(R.id.btn_gotit);
        btn_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } catch (Exception e) {
                    Log.e("Exc-al-", e.toString());
                }
            }
        });

        // The flag is written as soon as the dialog is built, so isdont_alert returns true
        // afterwards no matter which button is pressed.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isdont",1);
        editor.apply();//to not show again & again..

        dialog.show();

    }
    //	viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Redraws the dots so that the newly selected page's dot is highlighted.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * All dots are rebuilt on each call; both colour arrays are indexed by the current page, so
     * each needs at least layouts.length entries. For example, on page 2 every dot takes
     * colorsInactive[2], then dot 2 takes colorsActive[2].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = mContext.getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = mContext.getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(mContext);
            // The HTML entity is turned into a single bullet character for each dot.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Inflates one slide per position into the pager and uses the inflated view itself as the page
     * key, so isViewFromObject compares by identity and destroyItem removes that same view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without attaching, then added by hand, because the pager
            // expects instantiateItem to add the view itself.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * Sends the current fb_token with the stored auth token; the result is only logged, and the
     * shared spinner is hidden in both callbacks.
     */
    private void add_notification_token() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken","loggedOut");
        Api api = retrofit.create(Api.class);
        Log.e("fb_token-->", fb_token+" @");
        api.add_notification_token(fb_token, authToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.e("noti-onResponse-->","add_notification_token success");
                }else {
                    Log.e("noti-onResponse-->","add_notification_token fail");
                }
                progressBar.setVisibility(View.GONE);}
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("noti-onFailure--> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Asks for a problem description in a dialog that cannot be cancelled by tapping outside;
     * Submit sends only non-empty text, and AlertDialog closes the dialog after either button.
     */
    private void send_report_error_alert() {
        View promptView = LayoutInflater.from(mContext).inflate(R.layout.report_problem_prompt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promptView);

        final EditText et_newmsg = promptView.findViewById(R.id.et_new_msg);

        builder.setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog_enter, int which) {
                        try {
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);
                            // A missing token falls back to the literal "token" rather than
                            // stopping the report.
                            String token = sharedPreferences.getString("userToken","token");
                            String message = et_newmsg.getText().toString();
                            // An empty message shows a toast instead of sending; the dialog still
                            // closes, so the user has to open it again.
                            if(!message.equals("")){
                                send_report_error(token, message);
                            }else Toast.makeText(mContext, "Please provide the issue in detail..", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Log.e("error-->", e.toString());
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_back, int which) {
                dialog_back.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Posts the report with the shared spinner shown until the reply; only a successful reply
     * shows the thank-you toast.
     */
    private void send_report_error(String token, String message) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.send_report_error(token, message).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.e("onResponse-->","send flag success");
                    Toast.makeText(mContext, "We have received your We will get back to soon..", Toast.LENGTH_LONG).show();
                }else {
                    Log.e("onResponse-->","send flag fail");
                }
                progressBar.setVisibility(View.GONE);}
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure-end flag-> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires; the result is only logged.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // FCM SDK (and your app) can post notifications.
                    Log.e("=============-->","FCM SDK (and your app) can post notifications.");
                } else {
                    Log.e("=============-->","Inform user that that your app will not show notifications");
                }
            });

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33; below that the method does
     * nothing.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The system prompt is launched only when the permission is not already granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
                Log.e("=============-->","FCM SDK (and your app) can post notifications.");
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
