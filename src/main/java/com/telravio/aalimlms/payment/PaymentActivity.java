/*
 * Runs the checkout screen for a plan passed in the launching Intent. It shows the plan's price,
 * discount and remarks, lets the user apply a coupon, charges through Razorpay Checkout and then
 * records the payment on the server. The coupon request and the checkout share state through
 * fields: a valid coupon overwrites pay_amount and coupon_id, which startPayment and
 * savePaymentInfo then read. Razorpay reports the outcome through onPaymentSuccess or
 * onPaymentError, and a success leads to savePaymentInfo, which either returns the user to
 * MainActivity or keeps offering a retry. Network calls go through Retrofit with the scalars
 * converter, so replies arrive as raw strings that are parsed with JSONObject.
 */
package com.telravio.aalimlms.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.kalert.KAlertDialog;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.plan.ModelRecycler;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened from this activity, calls
 * back into onPaymentSuccess and onPaymentError here.
 */
public class PaymentActivity extends Activity implements PaymentResultListener {
    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * Course ID from the my-course preferences, 0 when none is stored; it is sent as a string with
     * both the coupon request and the save-payment request.
     */
    int mycID;
    String mycName;
    String auth_token;
    String razorpay_api_key;
    /**
     * Amount in whole rupees, as a string. It starts as the plan's payable amount, a valid coupon
     * replaces it with the offer price, and startPayment converts it to paise.
     */
    String pay_amount;
    String coupon_code;
    /**
     * Stays "0" until a valid coupon is applied, then holds the server's coupon_id;
     * savePaymentInfo always sends whatever value it holds at that moment.
     */
    String coupon_id = "0";
    String userFirstName, userPhone, userEmail, package_type, typetext;
    int userId, pay_course_amount;
    TextView tv_pay_item_course, tv_pay_amount_course, tv_coupon_status_course, total_amount, discount, remark;
    MaterialCardView mcv_course;
    LinearLayout ll_disc;
    Button btn_apply_coupon_course;
    EditText et_apply_coupon_course;
    /**
     * Plan read from the "dma" Intent extra; populate_data and both click handlers dereference it.
     */
    ModelRecycler plan;
    /**
     * The coupon button sets this to "0" before each request, and apply_coupon changes the price
     * only when it is "0".
     */
    String type_coupon;
    private ProgressBar progressBar;
    private ScrollView sv_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Lets the layout extend under the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // initProgressBar and init must run before populate_data because they assign the views it
        // writes to. The click handlers set up in init read plan only when tapped, so reading plan
        // after init is fine.
        initProgressBar();

        // Preloads Razorpay Checkout resources before the user taps Pay.
        Checkout.preload(getApplicationContext());

        init();
        plan = (ModelRecycler) getIntent().getSerializableExtra("dma");
        populate_data();

