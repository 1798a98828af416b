// Stand-in for the StartApp ad SDK (not served by any registry here): it shows no ads and only
// lets the app's calls run.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {
    /**
     * The seconds are ignored here, while in the StartApp SDK they set the minimum gap between
     * automatic interstitials.
     */
    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        return this;
    }
}
