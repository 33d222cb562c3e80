// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

/** Reason an ad failed to load. */
public class AdError {
    private final String errorMessage;

    /**
     * Unlike the real SDK class, this stub holds only a message and no error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
