// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad. A load reports onAdLoaded(this) on the main looper; show() reports
 * onInterstitialDisplayed(this). Nothing is reported after destroy().
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        // No server: the placement id is not used.
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    /** Loads with the listener the ad already has. */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        // Every load succeeds here after one post to the main looper, whereas the real ad loads
        // from the network and can report onError.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /** Takes the config's listener, if it has one, then loads. */
    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        loadAd();
    }

    /**
     * This fires even when no load has finished, unlike the real show(), which returns false when
     * no ad is loaded.
     */
    public void show() {
        if (!destroyed && listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    /** Stops all further callbacks, including loads already posted. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Options for one load, built in place: build() returns the same object. */
    public static final class LoadConfig {
        private InterstitialAdListener listener;

        private LoadConfig() {
        }

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
