/*
 * Chooses between a sign-in placeholder and an account view using the stored userValidity flag. In
 * the account view it shows the name and photo read from the app's shared preferences.
 * onCreateView picks the view once, and onResume refreshes the name and photo each time the tab
 * comes back. showUserInfo also fills the firstName and image fields, which the edit button later
 * passes on.
 */
package com.telravio.aalimlms.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.Edit_profile_new;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import static android.content.Context.MODE_PRIVATE;
import static com.telravio.aalimlms.Utils.Helpers.SHARED_PREF;

/**
 * The account tab: signed out, the sign-in placeholder; signed in, the stored name and photo and
 * "Edit profile", which opens Edit_profile_new.
 */
public class AccountFragment extends Fragment {

    private static final String TAG = "AccountFragment";

    //  widgets
    RelativeLayout myAccountView, signInPlaceholder;
    Button signInButton, btn_edit_profile;
    CircleImageView iv_user_profile;
    TextView tv_name;

    //    vars
    String firstName, lastName, image;
    /**
     * Set in onAttach, which runs before onCreateView, so showUserInfo can use it during the first
     * layout.
     */
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_account, container, false);

        init(parentView);

        // The view is picked only here. A later sign-in or sign-out shows up only when the view is
        // recreated, because onResume refreshes the user info but does not switch views.
        if (isLoggedIn()) {
            loggedInView();
        } else loggedOutView();

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from Edit_profile_new, the tab shows the name and photo it stored.
        if (isLoggedIn()) showUserInfo();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void init(View view) {

//        makes all the mappings with id's
        myAccountView = view.findViewById(R.id.myAccountView);
        signInPlaceholder = view.findViewById(R.id.signInPlaceHolder);
        signInButton = view.findViewById(R.id.signInButton);
        btn_edit_profile = view.findViewById(R.id.btn_edit_profile);
        iv_user_profile = view.findViewById(R.id.iv_user_profile);
        tv_name = view.findViewById(R.id.tv_name);

        signInButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), SignInActivity.class)));

        btn_edit_profile.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), Edit_profile_new.class);
            // Only the first name is sent; Edit_profile_new gets no last name.
            intent.putExtra("name", firstName);
            // SignInActivity stores the text "null" when there is no photo.
            if (!image.equals("null"))
                intent.putExtra("image", image);
            startActivity(intent);
        });
    }

    private void showUserInfo() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        firstName = prefs.getString("userFirstName", "");
        lastName = prefs.getString("userLastName", "");
        // The default "null" is the same marker used when no photo was stored, so a missing key
        // and a stored "null" are handled alike.
        image = prefs.getString("image", "null");

        tv_name.setText(firstName + " " + lastName);
        // Without a stored photo the layout's placeholder stays.
        if (!image.equals("null")) {
            // Glide.with throws IllegalArgumentException for a destroyed activity; the catch logs
            // it, and the placeholder image stays.
            try {
                Glide.with(mContext)
                        .asBitmap()
                        .centerCrop()
                        .load(image)
                        .into(iv_user_profile);
            } catch (Exception e) {
                Log.e("Exception-->", e.toString());
            }
        }
    }

    private boolean isLoggedIn() {
        // A stored userValidity of 1 means signed in; any other value, or a missing key (default
        // 0), means signed out.
        SharedPreferences prefs = getContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        return prefs.getInt("userValidity", 0) == 1;
    }

    private void loggedInView() {
        signInPlaceholder.setVisibility(View.GONE);
        myAccountView.setVisibility(View.VISIBLE);

        showUserInfo();
    }

    private void loggedOutView() {
        myAccountView.setVisibility(View.GONE);
        signInPlaceholder.setVisibility(View.VISIBLE);
    }

}
