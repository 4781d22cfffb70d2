/*
 * Stores the application context in a static field when the process starts, for AdsConfig and
 * ConnectivityChangeReceiver. Until onCreate runs, getContext returns null.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static helpers that have no context of their own.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application context rather than an activity, so keeping it in a static field
        // keeps no screen alive.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
