/*
 * Wraps the private "settings" preferences file, which holds two install flags and one synced
 * link, and shows short toasts. Eligibility needs both flags to be true, and each flag reads false
 * until it is set. shouldSyncLink turns false once a non-null link is stored. Passing null to
 * putString removes the key instead, so after setLink(null) the sync would run again.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Settings kept in SharedPreferences: whether the game and this app are installed, and the link
 * synced from the remote config.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings";
    private static final String KEY_GAME_INSTALLED = "game_installed";
    private static final String KEY_APP_INSTALLED = "app_installed";
    private static final String KEY_LINK = "link";
    private final Context context;
    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        // Keeping the application context means no activity is held past its life, and showMessage
        // works for any caller.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setGameInstalled(boolean installed) {
        preferences.edit().putBoolean(KEY_GAME_INSTALLED, installed).apply();
    }

    public void setAppInstalled(boolean installed) {
        preferences.edit().putBoolean(KEY_APP_INSTALLED, installed).apply();
    }

    /** Rewards can be collected only while the game and this app are both installed. */
    public boolean isEligible() {
        // Example: game flag true and app flag never set gives true && false, so the user is not
        // eligible.
        return preferences.getBoolean(KEY_GAME_INSTALLED, false)
                && preferences.getBoolean(KEY_APP_INSTALLED, false);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True while no link is stored, so the link is synced once and kept after. */
    public boolean shouldSyncLink() {
        return !preferences.contains(KEY_LINK);
    }

    public String getLink() {
        return preferences.getString(KEY_LINK, null);
    }

    public void setLink(String link) {
        preferences.edit().putString(KEY_LINK, link).apply();
    }
}
