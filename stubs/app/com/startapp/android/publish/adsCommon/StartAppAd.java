// Stand-in for the StartApp ad SDK (not served by any registry here): it shows no ads and only
// lets the app's calls run.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Every method is empty here, so no ad ever shows, while the StartApp SDK shows interstitials
 * automatically and on back presses.
 */
public class StartAppAd {
    public static void enableAutoInterstitial() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public static void onBackPressed(Context context) {
    }
}
