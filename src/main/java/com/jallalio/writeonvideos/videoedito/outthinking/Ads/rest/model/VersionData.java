/*
 * Holds the server's latest version code. The static flag is shared by every instance, so a fresh
 * parse of the data does not reset it.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model;

/**
 * The latest version of the app that the ads server knows of. isShownUpdateDialog is static, so
 * Gson leaves it alone.
 */
public class VersionData {

    public static boolean isShownUpdateDialog = false;

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
