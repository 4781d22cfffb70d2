// Stand-in for the AdMob SDK (an ad service that is not rebuilt here): only the members that the
// app calls. It never fills: a load reports onAdFailedToLoad on the main looper, later, as the
// real one does when no ad is served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    /**
     * The context is ignored here, whereas the real InterstitialAd keeps it to load and show ads.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request and ad unit ID go unchecked here; the real SDK throws IllegalStateException if
     * loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    // Never reached, as no ad loads; closing at once is all a stand-in can show
    public void show() {
        adListener.onAdClosed();
    }
}
