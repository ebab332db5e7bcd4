// Stand-in for Razorpay Checkout's PaymentResultListener (com.razorpay), a billing service not rebuilt
// here. PaymentActivity implements it; Checkout.open answers the activity through it.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
