/*
 * Shows a placeholder screen with the app name in the toolbar, a floating button that only pops a
 * sample snackbar, and an application logo fetched from the server. onCreate binds the views, then
 * getSystemSettings requests SystemSettings through Retrofit with Gson, and Glide loads the
 * returned thumbnail into applicationLogo. Failed requests and empty replies leave the logo as the
 * layout defines it.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.telravio.aalimlms.JSONSchemas.SystemSettings;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ComingSoonActivity extends AppCompatActivity {
    ImageView applicationLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setTitle(R.string.app_name);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            }
        });

        // Assigned before getSystemSettings so the asynchronous callback always has a view to load
        // into.
        applicationLogo = findViewById(R.id.applicationLogo);

        getSystemSettings();
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    private void getSystemSettings() {

        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Api.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();

        // creating a new object of the api interface
        Api api = retrofit.create(Api.class);

        Call<SystemSettings> call = api.getSystemSettings();
        call.enqueue(new Callback<SystemSettings>() {
            @Override
            public void onResponse(Call<SystemSettings> call, Response<SystemSettings> response) {

                SystemSettings systemSettings = response.body();
                // error responses carry no body
                if (systemSettings == null) {
                    return;
                }
                // asBitmap decodes the thumbnail as a still image; the application context keeps
                // Glide's request from being tied to this activity's lifecycle.
                Glide.with(getApplicationContext()).asBitmap().load(systemSettings.getThumbnail())
                    .into(applicationLogo);
            }

            @Override
            public void onFailure(Call<SystemSettings> call, Throwable t) {


            }
        });
    }
}
