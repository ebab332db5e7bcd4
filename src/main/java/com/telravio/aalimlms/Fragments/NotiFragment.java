/*
 * Shows the signed-in user's notifications for the saved course in a one-column list. When the
 * view is built, it reads the user token and course id from shared preferences and requests the
 * notification list asynchronously. It then turns each returned schema into a Noti and passes the
 * list to NotiAdapter. A separate login flag decides whether the notification panel is shown or
 * the sign-in screen is opened.
 */
package com.telravio.aalimlms.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.Adapters.NotiAdapter;
import com.telravio.aalimlms.JSONSchemas.NotiSchema;
import com.telravio.aalimlms.Models.Noti;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.content.Context.MODE_PRIVATE;
import static com.telravio.aalimlms.Utils.Helpers.SHARED_PREF;
import static com.telravio.aalimlms.Utils.Helpers.SHARED_mycourse;

public class NotiFragment extends Fragment {

    private static final String TAG = "WishlistFragment";

    //  widgets
    RecyclerView recyclerViewForNotifications;
    RelativeLayout myNotificationView, signInPlaceholder;
    Button signInButton;
    private ProgressBar progressBar;

    //    vars
    private ArrayList<Noti> mNoti = new ArrayList<>();
    /**
     * Course whose notifications are requested; read from the mycourse preferences in init, and 0
     * when none has been stored.
     */
    int mycourseID;
    /**
     * Host context captured in onAttach, which runs before onCreateView, so init and the network
     * callbacks can use it.
     */
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.noti_fragment, container, false);

        // The progress bar has to be looked up before init, because init starts the request that
        // makes it visible.
        initProgressBar(parentView);

        init(parentView);

        if (isLoggedIn()) {
            loggedInView();
        } else loggedOutView();

        return parentView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void init(View view) {

//        makes all the mappings with id's
        recyclerViewForNotifications = view.findViewById(R.id.recyclerViewForNotifications);
        myNotificationView = view.findViewById(R.id.myNotificationView);
        signInPlaceholder = view.findViewById(R.id.signInPlaceHolder);
        signInButton = view.findViewById(R.id.signInButton);

        signInButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), SignInActivity.class)));

        SharedPreferences prefs_mycourse = mContext.getSharedPreferences(SHARED_mycourse, MODE_PRIVATE);
        // The course id is read before get_notification so the request carries it.
        mycourseID = prefs_mycourse.getInt("mycourseID", 0);

        // The request is sent whether or not the user is signed in; the login check only happens
        // afterwards in onCreateView.
        get_notification();
    }

    private void get_notification() {
        progressBar.setVisibility(View.VISIBLE);
        mNoti = new ArrayList<>();
        //  get userToken from shared preferences
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // When no token is stored, the literal "loggedOut" is used and sent to the API unchanged.
        String userToken = prefs.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<NotiSchema>> call = api.get_notification(userToken, mycourseID);

        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // it, so views can be touched inside the callbacks.
        call.enqueue(new Callback<List<NotiSchema>>() {
            @Override
            public void onResponse(Call<List<NotiSchema>> call, Response<List<NotiSchema>> response) {
                // body() is null for a non-success HTTP status; then no list or toast is shown and
                // only the progress bar is hidden.
                List<NotiSchema> schemas = response.body();

                if (schemas != null) {
                    mNoti = new ArrayList<>();
                    for (NotiSchema schema : schemas) {
                        mNoti.add(new Noti(schema.getId(), schema.getTitle(), schema.getDescription(), schema.getDate()));
                    }

                    // The adapter is only attached when at least one notification came back; an
                    // empty list shows a toast instead.
                    if (mNoti.size() >= 1)
                        initNotificationRecyclerView();
                    else
                        Toast.makeText(mContext, "No notifications..", Toast.LENGTH_SHORT).show();
                }
                // Reached for every response, including a null body, so the spinner never stays up
                // after a reply.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<NotiSchema>> call, Throwable t) {
                // Called on network errors or when the body cannot be converted; mNoti stays the
                // empty list created before the call.
                Toast.makeText(mContext, "No data fetched..", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initNotificationRecyclerView() {
        NotiAdapter adapter = new NotiAdapter(mContext, mNoti);

        // A grid with a span count of 1 lays the items out as a single vertical column.
        recyclerViewForNotifications.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerViewForNotifications.setAdapter(adapter);
    }

    private boolean isLoggedIn() {
        SharedPreferences prefs = getContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // Only a stored userValidity of exactly 1 counts as signed in; a missing value reads as 0.
        return prefs.getInt("userValidity", 0) == 1;
    }

    private void loggedInView() {
        signInPlaceholder.setVisibility(View.GONE);
        myNotificationView.setVisibility(View.VISIBLE);
    }

    private void loggedOutView() {
        // Opens the sign-in screen right away and hides the list; the sign-in placeholder keeps
        // whatever visibility the layout gives it.
        Intent i = new Intent(mContext, SignInActivity.class);
        startActivity(i);

        myNotificationView.setVisibility(View.GONE);
    }

    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        // The SpinKit MultiplePulse animation replaces the progress bar's default indeterminate
        // drawable.
        Sprite sprite = new MultiplePulse();
        progressBar.setIndeterminateDrawable(sprite);
    }

}
