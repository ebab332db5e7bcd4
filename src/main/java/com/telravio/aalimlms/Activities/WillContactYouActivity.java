/*
 * Confirmation screen that loads the app logo from the server's system settings and then sends the
 * user to MainActivity. The OK button, the layout's back handler and the back key each start
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, NEW_TASK and a "will" extra. The two back paths run
 * the default back action first. The settings request runs once from onCreate and affects only the
 * logo image.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

public class WillContactYouActivity extends AppCompatActivity {

    ImageView applicationLogo;
    Button OkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_will_contact);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        applicationLogo = findViewById(R.id.applicationLogo);
        // The logo view must be bound before this call, because the response callback loads the
        // image into it.
        getSystemSettings();

        OkButton = findViewById(R.id.OkButton);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task,
                // including this screen, instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("will","will");
                startActivity(intent);
            }
        });

    }
    /**
     * The default back action runs first, closing this screen, and then MainActivity starts
     * exactly as it does from the OK button.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("will","will");
        startActivity(intent);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("will","will");
        startActivity(intent);
    }
    /**
     * Fetches the settings only for their thumbnail. A null body, as from a non-2xx response,
     * leaves the logo unchanged.
     */
    private void getSystemSettings(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getSystemSettings()
                .enqueue(new Callback<SystemSettings>() {
                    @Override
                    public void onResponse(Call<SystemSettings> call, Response<SystemSettings> response) {
                        SystemSettings systemSettings = response.body();
                        if (systemSettings == null) {
                            return;
                        }
                       // Glide is given the application context, so the load is not tied to this
                       // activity's lifecycle. The image is decoded as a bitmap and set into
                       // applicationLogo.
                       Glide.with(WillContactYouActivity.this.getApplicationContext())
                                .asBitmap()
                                .load(systemSettings.getThumbnail())
                                .into(applicationLogo);
                    }

                    @Override
                    public void onFailure(Call<SystemSettings> call, Throwable t) {
                    }
                });
    }
}
