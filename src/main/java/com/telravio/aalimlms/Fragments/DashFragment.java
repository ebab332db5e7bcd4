/*
 * Builds the student home dashboard: a navigation drawer, four shortcut tiles, a contact button, a
 * profile header and the subject list for the student's course. onCreateView wires every view and
 * then picks loggedInView or loggedOutView from the userValidity flag in shared preferences, so
 * mContext, which is set in onAttach, must already exist by then. loggedInView starts separate
 * Retrofit requests for the profile, the courses, the app version check and, through Firebase, the
 * push token. The course response stores mycourseID and only then asks for the subjects, which
 * fill the RecyclerView. All requests read the userToken preference as their auth value and share
 * one progress bar.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.clans.fab.FloatingActionButton;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telravio.aalimlms.Activities.ChangeCourseActivity;
import com.telravio.aalimlms.Activities.ComingSoonActivity;
import com.telravio.aalimlms.Activities.ContactUsActivity;
import com.telravio.aalimlms.Activities.ExamSubListActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.MaterialSubListActivity;
import com.telravio.aalimlms.Activities.NotiListActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.Adapters.SubjectAdapter;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Plain fields hold state shared by click handlers and asynchronous callbacks; Retrofit on Android
 * delivers enqueue callbacks on the main thread, so these fields are only touched from that thread
 * here.
 */
public class DashFragment extends Fragment {

    ImageView menu_analysis,iv_noti;
    SwipeRefreshLayout srl;
    RelativeLayout homePageLayout, signInPlaceholder;
    String app_ver = "";
    /**
     * Course id taken from the last entry of the my-courses response. It is 0 until that response
     * arrives, and it is both saved to the course preference file and sent with the subjects
     * request.
     */
    int mycourseID;
    CircleImageView displayImageView;
    TextView userName, courseName, tv_hi, tb_name, tb_course, lastvdo_title, lastvdo_duration;
   private Context mContext;
    Button signInButton;
    MaterialCardView mcv_notice;
    private ProgressBar progressBar;
    LinearLayout ll_last_vdo_new;
    int userId = 0;
    FloatingActionButton fab_menu_item;

    private static final String TAG = "Course";
    /**
     * Firebase messaging token, filled in by the getToken callback in loggedInView;
     * add_notification_token reads it, so it is called only after this field is set and found
     * non-empty.
     */
    String fb_token = "";
    /**
     * Elapsed-realtime of the last accepted tile tap. All four tiles share it, so one 1000 ms
     * window covers taps on any of them, not just repeats of the same tile.
     */
    long mLastClickTime = 0;
    LinearLayout ll_top_menu, ll_top_menu_1, ll_top_menu_2, ll_top_menu_3,ll_top_menu_4;

