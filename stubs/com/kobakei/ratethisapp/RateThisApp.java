// Stand-in for the rate-dialog library: a small working replacement; see README.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once enough days or launches have passed. State lives in the
 * "RateThisApp" preferences file.
 */
public final class RateThisApp {
    private static final String PREFS_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);

    private RateThisApp() {
    }

    /** When the dialog becomes due. */
    public static class Config {
        private final int daysSinceInstall;
        private final int launchTimes;

        public Config(int daysSinceInstall, int launchTimes) {
            this.daysSinceInstall = daysSinceInstall;
            this.launchTimes = launchTimes;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Records the first launch time once and counts this launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Shows the dialog if the configured days have passed or the launch count is reached, unless
     * the user already rated or declined. The context must be an Activity.
     *
     * @return whether the dialog was shown
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context);
        return true;
    }

    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        if (prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes) {
            return true;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        return System.currentTimeMillis() - installDate >= config.daysSinceInstall * DAY_MILLIS;
    }

    private static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it?"
                        + " Thanks for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    String url = "https://play.google.com/store/apps/details?id="
                            + context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can open the store page; the user is still opted out.
                    }
                    setOptOut(context);
                })
                .setNegativeButton("No, thanks", (dialog, which) -> setOptOut(context))
                .setNeutralButton("Later", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static void setOptOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
