// Stand-in for the ad service's SDK (not rebuilt here): an interstitial ad that shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {

    /**
     * Shows nothing, unlike the real InterstitialAd.
     */
    public void show(Activity activity) {
    }
}
