package com.telravio.aalimlms.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection, and the text shown when it has none.
 */
public class NetworkCheck {

    public static boolean isConnect(Context context) {
        // Going through the application context keeps the service lookup from holding an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        // A network that is still connecting counts as not connected here, unlike
        // isConnectedOrConnecting in the list activities.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String message() {
        return "No internet connection. Please check your network and try again.";
    }
}