    /**
     * When labelRes is 0 the manifest gave the label as literal text, so nonLocalizedLabel is
     * used; otherwise the string resource is resolved for the current locale.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private DrawerLayout dl;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView nv;
    /**
     * Prefilled text for the chat opened by the floating button; it is set again on every tap
     * before the link is built.
     */
    String msg = "";
    /**
     * Phone number for that chat. It is empty until the profile response arrives, then holds a
     * fixed default or the profile's query number.
     */
    String toNumber = "";
    private RecyclerView recyclerViewForCategories = null;
    /**
     * Subjects of the current course in server order; a new list replaces it on each load, and
     * that list is handed to SubjectAdapter.
     */
    private ArrayList<Subject> mSections = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.dash_fragment, container, false);

        recyclerViewForCategories = v.findViewById(R.id.recyclerViewForCategories);

        srl = v.findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        dl = v.findViewById(R.id.dl);
        // syncState makes the toggle indicator match whether the drawer is currently open or
        // closed.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), dl,R.string.open, R.string.close);
        dl.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        nv = v.findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Every selection flips the drawer, closing it when open and opening it otherwise,
                // before the chosen screen is started.
                if(dl.isDrawerOpen(Gravity.START)) {
                    dl.closeDrawer(Gravity.START);
                }
                else {
                    dl.openDrawer(Gravity.START);

                }

                int id = item.getItemId();

                // Most ids start an activity; the analysis and leader items both open
                // AnalysisActivity, while refer and report stay inside this fragment as a share
                // chooser and a dialog.
                if(id == R.id.nav_item_analysis)
                {
                    Intent intent = new Intent(mContext, AnalysisActivity.class);
                    startActivity(intent);

                } else   if(id == R.id.nav_item_materials)
                {
                    Intent intent = new Intent(mContext, MaterialSubListActivity.class);
                    startActivity(intent);

                } else   if(id == R.id.nav_item_leader)
                {
                    Intent intent = new Intent(mContext, AnalysisActivity.class);
                    startActivity(intent);

                } else   if(id == R.id.nav_item_refer)
                {
                    shareAPP();

                } else   if(id == R.id.nav_item_report_a_problem)
                {
                    send_report_error_alert();

                } else  if(id == R.id.nav_item_notification)
                {
                    Intent intent = new Intent(mContext, NotiListActivity.class);
                    startActivity(intent);

                } else if(id == R.id.nav_item_upgrade_to_premium)
                {
                    Intent intent = new Intent(mContext, PlanListActivity.class);
                    startActivity(intent);

                }else  if(id == R.id.nav_item_contact_us)
                {
                    Intent i = new Intent(mContext, ContactUsActivity.class);
                    startActivity(i);

                }
                else if(id == R.id.nav_item_change_course)
                {
                    Intent i = new Intent(mContext, ChangeCourseActivity.class);
                    startActivity(i);

                } else if(id == R.id.nav_item_quiz)
                {
                    Intent i = new Intent(mContext, ExamSubListActivity.class);
                    startActivity(i);

                }
                // Returning true marks the tapped item as selected; an id not matched above still
                // returns true but opens nothing.
                return true;
            }


        });

        Log.e(  " enter-->" , "DashFragment");

        menu_analysis = v.findViewById(R.id.menu_analysis_alt);
        // The menu icon toggles the drawer the same way the drawer items do.
        menu_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dl.isDrawerOpen(Gravity.START)) {
                    dl.closeDrawer(Gravity.START);
                }
                else {
                    dl.openDrawer(Gravity.START);
                }
            }
        });

        iv_noti = v.findViewById(R.id.menu_noti);
        iv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotiListActivity.class);
                startActivity(intent);

            }
        });
        signInPlaceholder = v.findViewById(R.id.signInPlaceHolder);
        signInPlaceholder = v.findViewById(R.id.signInPlaceHolder);
        signInButton = v.findViewById(R.id.signInButton);
        // Opens the sign-in screen on top; this fragment stays in the back stack behind it.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SignInActivity.class);
                startActivity(i);

            }
        });

        fab_menu_item = v.findViewById(R.id.fab_menu_item);

        // Opens a chat with toNumber prefilled with msg, but only if the package checked below is
        // installed and can handle the link.
        fab_menu_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                PackageManager packageManager = mContext.getPackageManager();
                try {
                    msg = "Please provide more details of your courses";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // then nothing opens and the exception is only printed.
                    if (packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA) != null) {

                        Log.e( "toNumber-->" ,"-->"+toNumber);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The text is URL-encoded so spaces and punctuation survive in the query;
                        // URLEncoder turns each space into '+', so "Please provide" becomes
                        // "Please+provide". If the profile has not loaded yet, toNumber is empty
                        // and so is the phone parameter.
                        String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(msg, "UTF-8");
                        // Restricting the intent to that package keeps the link from opening in a
                        // browser or another app.
                        intent.setPackage("com.whatsapp");
                        intent.setData(Uri.parse(url));
                        // resolveActivity returns null when no activity matches, which avoids an
                        // ActivityNotFoundException from startActivity.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e( "error-->" ,""+e.toString());
                }

            }
        });

        ll_top_menu = v.findViewById(R.id.ll_top_menu);

        // The tile row fades in for 1000 ms each time the view is created, including after the
        // fragment's view is rebuilt.
        YoYo.with(Techniques.FadeInUp)
                .duration(1000)
                .playOn(ll_top_menu);

        ll_top_menu_1 = v.findViewById(R.id.ll_top_menu_1);

        // Each of the four tiles follows the same steps: check the network, drop taps inside the
        // shared debounce window, pulse the tile, then start its screen.
        ll_top_menu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConnectivityManager cM = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = cM.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null with no active network, so the toast is
                    // shown; a network still connecting counts as connected.
                    boolean connected = nInfo != null && nInfo.isConnectedOrConnecting();
                    if (!connected) {
                        Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                    } else {


                        // Example: a tap on any tile at 5000 ms is accepted and stored; a tap on
                        // another tile at 5600 ms gives 600 < 1000 and is dropped; a tap at 6100
                        // ms gives 1100 and is accepted.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The 500 ms pulse runs while the next activity starts; a failure to
                        // animate is only logged, so navigation still happens.
                        try {
                            YoYo.with(Techniques.Pulse)
                                    .duration(500)
                                    .playOn(ll_top_menu_1);
                        } catch (Exception e) {
                            Log.e("Exception--", "-->" + e.toString());
                        }

                        // The first tile leads to ComingSoonActivity.
                        Intent intent = new Intent(mContext, ComingSoonActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ll_top_menu_2 = v.findViewById(R.id.ll_top_menu_2);

        // Same steps as the first tile, with the analysis screen as target.
        ll_top_menu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConnectivityManager cM = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = cM.getActiveNetworkInfo();
                    boolean connected = nInfo != null && nInfo.isConnectedOrConnecting();
                    if (!connected) {
                        Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                    } else {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        try {
                            YoYo.with(Techniques.Pulse)
                                    .duration(500)
                                    .playOn(ll_top_menu_2);
                        } catch (Exception e) {
                            Log.e("Exception--", "-->" + e.toString());
                        }

                        Intent intent = new Intent(mContext, AnalysisActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ll_top_menu_3 = v.findViewById(R.id.ll_top_menu_3);

        // Same steps as the first tile, opening the chat home screen.
        ll_top_menu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConnectivityManager cM = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = cM.getActiveNetworkInfo();
                    boolean connected = nInfo != null && nInfo.isConnectedOrConnecting();
                    if (!connected) {
                        Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                    } else {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        try {
                            YoYo.with(Techniques.Pulse)
                                    .duration(500)
                                    .playOn(ll_top_menu_3);
                        } catch (Exception e) {
                            Log.e("Exception--", "-->" + e.toString());
                        }

                        Intent intent = new Intent(mContext, ChatHomeActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ll_top_menu_4 = v.findViewById(R.id.ll_top_menu_4);

        // Same steps as the first tile, opening the exam subject list.
        ll_top_menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConnectivityManager cM = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = cM.getActiveNetworkInfo();
                    boolean connected = nInfo != null && nInfo.isConnectedOrConnecting();
                    if (!connected) {
                        Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                    } else {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        try {
                            YoYo.with(Techniques.Pulse)
                                    .duration(500)
                                    .playOn(ll_top_menu_4);
                        } catch (Exception e) {
                            Log.e("Exception--", "-->" + e.toString());
                        }

                        Intent intent = new Intent(mContext, ExamSubListActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        homePageLayout = v.findViewById(R.id.homePageLayout);
        displayImageView = v.findViewById(R.id.displayImageView);
        userName = v.findViewById(R.id.userName);
        courseName = v.findViewById(R.id.courseName);
        // INVISIBLE keeps the course line's space in the layout until getMyCourses shows it; the
        // greeting stays GONE until the profile arrives.
        courseName.setVisibility(View.INVISIBLE);
        tv_hi = v.findViewById(R.id.tv_hi);
        tv_hi.setVisibility(View.GONE);
        tb_name = v.findViewById(R.id.tb_name);
        tb_course = v.findViewById(R.id.tb_course);
        mcv_notice = v.findViewById(R.id.mc_scroll);
        // The notice card and the last-video row start hidden, and nothing in this class makes
        // them visible again.
        mcv_notice.setVisibility(View.GONE);

        ll_last_vdo_new = v.findViewById(R.id.ll_last_vdo_new);

        ll_last_vdo_new.setVisibility(View.GONE);

        lastvdo_title = v.findViewById(R.id.lastvdo_title);

        lastvdo_duration = v.findViewById(R.id.lastvdo_duration);

        initProgressBar(v);
        // Pull-to-refresh re-runs the whole login check and, when logged in, issues every request
        // again, including the push token registration.
        srl.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; loading is shown by progressBar instead.
            srl.setRefreshing(false);

            try {
                ConnectivityManager cM = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nInfo = cM.getActiveNetworkInfo();
                boolean connected = nInfo != null && nInfo.isConnectedOrConnecting();
                if (!connected) {
                    Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                } else {
                    if (isLoggedIn()) {
                        loggedInView();
                        // user signed in
                    } else {
                        loggedOutView();
                        // user signed out
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // The temp_reg_phone preference is reset to an empty string every time this view is
        // created; apply writes it asynchronously.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("temp_reg_phone", "");
        editor.apply();

        // Same choice as the refresh handler, made once when the view is first built.
        if (isLoggedIn()) {
            loggedInView();
            // user signed in
        } else {
            loggedOutView();
            // user signed out
        }
        return v;
    }


    /**
     * Every preference read, Retrofit callback and intent here uses mContext, which is only set in
     * this step, so it must run before onCreateView; the fragment lifecycle ensures that.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    //user validation
    private boolean isLoggedIn() {
        // A missing key reads as 0, so a fresh install counts as logged out; only the exact value
        // 1 means logged in.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("userValidity", 0) == 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void shareAPP() {

        // Builds a plain-text share with the app label as subject and a store link in the body.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(mContext));
        String shareMessage = "I suggest "+ getApplicationName(mContext) +" Learning App. Try it "+ "\uD83D\uDC4D";
        shareMessage = shareMessage + "\n\nhttps://play.google.com/store/apps/details?id=com.telravio.aalimlms\n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // createChooser makes the system list the target apps every time instead of reusing a
        // remembered default.
        startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    private void loggedInView() {

        // The system ANDROID_ID and the stored device_id are read and logged only here; the actual
        // device comparison happens in getUserDataFromAPI through Helpers.getDeviceID.
        String devId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("device_id-->","-->"+ devId);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String user_fetch_dev_id = sharedPreferences.getString("device_id", "0");

        Log.e("device_id_fetch-->","-->"+ user_fetch_dev_id);
        userId = sharedPreferences.getInt("userId", 0);

        Log.e("userId-->", "" + userId);

        Log.e("id check-->","device_id matches !!");
        try {
            // app_ver is the field CheckAppVersion sends, so it is set first; if getPackageInfo
            // throws, the version check is skipped.
            String app_version = "dev";
            try {
                PackageInfo pInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                app_version = pInfo.versionName;
                Log.e("app_version-->","-->"+app_version);
                app_ver = pInfo.versionName;
                CheckAppVersion();
            } catch (Exception e) {
                 e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

       // The profile and course requests are enqueued independently, so their responses can arrive
       // in either order and each callback updates only its own views.
       getUserDataFromAPI();

       getMyCourses();

        // Runs on every logged-in view build; once the permission is granted it only logs.
        askNotificationPermission();

       // The installation id is fetched first; the messaging token is requested only when that
       // succeeds, and only a non-empty token is sent to the server.
       FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "getInstanceId failed", task.getException());

                } else {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {
                                    if (task.isSuccessful()) {
                                        fb_token = task.getResult();
                                        Log.e(TAG, "FCM Token received");
                                        if (!fb_token.isEmpty()) {
                                            add_notification_token();
                                        }
                                    } else {
                                        Log.e( TAG ,"getToken failed", task.getException());
                                    }
                                }

                            });
                }
            }
        });

        // The home layout is shown right away, before any response, so header fields keep their
        // layout defaults until the profile arrives.
        signInPlaceholder.setVisibility(View.GONE);
        homePageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the sign-in screen and hides the home layout; the sign-in placeholder's visibility is
     * left as the layout sets it.
     */
    private void loggedOutView() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        startActivity(intent);

        homePageLayout.setVisibility(View.GONE);
    }

    private void getUserDataFromAPI() {

        //retrieving token from shared preferences
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // With no stored token the literal "loggedOut" is sent as the auth value.
        String token = sharedPreferences.getString("userToken", "loggedOut");


        // Shown here and hidden in both callbacks, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        //get method call to api
        Call<UserSchema> call = api.getUserProfileInfo(token);

        // Runs asynchronously; the UI changes happen in the callbacks below.
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {

                Log.e("userdata-->" ,"-->"+ call.request());

                // Hidden before the body is examined, so a rejected or empty response still clears
                // the bar.
                progressBar.setVisibility(View.INVISIBLE);

                UserSchema receivedData = response.body();
                // A null body, which Retrofit gives for a non-2xx response, or a status other than
                // "success" leaves the header unchanged.
                if (receivedData != null) {
                    if (receivedData.getStatus().equals("success")) {
                        // When the server says this account needs a device check and the device id
                        // it returns differs from this device's, the session is ended through
                        // Helpers.logout. Otherwise the profile fields are filled in.
                        if (Helpers.is_device_check_needed(receivedData.getEmail())) {
                            if(!receivedData.getDevice_id().equals(Helpers.getDeviceID(mContext))){
                                Toast.makeText(mContext, "Session expired..Please re-login..", Toast.LENGTH_SHORT).show();
                                Helpers.logout(mContext);
                            } else initViewElementsWithUserInfo(receivedData);
                        } else {
                            initViewElementsWithUserInfo(receivedData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Log.e("userdata-->" ,"-->"+ call.request());

                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fills the header from the profile and copies the institute contact details to preferences
     * for other screens to read.
     */
    private void initViewElementsWithUserInfo(UserSchema user) {

        progressBar.setVisibility(View.VISIBLE);
        try {
            // Glide loads the image off the main thread and sets it on displayImageView when
            // ready.
            Glide.with(mContext).asBitmap().load(user.getImage())
                    .into(displayImageView);


            userName.setText(user.getFirstName() + " " + user.getLastName());
            tb_name.setText(user.getFirstName());

            tv_hi.setVisibility(View.VISIBLE);

            // Starts from a fixed default and switches to the profile's query number only when
            // that is non-null and non-empty.
            toNumber = "915550100100";

            if (user.getQuery_number() != null && !user.getQuery_number().equals("")) {
                toNumber =  user.getQuery_number();
            }

            Log.e("toNumber->",toNumber);

        }catch (Exception e){
            Log.e("excc-->" ,""+e);
        }
        // A separate try block, so a failure while filling the views does not stop the contact
        // details from being saved.
        try{

        SharedPreferences.Editor editor = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("image", user.getImage());

        editor.putString("inst_contact_wa", user.getQuery_number());
        editor.putString("inst_contact_phone", user.getInst_contact_phone());
        editor.putString("inst_contact_email", user.getInst_contact_email());
        editor.putString("inst_contact_address", user.getInst_contact_address());

        // Concatenating "" turns a null privacy policy into the text "null" rather than removing
        // the key.
        editor.putString("privacy_policy", user.getPrivacy_policy()+"");

        // apply saves in the background; readers in the same process see the new values at once.
        editor.apply();

        }
        catch (Exception e){
         Log.e("excc-->" ,"save contact page--->"+e);
        }
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Swaps the bar's indeterminate drawable for a MultiplePulse animation; the bar's visibility
     * is set by each request.
     */
    private void initProgressBar(View v) {
        progressBar = v.findViewById(R.id.progressBar);
        Sprite sprite = new MultiplePulse();
        progressBar.setIndeterminateDrawable(sprite);

    }

    //get all Subject list
    private void getAllSubjects() {
        // Needs mycourseID, so it is called only from the courses callback after that id is
        // stored.
        progressBar.setVisibility(View.VISIBLE);
        mSections = new ArrayList<>();

        //retrieving token from shared preferences
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");


        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)

                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        //get method call to api
        Call<List<SubjectSchema>> call = api.getAllSubjects(token, mycourseID);

        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {

                // Starting a fresh list for every response keeps results from an earlier load from
                // being mixed in.
                mSections = new ArrayList<>();

                List<SubjectSchema> receivedData = response.body();
                if (receivedData != null) {
                    for (SubjectSchema subject : receivedData) {
                        //add to list
                        mSections.add(new Subject(
                                subject.getId(),
                                subject.getTitle(),
                                subject.getThumbnail(),
                                subject.getCompletedLessonNumber(),
                                subject.getVideoCount(),
                                subject.getIcon(),
                                subject.getSchedule_status(),
                                subject.getSchedule_date(),
                                subject.getCourse_title(),
                                subject.getFree()

                        ));

                    }

                    // With an empty or null result the RecyclerView keeps whatever adapter it had
                    // before.
                    if (mSections.size() > 0) {
                        //initialize subject recycler view
                        initSubjectRecyclerView();
                    }


                }

                // Hidden whether or not any subjects came back.
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Reverse layout draws position 0 at the bottom. With 5 subjects, scrolling to position 4
     * brings the top of the list into view, so the last subject from the server appears first.
     */
    private void initSubjectRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerViewForCategories.setLayoutManager(layoutManager);
        // A new adapter is created on each load, bound to the current mSections list.
        SubjectAdapter subjectAdapter = new SubjectAdapter(getActivity(), mSections);
        recyclerViewForCategories.setAdapter(subjectAdapter);
        if (mSections.size() > 1) {
            recyclerViewForCategories.scrollToPosition(mSections.size() - 1);
        }
    }

    /**
     * Fetches the courses of the logged-in user, keeps the id of the last one, then loads that
     * course's subjects.
     */
    private void getMyCourses() {
        //retrieving token from shared preferences
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");

        //create retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)

                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //create the Api
        Api api = retrofit.create(Api.class);

        //create a call object
        Call<List<CourseSchema>> call = api.getMyCourses(token);

        //make the call and wait for response
        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                List<CourseSchema> mycourseresponse = response.body();
                if (mycourseresponse != null) {
                    // Each iteration overwrites mycourseID and the title views, so the last course
                    // wins: for ids [3, 7] the stored id is 7 and the last title is shown.
                    for (CourseSchema Mycourse : mycourseresponse) {
                        mycourseID = Mycourse.getId();


                        courseName.setText("" + Mycourse.getTitle());
                        courseName.setVisibility(View.VISIBLE);

                        tb_course.setText("" + Mycourse.getTitle());

                        Log.e("getMyCourses-->" ,"getId-->"+  Mycourse.getId());
                        Log.e("getMyCourses-->" ,"getTitle-->"+  Mycourse.getTitle());

                    }
                    // The id goes into a separate preference file; commit writes it synchronously,
                    // so it is saved before getAllSubjects runs.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit();
                    editor.putInt("mycourseID", mycourseID);
                    editor.commit();

                    progressBar.setVisibility(View.INVISIBLE);

                    // Called even when the list was empty, in which case mycourseID keeps its
                    // earlier value, 0 on the first load.
                    getAllSubjects();
                }

            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    //getting update button according to version
    private void CheckAppVersion() {
        // The scalars converter returns the raw body as a String, which is parsed by hand with
        // JSONObject below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)

                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        //creating api object
        Api api = retrofit.create(Api.class);
        Call<String> call = api.CheckAppVersion(app_ver);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {

                Log.e("CheckAppVersion : " , "-->"+ response.body());
                // An error status has no body; there is nothing to check then.
                if (response.body() == null) return;

                try {
                    // Only a status of 1 shows the dialog. Any other status shows nothing, and so
                    // does a body that is not JSON or lacks an integer status, because the
                    // JSONException is caught.
                    JSONObject jObj = new JSONObject(response.body());
                    int status = jObj.getInt("status");
                    if (status == 1) {


//custom dialog
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        final View promptView = inflater.inflate(R.layout.update_prompt, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                        // set update_prompt.xml to alertdialog builder
                        alertDialogBuilder.setView(promptView);

                        // The dialog cannot be dismissed by back or an outside tap; both buttons
                        // restart MainActivity, and only Update adds the "update" extra.
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        try {
                                            Intent intent = new Intent(mContext, MainActivity.class);
                                            intent.putExtra("cancel", "cancel");
                                            intent.putExtra("update", "update");
                                            // CLEAR_TOP removes any activities above an existing
                                            // MainActivity in its task, so it comes to the front
                                            // instead of being stacked again.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Exception", "Exception");
                                        }
                                    }
                                }).setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            Intent intent = new Intent(mContext, MainActivity.class);
                                            intent.putExtra("cancel", "cancel");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Exception----", e + "Exception");
                                        }
                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        try {
                            // show can throw when the hosting window is no longer valid; that
                            // error is only logged.
                            alertDialog.show();
                        } catch (Exception e) {
                            Log.e("Exception", e + "@");
                        }

                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", "onFailure");
            }
        });
    }

    /**
     * Sends fb_token to the server together with the user's auth token; the reply is read as a
     * plain string.
     */
    private void add_notification_token() {

        //create api object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)

                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        //getting token from shared preferences
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");

        // The Firebase token is the first argument and the stored auth token the second.
        Call<String> call = api.add_notification_token(fb_token, token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {

                if (response.isSuccessful()) {

                    Log.e("noti-onResponse-->", "add_notification_token success");

                } else {
                    Log.e("noti-onResponse-->", "add_notification_token fail");
                }

                // The shared progress bar is hidden in both outcomes, even though this request
                // never showed it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("noti-onFailure--> ", "-->" + t);
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Shows a dialog with one text field; Submit sends its text through send_report_error.
     */
    private void send_report_error_alert() {

        //custom dialog
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View promptView = inflater.inflate(R.layout.report_problem_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set report_problem_prompt.xml to alertdialog builder
        alertDialogBuilder.setView(promptView);

        final EditText txt_msg = promptView.findViewById(R.id.et_new_msg);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {

                            //retrieving token from shared preferences
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
                            // The default here is "token" rather than the "loggedOut" used by the
                            // other requests.
                            String token = sharedPreferences.getString("userToken", "token");
                            String message = txt_msg.getText().toString();

                            // An empty message only shows a toast; AlertDialog buttons dismiss the
                            // dialog on click, so the user has to reopen it to try again.
                            if (!message.equals("")) {
                                send_report_error(token, message);
                            } else {
                                Toast.makeText(mContext, "Please provide the issue in detail..", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("error-->", "" + e.toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Posts the report text; the success toast appears only for a 2xx response.
     */
    private void send_report_error(String token, String message) {
        progressBar.setVisibility(View.VISIBLE);

        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)

                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);


        //send the report to the api
        Call<String> call = api.send_report_error(token, message);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // isSuccessful covers any 2xx code; the response body is not examined.
                if (response.isSuccessful()) {
                    Log.e("onResponse-->", "send flag success");
                    Toast.makeText(mContext, "We have received your We will get back to soon..", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("onResponse-->", "send flag fail");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                Log.e("onFailure-end flag-> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the runtime notification permission once per logged-in view build if it is not yet
     * granted.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    // Register the launcher and result handler
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        // registerForActivityResult runs in the field initializer, during
                        // construction, which AndroidX requires to happen before the fragment is
                        // created; the result only decides which message is logged.
                        if (isGranted) {
                            Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
                        } else {
                            Log.e("=============-->", "Inform user that that your app will not show notifications");
                        }
                    });

}
