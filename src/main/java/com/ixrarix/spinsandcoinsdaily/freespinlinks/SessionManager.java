/*
 * Stores one consent flag in the private "session" preferences file, so it survives restarts; the
 * flag reads false until setAccepted is called.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, across launches, whether the user has accepted the privacy policy and terms on the
 * consent screen.
 */
public class SessionManager {
    private static final String PREFS_NAME = "session";
    private static final String KEY_ACCEPTED = "accepted";
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAccepted() {
        return preferences.getBoolean(KEY_ACCEPTED, false);
    }

    public void setAccepted(boolean accepted) {
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // isAccepted call right after this already sees the new flag.
        preferences.edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }
}