        Button btn_pay_course = findViewById(R.id.btn_pay_course);
        btn_pay_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package type and name are copied at tap time. typetext feeds the checkout
                // description, so a plan named Gold yields "<app name> Gold Payment".
                package_type = plan.getPackage_type();
                typetext = "" + plan.getPackage_name();
                startPayment();
            }
        });
        TextView txt_privacy_policy = findViewById(R.id.txt_privacy_policy);
        txt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://razorpay.com/sample-application/")));
            }
        });
    }

    /**
     * Fills the labels from plan and copies the API key, contact details and payable amount into
     * fields that startPayment reads later.
     */
    public void populate_data() {
        razorpay_api_key = plan.getRazor_pay_api_key();
        userPhone = plan.getUser_phone();
        userEmail = plan.getUser_email();

        tv_pay_item_course.setText(plan.getPackage_name());
        tv_pay_amount_course.setText("₹ " + plan.getPayable_amount());
        pay_amount = plan.getPayable_amount();

        total_amount = findViewById(R.id.total_amount);
        discount = findViewById(R.id.discount);
        remark = findViewById(R.id.remark);
        ll_disc = findViewById(R.id.ll_disc);
        total_amount.setText("₹ " + plan.getTotal_amount());
        discount.setText(plan.getPackage_discount());

        // A discount string of exactly "0" hides the discount row and blanks both labels. Any
        // other value shows the row and strikes through the original total so that it reads as the
        // crossed-out price.
        if (plan.getPackage_discount().equals("0")) {
            ll_disc.setVisibility(View.GONE);
            discount.setText("");
            total_amount.setText("");
        } else {
            ll_disc.setVisibility(View.VISIBLE);
            discount.setText(plan.getPackage_discount());
            total_amount.setPaintFlags(total_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            total_amount.setText("₹ " + plan.getTotal_amount());
        }

        // Empty remarks hide the remark view; otherwise the view shows the remark text.
        if (plan.getPackage_remarks().equals("")) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(plan.getPackage_remarks());
        }
    }

    /**
     * Reads the stored course and user details, binds the views and wires the coupon button. It
     * uses plan only inside the click handler, not while it runs.
     */
    public void init() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
        mycID = prefs.getInt("mycourseID", 0); //0 is the default value.
        mycName = prefs.getString("mycourseName", getApplicationContext().getResources().getString(R.string.app_name));

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        userId = sharedPref.getInt("userId", 0); //0 is the default value.
        userFirstName = sharedPref.getString("userFirstName", "");
        auth_token = sharedPref.getString("userToken", "");

        tv_pay_item_course = findViewById(R.id.tv_pay_item_course);
        tv_pay_amount_course = findViewById(R.id.tv_pay_amount_course);
        YoYo.with(Techniques.FadeIn).duration(1800).playOn(findViewById(R.id.btn_pay_course));
        mcv_course = findViewById(R.id.mcv_course);
        sv_data = findViewById(R.id.sv_data);

        tv_coupon_status_course = findViewById(R.id.tv_coupon_status_course);
        et_apply_coupon_course = findViewById(R.id.et_apply_coupon_course);
        btn_apply_coupon_course = findViewById(R.id.btn_apply_coupon_course);

        btn_apply_coupon_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast. A non-empty code is stored in coupon_code,
                // and package_type is refreshed from plan first because apply_coupon sends both.
                if (!et_apply_coupon_course.getText().toString().equals("")) {
                    coupon_code = et_apply_coupon_course.getText().toString();
                    type_coupon = "0";
                    package_type = plan.getPackage_type();
                    apply_coupon();
                } else {
                    Toast.makeText(PaymentActivity.this, "Enter a valid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the Checkout options and opens the Razorpay payment sheet; the result arrives later
     * through onPaymentSuccess or onPaymentError. The amount is pay_amount with "00" appended, so
     * "499" becomes "49900" paise, and after a coupon with offer price 399 it becomes "39900".
     */
    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setImage(R.drawable.icon);

        // The key was copied from the plan in populate_data.
        co.setKeyID(razorpay_api_key);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "" + getApplicationContext().getResources().getString(R.string.app_name));
            options.put("description", "" + getApplicationContext().getResources().getString(R.string.app_name) + " "  + typetext + " Payment");
            options.put("currency", "INR");
            // amount is sent in paise
            options.put("amount", pay_amount + "00");
            // Prefill values come from the plan (email, phone) and from preferences (first name),
            // so the sheet opens with them already filled in.
            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + userEmail);
            preFill.put("contact", userPhone);
            preFill.put("name", userFirstName);
            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG, "razorpayPaymentID--> " + razorpayPaymentID);
            savePaymentInfo(razorpayPaymentID);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            Log.e(TAG, "response--> " + response);
            Toast.makeText(this, "Payment failed..", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Sends the payment ID, coupon ID, course ID, package type and package ID to the server. The
     * progress dialog cannot be dismissed by the user, and both callbacks close it before doing
     * anything else.
     */
    public void savePaymentInfo(String razorpayPaymentID) {
        KAlertDialog pDialog = new KAlertDialog(this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
        pDialog.setTitleText("Please wait..");
        pDialog.setContentText("Don't press back button..");
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPreferences sharedPref = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // The token is read fresh from preferences at call time, falling back to "loggedOut" when
        // none is stored.
        String userToken = sharedPref.getString("userToken", "loggedOut");

        // A new Retrofit instance is built for each call, and the scalars converter keeps the
        // response body a plain String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // Creating object for our interface
        Api api = retrofit.create(Api.class);

        api.save_payment_info(coupon_id, "" + mycID, package_type, plan.getPackage_id(), razorpayPaymentID, userToken)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (pDialog.isShowing())
                            pDialog.cancel();
                        // Any 2xx status counts as saved; the body is only logged.
                        if (response.isSuccessful()) {
                            Log.e("fn -->", "savePaymentInfo");
                            Log.e("call.request-->", "-->" + call.request());
                            Log.e("response.body()-->", "-->" + response.body());
                            try {
                                KAlertDialog successDialog = new KAlertDialog(PaymentActivity.this, KAlertDialog.SUCCESS_TYPE);
                                successDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                successDialog.setTitleText("Good job !");
                                successDialog.setContentText("Payment successful..");
                                successDialog.show();
                            } catch (Exception e) {
                                Log.e("exc-->", "" + e.toString());
                            }
                            // After one second, MainActivity is started with NEW_TASK and
                            // CLEAR_TOP and a "sign" extra. Retrofit on Android delivers callbacks
                            // on the main thread, so this Handler posts to the main looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mainIntent.putExtra("sign", "sign");
                                    startActivity(mainIntent);
                                }
                            }, 1000);
                        } else {
                            Log.e("respisSuccessful-->", "failed");
                            // A non-2xx reply is treated like a network failure: the retry dialog
                            // lets the user send the same payment ID again.
                            savePaymentFailed(razorpayPaymentID);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (pDialog.isShowing())
                            pDialog.cancel();
                        Log.e("onFailure--> ", t.toString());
                        // A network failure goes down the same retry path as a rejected reply.
                        savePaymentFailed(razorpayPaymentID);
                    }
                });
    }

    /** The payment went through but the server has not recorded it: says so and offers to save it again. */
    private void savePaymentFailed(String razorpayPaymentID) {
        // The dialog cannot be cancelled and Retry is its only button, so it stays until the user
        // retries. Each retry reruns savePaymentInfo with the same ID and comes back here if it
        // fails again.
        new AlertDialog.Builder(this)
                .setTitle("Payment not saved")
                .setMessage("Your payment " + razorpayPaymentID + " went through but could not be saved.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) -> savePaymentInfo(razorpayPaymentID))
                .show();
    }

    /**
     * Asks the server to validate coupon_code for the current course and package and, when the
     * coupon is valid, replaces both the displayed and the charged amount. The progress bar shown
     * here is hidden on every callback path, including a failed parse, because the hide runs after
     * the try block.
     */
    public void apply_coupon() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = sharedPref.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // Creating object for our interface
        Api api = retrofit.create(Api.class);

        api.apply_coupon("" + mycID, package_type, plan.getPackage_id(), coupon_code, userToken)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Log.e("fn -->", "apply_coupon");
                                Log.e("call.request-->", "-->" + call.request());
                                Log.e("response.body()-->", "-->" + response.body());

                                try {
                                    JSONObject jsonRootObject = new JSONObject(response.body());
                                    // Both status "success" and valid "1" are needed. If either
                                    // check fails, the user sees "Coupon Not valid.." and the
                                    // status label is hidden, but pay_amount and coupon_id keep
                                    // their values, so the price from an earlier applied coupon
                                    // still applies.
                                    if (jsonRootObject.getString("status").equals("success")) {
                                        if (jsonRootObject.getString("valid").equals("1")) {
                                            if (type_coupon.equals("0")) {
                                                // The offer price must parse as an int. A
                                                // non-integer value throws, skips every update
                                                // below, and is only printed by the catch. For
                                                // example, offer_price "399" sets the label to "₹
                                                // 399" and pay_amount to "399".
                                                pay_course_amount = Integer.parseInt(jsonRootObject.getString("offer_price"));
                                                tv_pay_amount_course.setText("₹ " + pay_course_amount);
                                                pay_amount = "" + pay_course_amount;
                                                // The message shows discount_applied as a percentage
                                                // and the server's price field as the total amount.
                                                tv_coupon_status_course.setText("Coupon code applied successfully !!! You saved " + jsonRootObject.getString("discount_applied") + "% of total amount : ₹ " + jsonRootObject.getString("price"));
                                                // Storing coupon_id here ties the later save-payment
                                                // request to this coupon.
                                                coupon_id = jsonRootObject.getString("coupon_id");
                                                tv_coupon_status_course.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                            tv_coupon_status_course.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                        tv_coupon_status_course.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("onEmptyResponse", "Returned empty body");
                            }
                        } else {
                            Log.e("respisSuccessful-->", "failed");
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("onFailure--> ", t.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Gives the indeterminate progress bar a MultiplePulse animation. onCreate calls this first so
     * that apply_coupon can show and hide the bar.
     */
    private void initProgressBar() {

        // now here we are getting our progressbar from our layout file
        progressBar = findViewById(R.id.progressBar);

        // below line is to set sprite to our progressbar.
        progressBar.setIndeterminateDrawable(new MultiplePulse());

    }

}
