// Stand-in for the AdMob SDK (an ad service that is not rebuilt here): only the members that the
// app calls.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing here.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
