/*
 * Receives the SMS User Consent broadcast from Google Play services and forwards the outcome to a
 * listener. A broadcast is handled only when its package is the app's own and its action is
 * SMS_RETRIEVED_ACTION. SUCCESS passes the consent intent to onSuccess and TIMEOUT calls
 * onFailure; other status codes do nothing.
 */
package com.telravio.aalimlms.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Must be assigned before a matching broadcast arrives, since onReceive calls it directly.
     */
    SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("-->", "------------>"+"onReceive");
        Log.e("intent.getPackage()-->", "---->"+intent.getPackage());
        Log.e("package name-->", "---->"+"com.telravio.aalimlms");
        Log.e("-->","------------>"+"onReceive");

        if ("com.telravio.aalimlms".equals(intent.getPackage()) && intent.getAction().equals(SmsRetriever.SMS_RETRIEVED_ACTION)) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get consent intent
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    smsBroadcastReceiverListener.onSuccess(consentIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    smsBroadcastReceiverListener.onFailure();
                    break;
            }
        }
    }


    /**
     * onSuccess receives the consent intent; onFailure signals that the wait for a message timed
     * out.
     */
    public interface SmsBroadcastReceiverListener {
        void onSuccess(Intent intent);
        void onFailure();
    }
}
