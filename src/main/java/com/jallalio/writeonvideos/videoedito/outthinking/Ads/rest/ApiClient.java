/*
 * Builds a new Retrofit client on every call from BASE_URL as it stands at that moment, and posts
 * its callbacks to the main looper.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * The Retrofit client of the ads server. Callbacks run on the main looper, as on a device.
 */
public class ApiClient {

    /**
     * Not final, so the tests can point it at a local server before the client is built.
     */
    public static String BASE_URL = "http://ads.example/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
