/*
 * Holds the feed addresses and the config's user value in process-wide static fields.
 * SplashActivity overwrites them after it parses its remote config, and getValue exposes them by
 * config key.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Context;

/**
 * Values of the remote config that SplashActivity loads. The static fields hold defaults until a
 * successful parse overwrites them for the whole process.
 */
public class ConfigStore {
    /** The config key whose value MainActivity stores as the settings' link. */
    public static final String linkKey = "userid";
    public static String spinUrl = "https://www.rewards-config.example/spins.json";
    public static String coinUrl = "https://www.rewards-config.example/coins.json";
    /** Null until the remote config supplies one. */
    public static String userId;

    public ConfigStore(Context context) {
    }

    /**
     * Returns the loaded value for a key of the remote config ("spinurl", "coinurl", "userid"),
     * or null for any other key.
     */
    public String getValue(String key) {
        // Keys must match exactly and in lowercase: "spinurl" works, but "SpinUrl" falls to the
        // default branch and yields null.
        switch (key) {
            case "spinurl":
                return spinUrl;
            case "coinurl":
                return coinUrl;
            case "userid":
                return userId;
            default:
                return null;
        }
    }
}
