/*
 * Lists course categories fetched from the API in a RecyclerView through CategoryAdapter_sign,
 * with a pulsing progress bar shown while the request runs. onCreate sets up the progress bar and
 * the recycler before calling getCategories, because the request shows the bar and its callback
 * binds the adapter to the recycler. Both back paths finish this screen and open SignInActivity
 * with a "signback" extra. A four-slide dashboard dialog with page dots, alert_dash, records
 * "isdont" = 1 in shared preferences, and isdont_alert reads that same flag back.
 */
package com.telravio.aalimlms.Activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.CategoryAdapter_sign;
import com.telravio.aalimlms.JSONSchemas.CategorySchema;
import com.telravio.aalimlms.Models.Category;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity_category extends AppCompatActivity {

    private static final String TAG = "SignUpActivity_category";
    private RecyclerView recyclerViewForCategories = null;
    /**
     * Replaced by a new list at the start of each getCategories call, so repeated fetches do not
     * duplicate rows.
     */
    private ArrayList<Category> mCategory = new ArrayList<>();
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private PagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every page change by addBottomDots, one TextView per slide.
     */
    private TextView[] dots;
    /**
     * Set in alert_dash; addBottomDots, the pager adapter and the page listener all read it, so it
     * must be assigned before any of them run.
     */
    private int[] layouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_category);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        initProgressBar();

        init();

        isdont_alert();

        getCategories();

    }

    /**
     * True only when "isdont" is exactly 1; a missing key defaults to 0 and gives false.
     */
    private boolean isdont_alert() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        int isdont = sharedPreferences.getInt("isdont", 0);

        if (isdont == 1)
            return true;
        else
            return false;

    }

    /**
     * setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
     * need API 21, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void change_status() {
        // statusbar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.status_color_abc));
    }

    private void init() {
        recyclerViewForCategories = findViewById(R.id.recyclerViewForCategories);
    }

    private void initProgressBar() {

        progressBar = findViewById(R.id.progressBar);

        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }


    /**
     * @return returns if user already logged in or not
     */
    private boolean isLoggedIn() {

        SharedPreferences sharedPreferences =
                getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        // A missing key reads as 0, and any value other than 1 counts as not logged in.
        int userValidity = sharedPreferences.getInt("userValidity", 0);

        return userValidity == 1;
    }

    public void handleBackButton(View view) {
        // After the default back handling, starts SignInActivity with the "signback" extra and
        // finishes, so this screen does not stay on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.putExtra("signback","signback");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back button takes the same path as the on-screen back button above.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.putExtra("signback","signback");
        startActivity(intent);
        finish();
    }

    private void getCategories() {
        progressBar.setVisibility(View.VISIBLE);

        mCategory = new ArrayList<>();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CategorySchema>> call = api.getCategories();

        call.enqueue(new Callback<List<CategorySchema>>() {
            @Override
            public void onResponse(@NotNull Call<List<CategorySchema>> call, @NotNull Response<List<CategorySchema>> response) {

                List<CategorySchema> data = response.body();

                if (data != null) {
                    for (CategorySchema category : data) {
                        // Each schema entry becomes one Category with its id, name, thumbnail and
                        // course count, in the order the server returned them.
                        mCategory.add(new Category(
                                category.getId(), category.getName(),
                                category.getThumbnail(), category.getNumberOfCourses()));
                    }

                    // A new adapter is bound on every successful reply; an empty list gives an
                    // empty recycler, and a null body binds nothing.
                    initCategoryListRecyclerView();

                    Log.e("Done"," category done");
                }

                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(@NotNull Call<List<CategorySchema>> call, @NotNull Throwable t) {
                Log.e(TAG, "CategorySchema Fetching Failed");
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    private void initCategoryListRecyclerView() {
        // The adapter gets the application context, not this activity.
        CategoryAdapter_sign adapter = new CategoryAdapter_sign(getApplicationContext(), mCategory);
        recyclerViewForCategories.setAdapter(adapter);
        recyclerViewForCategories.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * Sets the recycler's minimum height from a category count. For 3 categories: 3 × 90 + 10 =
     * 280 dp, which is converted to pixels and requested as a new layout.
     */
    private void setHeight(int categories) {
        // We need to adjust layout height based on number of categories

        int rows = categories;

        // Layout height in dp, rows X 90
        int height = rows * 90;

        // We need to add some paddings
        height = height + 10;

        int heightInPixel = Helpers.convertDpToPixel(height);

        recyclerViewForCategories.getLayoutParams();

        recyclerViewForCategories.setMinimumHeight(heightInPixel);
        recyclerViewForCategories.requestLayout();
    }


    /**
     * Builds a dialog holding a four-page slider with page dots. "isdont" is set to 1 as soon as
     * the dialog is shown, and again if OK is pressed, so closing it any other way still marks it
     * as seen.
     */
    public void alert_dash() {

        AlertDialog.Builder alert = new AlertDialog.Builder(SignUpActivity_category.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.alert_dash_slide, null);
        alert.setView(v);

        viewPager = v.findViewById(R.id.view_pager);
        dotsLayout = v.findViewById(R.id.layoutDots);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.dash_slide1,
                R.layout.dash_slide2,
                R.layout.dash_slide3,
                R.layout.dash_slide4
        };

        // Needs layouts and dotsLayout already assigned, which is why it comes after both.
        addBottomDots(0);

        myViewPagerAdapter = new SignUpActivity_category.MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // The OK label sits on the negative button slot; pressing it stores the flag and cancels
        // the dialog.
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences sharedPreferences =
                        getApplicationContext()
                                .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putInt("isdont", 1);

                editor.apply();

                dialog.cancel();
            }
        });

        // Created before the button listener is attached, so the listener can cancel this dialog
        // instance.
        final AlertDialog dialog = alert.create();

        Button btn_gotit = v.findViewById(R.id.btn_gotit);

        // The "got it" button fades in over 1800 ms.
        YoYo.with(Techniques.FadeIn)
                .duration(1800)
                .playOn(v.findViewById(R.id.btn_gotit));

        btn_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } catch (Exception exception) {
                    Log.e("Exc-al-", "" + exception.toString());
                }


            }
        });


        SharedPreferences sharedPreferences =
                getApplicationContext()
                        .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Written before show, so the flag is saved even if the dialog never reaches its buttons.
        editor.putInt("isdont", 1);

        editor.apply();

        dialog.show();

    }

    /**
     * Draws one bullet per slide, all in the inactive colour for currentPage, then recolours the
     * current bullet with the active colour. For page 2, every dot uses colorsInactive[2] and dot
     * 2 uses colorsActive[2], so both colour arrays need an entry for each page index.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getApplicationContext().getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getApplicationContext().getResources().getIntArray(R.array.array_dot_inactive);

        // Clears the previous bullets so that redrawing on a page change does not stack a new row
        // under the old one.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getApplicationContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Redraws the dots so the selected slide's bullet is highlighted.
            addBottomDots(position);

            if (position == layouts.length - 1) {
            } else {
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Inflates layouts[position] each time ViewPager asks for a page and uses the inflated view
     * itself as the page key; isViewFromObject matches by identity, and destroyItem removes the
     * same view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
