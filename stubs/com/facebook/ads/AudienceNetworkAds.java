// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;

/** SDK entry point; initialisation does nothing here. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in has no network or state.
    }
}
