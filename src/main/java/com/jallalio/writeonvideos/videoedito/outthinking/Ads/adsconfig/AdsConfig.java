/*
 * Holds static state shared across screens: whose turn the next full-screen ad is, which in-house
 * style comes next, and whether a newer version is known. setAdmobInterstitial loads an
 * interstitial and shows it as soon as it has loaded. It passes closing and load failure on to the
 * caller's listener, which carries on from there.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.adsconfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallalio.writeonvideos.videoedito.outthinking.App;

/**
 * Counters and flags that decide which ad comes next, and the AdMob interstitial.
 */
public class AdsConfig {

    public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    // 0: the AdMob turn, 1: the in-house turn
    public static int adTurnCount = 0;
    // 1, 2, 3: the in-house full-screen ad style of the next in-house turn
    public static int fullAdCount = 1;
    public static int blinkAdsCount = 0;
    public static boolean isfirsttime = true;
    public static boolean isUpdateAvailable = false;
    /**
     * Set only by UpdateUtils.checkUpdate, and always together with isUpdateAvailable.
     */
    public static int versioncode;

    // Shows an interstitial once loaded; its closing or failing to load goes on to the listener
    public static void setAdmobInterstitial(final AdListener listener) {
        // Built on the application context that App keeps, so App.onCreate must have run before
        // this is called.
        final InterstitialAd interstitialAd = new InterstitialAd(App.getContext());
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
        // Nothing is shown until this request answers, and each call builds and loads a new
        // interstitial.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
