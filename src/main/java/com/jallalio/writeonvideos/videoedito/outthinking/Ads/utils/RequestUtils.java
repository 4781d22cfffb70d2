/*
 * Sends a view intent for the store page of a package id. The ad screens, the exit dialog and the
 * home screen's buttons use it.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page.
 */
public class RequestUtils {

    /**
     * Opens the store app on the given package id, or the store's web page when no store app is
     * there.
     */
    public static void selectRateUs(Activity activity, String id) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
