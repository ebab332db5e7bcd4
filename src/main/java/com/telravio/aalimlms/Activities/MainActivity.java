/*
 * Hosts the app's home screen, where a bottom navigation bar swaps fragments into one frame and
 * extras on the launching intent pick the first fragment or close the screen. onCreate must run
 * init() first, because init() looks up the views that the later steps and navListener use. Both
 * the tab listener and the intent handling read the stored u_type, which defaults to 2 when unset,
 * to choose between student and teacher dashboard fragments. Each tab hides the toolbar and
 * repaints the status bar white, and back always finishes the activity.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telravio.aalimlms.Fragments.AccountFragment;
import com.telravio.aalimlms.Fragments.CourseFragment;
import com.telravio.aalimlms.Fragments.DashFragment;
import com.telravio.aalimlms.Fragments.DashFragment_t;
import com.telravio.aalimlms.Fragments.NotiFragment;
import com.telravio.aalimlms.Fragments.WishlistFragment;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Controls the sheet view found in init(); the callback attached in onCreate only logs its
     * state changes.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    ImageView applicationLogo;
    Button backButton;
    View bottomSheetView;
    /**
     * Holds the intent that started this activity, so every extra checked in onCreate comes from
     * that launch.
     */
    Intent launchIntent;
    Toolbar tb;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //prevent screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        tb = findViewById(R.id.toolbar);
        tb.setVisibility(View.GONE);
        // init() must run before the steps below, because it fills bottomNavigationView and
        // bottomSheetView, which stay null until then.
        init();
        //coustome color stauts bar
        change_status_white();
        //fragment set
        getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
        bottomNavigationView.setSelectedItemId(R.id.navigation_all_course);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomNavigationView
                .setOnNavigationItemSelectedListener(navListener);
        bottomSheetBehavior
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Only the dragging, expanded and collapsed states are logged; hidden and
                        // any other state do nothing.
                        switch (newState) {
                            case BottomSheetBehavior.STATE_DRAGGING:
                                Log.e(TAG, "Bottom Sheet Dragging");
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED: {
                                Log.e(TAG, "Bottom Sheet Expanded");
                                break;
                            }
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                Log.e(TAG, "Bottom Sheet Collapsed");
                                break;
                            case BottomSheetBehavior.STATE_HIDDEN:
                                break;
                            default:
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
        launchIntent = getIntent();
        if(launchIntent.hasExtra("signback")) {
            Log.e("signback--> ", launchIntent.getStringExtra("signback") + "");
            // finish() only marks the activity to close, and onCreate keeps running, so the sign,
            // idcheck and cancel checks below still run.
            if(launchIntent.getStringExtra("signback").equals("signback")) {
                finish();
            }
        }
        if(launchIntent.hasExtra("sign")) {
            Log.e("sign--> ", launchIntent.getStringExtra("sign") + "");
            if(launchIntent.getStringExtra("sign").equals("sign")) {
                // u_type is 2 when nothing is stored, and 2 matches neither branch, so the
                // CourseFragment committed above stays; both 0 and 1 load CourseFragment here.
                int u_type = getSharedPreferences( Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                        .getInt("u_type", 2);
                Log.e("main u_type--t1-s0-->", "@-->"+u_type);
                if(u_type==0)
                {
                Log.e("mainsign enter-->", "CourseFragment"+u_type);
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
                }else if(u_type==1)
                {
                    Log.e("mainsign enter-->", "CourseFragment"+u_type);
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
                }
                bottomNavigationView.setSelectedItemId(R.id.navigation_all_course);
            }
            else if(launchIntent.getStringExtra("sign").equals("watch")) {
                int u_type = getSharedPreferences( Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                        .getInt("u_type", 2);
                Log.e("main u_type--t1-s0-->", "@-->"+u_type);
                if(u_type==0)
                {
                    Log.e("mainsign enter-->", "CourseFragment"+u_type);
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment()).commit();
                }
                else if(u_type==1)
                {
                    Log.e("mainsign enter-->", "CourseFragment"+u_type);
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment()).commit();
                }
                bottomNavigationView.setSelectedItemId(R.id.navigation_my_course);
            }

        }else if(launchIntent.hasExtra("idcheck")) {
            Log.e("idcheck--> ", launchIntent.getStringExtra("idcheck") + "");
            if(launchIntent.getStringExtra("idcheck").equals("idcheck")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new AccountFragment()).commit();
                bottomNavigationView.setSelectedItemId(R.id.navigation_account);
            }
        }else if(launchIntent.hasExtra("cancel")) {
            Log.e("cancel--> ", launchIntent.getStringExtra("cancel") + "");
            // With an "update" extra as well, the value of "cancel" is never compared: the store
            // page for this package opens, and the activity then finishes through onBackPressed().
            if(launchIntent.hasExtra("update")) {
                Log.e("update--> ", launchIntent.getStringExtra("update") + "");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                onBackPressed();
            }
           else if(launchIntent.getStringExtra("cancel").equals("cancel")) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One listener serves every tab, and returning true marks the tapped item as selected in each
     * case.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.navigation_all_course:
                    tb.setVisibility(View.GONE);
                    change_status_white();
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
                    break;

                case R.id.navigation_my_course:

                    tb.setVisibility(View.GONE);
                    change_status_white();
                    // DashFragment is committed first and then replaced by a fragment for the user
                    // type: 0 gives another DashFragment, 1 gives DashFragment_t, and any other
                    // value, such as the default 2, keeps this first one.
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment()).commit();
                    int u_type = getSharedPreferences( Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                            .getInt("u_type", 2);
                    Log.e("mainbot u_type-t1-s0->", "@-->"+u_type);
                    if(u_type==0)
                    {
                        Log.e("mainbot enter-->", "DashFragment"+u_type);
                        getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment()).commit();
                    }
                    else
                    if(u_type==1)
                    {
                        Log.e("mainbot enter-->", "DashFragment_t"+u_type);
                        getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment_t()).commit();
                    }

                    break;
                case R.id.navigation_wishlist:

                    tb.setVisibility(View.GONE);
                    change_status_white();
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new WishlistFragment()).commit();
                    break;

                case R.id.navigation_notification:

                    tb.setVisibility(View.GONE);
                    change_status_white();
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new NotiFragment()).commit();
                    break;

                case R.id.navigation_account:
                    change_status_white();
                    tb.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new AccountFragment()).commit();
                    break;

            }

            return true;
        }
    };
    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and this
     * runs again on each tab switch.
     */
    private void change_status_white() {
        Window window = getWindow();

// let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.white));
    }

    private void init()
    {
        applicationLogo = findViewById(R.id.applicationLogo);
        backButton = findViewById(R.id.backButton);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomSheetView = findViewById(R.id.bottomSheet);

        // The back button in the layout is never shown on this screen.
        backButton.setVisibility(View.GONE);

        // Registered here so the listener is in place before onCreate selects a tab; onCreate
        // later sets the same listener again.
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
