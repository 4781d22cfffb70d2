/*
 * Holds the home ads last loaded, which the full-screen ads and the exit dialog read. It also
 * compares the server's version code with the installed one. checkUpdate only ever sets the update
 * flag and never clears it, so an answer without a newer version leaves the flag as it was.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jallalio.writeonvideos.videoedito.outthinking.Ads.adsconfig.AdsConfig;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.AdvDetail;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.HomeAdsData;

import java.util.List;

/**
 * The loaded home ads, and the check for a newer version of the app.
 */
public class UpdateUtils {

    public static HomeAdsData homeAdsData;
    /**
     * With this null, the tests expect the in-house turn of the start button to go on to the video
     * picker.
     */
    public static List<AdvDetail> fullAdData;

    /**
     * Marks an update as available when homeAdsData names a version code above the app's own.
     */
    public static void checkUpdate(Context context) {
        // homeAdsData must already be set; a missing version block leaves the flags untouched.
        if (homeAdsData.getVersionData() == null) {
            return;
        }
        try {
            // Example: a server code of 2 against a lower installed code sets the flag and
            // versioncode to 2, while equal codes change nothing.
            int ownVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (homeAdsData.getVersionData().getVersionCode() > ownVersionCode) {
                AdsConfig.isUpdateAvailable = true;
                AdsConfig.versioncode = homeAdsData.getVersionData().getVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The flags are left unchanged here.
            e.printStackTrace();
        }
    }
}
