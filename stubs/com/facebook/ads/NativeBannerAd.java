// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Native banner ad with fixed texts. A load reports onAdLoaded(this) on the main looper, as a
 * served test ad would.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        // No server: the placement id is not used.
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    /** Takes the config's listener, if it has one, and reports the load to it. */
    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        // Every load succeeds here, and onMediaDownloaded and onError are never called, whereas
        // the real ad loads from the network and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        // Clicks are not tracked.
    }

    public void unregisterView() {
        // Nothing registered to drop.
    }

    /** Stops all further callbacks, including loads already posted. */
    public void destroy() {
        listener = null;
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "Test ad content";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Options for one load, built in place: build() returns the same object. */
    public static final class LoadConfig {
        private NativeAdListener listener;

        private LoadConfig() {
        }

        public LoadConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
