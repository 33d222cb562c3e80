// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Ad choices badge shown next to a native ad; an empty view here. */
public class AdOptionsView extends FrameLayout {
    /**
     * The ad and layout are ignored, and nothing is drawn, unlike the real view, which shows the
     * ad choices icon.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
