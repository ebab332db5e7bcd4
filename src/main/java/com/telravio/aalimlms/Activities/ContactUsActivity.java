/*
 * Shows the institute's phone, email and address from shared preferences and opens a WhatsApp chat
 * with a prefilled greeting. All three rows start hidden, and each is shown only when its stored
 * value differs from the "0" default. onCreate also reads the user's name and the WhatsApp number
 * into fields, which the button's click handler later uses to build the chat link.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.net.URLEncoder;

public class ContactUsActivity extends AppCompatActivity {
    TextView tv_inst_contact_phone, tv_inst_contact_email, tv_inst_contact_address;
    Button btn_whatsapp;
    LinearLayout ll_inst_contact_address, ll_inst_contact_phone, ll_inst_contact_email;
    /**
     * Filled in onCreate and read later by the click handler, so they must outlive the method.
     */
    String msg = "", toNumber = "", userName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_contact);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        ll_inst_contact_phone = findViewById(R.id.ll_inst_contact_phone);
        ll_inst_contact_email = findViewById(R.id.ll_inst_contact_email);
        ll_inst_contact_address = findViewById(R.id.ll_inst_contact_address);

        // Hidden up front so a row stays hidden if an exception stops the preference loading
        // below.
        ll_inst_contact_email.setVisibility(View.GONE);
        ll_inst_contact_phone.setVisibility(View.GONE);
        ll_inst_contact_address.setVisibility(View.GONE);

        // initializing text views.
        tv_inst_contact_phone  = findViewById(R.id.tv_inst_contact_phone);
        tv_inst_contact_email = findViewById(R.id.tv_inst_contact_email);
        tv_inst_contact_address = findViewById(R.id.tv_inst_contact_address);

        // retrieving string from shared preferences.
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
            // The names are joined with no separator, e.g. "A" and "B" give "AB"; each missing
            // name defaults to a single space.
            userName = prefs.getString("userFirstName", " ").concat(prefs.getString("userLastName", " "));
            Log.e("userName-->", "-->" + userName);
            // An empty default leaves the phone parameter of the WhatsApp link blank.
            toNumber = prefs.getString("inst_contact_wa", "");
            Log.e("toNumber-->", "-->" + toNumber);
            // "0" doubles as "not set", so a stored value of exactly "0" also keeps its row
            // hidden.
            String inst_contact_phone = prefs.getString("inst_contact_phone", "0");
            Log.e("inst_contact_phone-->", "-->" + inst_contact_phone);
            String inst_contact_email = prefs.getString("inst_contact_email", "0");
            Log.e("inst_contact_email-->", "-->" + inst_contact_email);
            String inst_contact_address = prefs.getString("inst_contact_address", "0");
            Log.e("inst_contact_address-->", "-->" + inst_contact_address);

            if(!inst_contact_phone.equals("0")) {
                tv_inst_contact_phone.setText(inst_contact_phone);
                ll_inst_contact_phone.setVisibility(View.VISIBLE);
            } else ll_inst_contact_phone.setVisibility(View.GONE);
            if(!inst_contact_email.equals("0")) {
                tv_inst_contact_email.setText(inst_contact_email);
                ll_inst_contact_email.setVisibility(View.VISIBLE);
            } else ll_inst_contact_email.setVisibility(View.GONE);
            if(!inst_contact_address.equals("0")) {
                tv_inst_contact_address.setText(inst_contact_address);
                ll_inst_contact_address.setVisibility(View.VISIBLE);
            } else ll_inst_contact_address.setVisibility(View.GONE);
        } catch(Exception e) {
            Log.e("eee", "-->" + e.toString());
        }

        // whatsapp button.
        btn_whatsapp = findViewById(R.id.btn_whatsapp);
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    msg = "Hi.. This is " + userName + "..";
                } catch(Exception e) {
                    e.printStackTrace();
                }

                try {

                    // check whether whatsapp is installed or not.
                    if (packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA) != null) {
                        Log.e("toNumber-->", "-->" + toNumber);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // URLEncoder turns spaces in the greeting into '+', e.g. "Hi.. This is
                        // AB.." becomes "Hi..+This+is+AB.."; toNumber is inserted without
                        // encoding.
                        String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(msg, "UTF-8");
                        // Restricting the intent to the WhatsApp package keeps the link from
                        // opening in a browser.
                        intent.setPackage("com.whatsapp");
                        intent.setData(Uri.parse(url));
                        // Starting only when an activity resolves avoids an
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch(Exception e){
                    Log.e("error-->", e.toString());
                }
            }
        });
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
