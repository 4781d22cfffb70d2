// Stand-in for the AdMob SDK (an ad service that is not rebuilt here): only the members that the
// app calls.
package com.google.android.gms.ads;

/**
 * Told what became of an ad. Each method does nothing until overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
