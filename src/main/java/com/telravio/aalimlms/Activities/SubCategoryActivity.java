/*
 * Lists the subcategories of one category, fetched from the server by the "category_id" intent
 * extra, under a toolbar title taken from "cat_title". onCreate binds the logo, back button,
 * progress bar and list, then starts the request. The callback turns each SubCatgeorySchema into a
 * Subcategory and attaches a SubCategoryAdapter with a vertical LinearLayoutManager. A null body,
 * an empty list or a network failure shows a toast and closes the screen.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.SubCategoryAdapter;
import com.telravio.aalimlms.JSONSchemas.SubCatgeorySchema;
import com.telravio.aalimlms.Models.Subcategory;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubCategoryActivity extends AppCompatActivity {
    private static final String TAG = "SubCategoryActivity";

    Button backButton;
    ImageView applicationLogo;

    private ProgressBar progressBar;
    private RecyclerView recyclerViewForSubcategory = null;
    /**
     * getSubCategories reassigns this at its start and fills it in the callback. The adapter
     * receives this list.
     */
    private ArrayList<Subcategory> mSubcategories=new ArrayList<>();

    /**
     * Passed to the API as a string without parsing.
     */
    String category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        init();
        initProgressBar();
        // Bound here rather than in init, but still before getSubCategories, whose callback
        // attaches the adapter to it.
        recyclerViewForSubcategory = findViewById(R.id.recycler);

        // get intent with category id
        category_id=getIntent().getStringExtra("category_id");
        Log.e("category_id", "-->"+category_id );
        Log.e("cat_title", "-->"+getIntent().getStringExtra("cat_title") );

        ((TextView)findViewById(R.id.tb_title)).setText(getIntent().getStringExtra("cat_title"));

        //getting the subcategories
        getSubCategories();
    }

    private void init()
    {
        applicationLogo = findViewById(R.id.applicationLogo);
        backButton = findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
    }
    /**
     * Performs only the default back action, returning to the previous screen without starting
     * another.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
    private void initProgressBar(){
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }
    /**
     * Called only once the list holds at least one subcategory.
     */
    private void initSubCatRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        SubCategoryAdapter subCatAdapter = new SubCategoryAdapter(SubCategoryActivity.this, mSubcategories);
        recyclerViewForSubcategory.setAdapter(subCatAdapter);
        recyclerViewForSubcategory.setLayoutManager(linearLayoutManager);
    }
    private void getSubCategories() {
        progressBar.setVisibility(View.VISIBLE);
        mSubcategories = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<SubCatgeorySchema>> call = api.category_wise_sub_category(category_id);
        call.enqueue(new Callback<List<SubCatgeorySchema>>() {
            @Override
            public void onResponse(Call<List<SubCatgeorySchema>> call, Response<List<SubCatgeorySchema>> response) {
                // Null for a non-2xx response, which takes the outer else branch.
                List<SubCatgeorySchema> subcategories = response.body();
                if (subcategories != null){
                    for (SubCatgeorySchema subcategorySchema : subcategories) {
                        mSubcategories.add(new Subcategory(subcategorySchema.getId(), subcategorySchema.getTitle(), subcategorySchema.getThumbnail()));
                    }
                    // A body of [] is non-null but yields zero items, so it also ends with "No
                    // courses" and finish().
                    if(mSubcategories.size() >= 1){
                        initSubCatRecyclerView();
                    } else {
                        Toast.makeText(SubCategoryActivity.this, "No courses", Toast.LENGTH_SHORT).show();
                        SubCategoryActivity.this.finish();
                    }
                } else {
                    Toast.makeText(SubCategoryActivity.this, "No courses", Toast.LENGTH_SHORT).show();
                    SubCategoryActivity.this.finish();
                }

                // INVISIBLE keeps the bar's layout space. This line also runs after finish(),
                // since finish() only schedules the activity to close.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<SubCatgeorySchema>> call, Throwable t) {
                // A failed call, such as no connection or a response that cannot be parsed, gets
                // its own "Network error" message before the screen closes.
                Toast.makeText(SubCategoryActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                SubCategoryActivity.this.finish();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }
}
