/*
 * Reports whether there is an active, connected network. It reads the ConnectivityManager afresh
 * on every call and keeps no state. It relies on App having stored the application context.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallalio.writeonvideos.videoedito.outthinking.App;

/**
 * Answers whether the device is online, asked at the moment of the call.
 */
public class ConnectivityChangeReceiver {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network, which the tests set to go offline, counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
