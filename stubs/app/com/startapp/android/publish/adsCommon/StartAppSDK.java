// Stand-in for the StartApp ad SDK (not served by any registry here): it shows no ads and only
// lets the app's calls run.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Does nothing here, while the StartApp SDK registers the app id and starts loading ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
