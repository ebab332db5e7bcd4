// Stand-in for Razorpay Checkout (com.razorpay), a billing service not rebuilt here, with the calls
// PaymentActivity makes: preload(context), new Checkout(), setImage, setKeyID, open(activity, options).
// No payment can be made: open() answers the activity (a PaymentResultListener) unpaid, with
// onPaymentError, on the main thread. Only a test's own call to answerNextOpenPaidForTest makes the
// next open() answer onPaymentSuccess with the payment id the test gives.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static final int PAYMENT_UNAVAILABLE = 0;
    private static String nextPaymentIdForTest;

    public static void preload(Context context) {
    }

    // For tests only: the next open() reports this payment id as paid.
    public static void answerNextOpenPaidForTest(String paymentId) {
        nextPaymentIdForTest = paymentId;
    }

    public void setImage(int drawableRes) {
    }

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = nextPaymentIdForTest;
        nextPaymentIdForTest = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null) {
                listener.onPaymentSuccess(paymentId);
            } else {
                listener.onPaymentError(PAYMENT_UNAVAILABLE, "Payments are not available in this build.");
            }
        });
    }
}
