/*
 * Robolectric tests for the main menu screen. They cover the intent each button starts, the update
 * prompt driven by SplashActivity's static version fields, how the shared settings record the
 * install flags and the config link, and when the rate dialog appears. Because tests change static
 * config, restoreConfig puts back the captured values and clears ConfigStore.userId after each
 * one. The helpers either click a button and read the intent it started, or launch the started
 * screen and read its text.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.ixrarix.spinsandcoinsdaily.freespinlinks";

    /**
     * These are read when the test instance is built, before any test changes them.
     */
    private final String appVersion = SplashActivity.appVersion;
    private final String appStoreUrl = SplashActivity.appStoreUrl;

    @After
    public void restoreConfig() {
        SplashActivity.appVersion = appVersion;
        SplashActivity.appStoreUrl = appStoreUrl;
        ConfigStore.userId = null;
    }

    private static Intent click(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Robolectric records started intents instead of launching them, so each click's intent is
        // taken from that queue in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screenText(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Launches the screen with the exact intent the button sent, then walks from content to
        // its ScrollView to that view's first child to reach the text, so those layouts must keep
        // this shape.
        ViewGroup content = Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
        return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void menuButtonsOpenTheirScreensAndTheBannerShows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling lets the banner work posted to the main looper finish before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0).findViewById(R.id.native_ad_title) instanceof TextView);

        assertEquals(SpinActivity.class.getName(), click(activity, R.id.spinButton).getComponent().getClassName());
        assertEquals(CoinActivity.class.getName(), click(activity, R.id.coinButton).getComponent().getClassName());
        assertEquals(activity.getString(R.string.blog_text), screenText(BlogActivity.class, click(activity, R.id.blogButton)));
        assertEquals(activity.getString(R.string.faqs_text), screenText(FaqActivity.class, click(activity, R.id.faqsButton)));
        assertEquals(STORE_PAGE, click(activity, R.id.rateButton).getDataString());
        assertEquals(SplashActivity.siteUrl, click(activity, R.id.privacyButton).getDataString());

        Intent chooser = click(activity, R.id.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains(activity.getString(R.string.shareDes)));
        assertTrue(text.endsWith(STORE_PAGE));
    }

    @Test
    public void olderInstalledVersionAsksForAnUpdate() {
        SplashActivity.appVersion = "2.0";
        SplashActivity.appStoreUrl = STORE_PAGE;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update App!", dialog.getTitleText());
        // The update prompt cannot be cancelled; confirming it opens the store address and
        // finishes the menu.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // A remote version that is no newer than the installed one, or that cannot be parsed as a
        // number, must not show the prompt.
        for (String version : new String[] {"1.0", "not a number"}) {
            ShadowDialog.reset();
            SplashActivity.appVersion = version;
            Robolectric.setupActivity(MainActivity.class);
            assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        }

        ShadowDialog.reset();
        // Versions are expected to compare part by part, so installed 1.10 is newer than remote
        // 1.9 and no prompt appears; a decimal or string comparison would rank 1.10 below 1.9.
        SplashActivity.appVersion = "1.9";
        // This sets the installed versionName directly in Robolectric's package record.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void settingsStoreInstalledFlagsAndTheConfigLinkOnce() {
        FeedServer.installGame();
        ConfigStore.userId = "user-1";
        Robolectric.setupActivity(MainActivity.class);
        // With the game package installed, both flags end up true, and the link is taken from
        // ConfigStore.userId.
        assertTrue(MainActivity.settingsStore.isEligible());
        assertEquals("user-1", MainActivity.settingsStore.getLink());

        // Removing the game clears eligibility on the next launch, but the link stays "user-1"
        // because it is synced only while none is stored.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.moonactive.coinmaster");
        ConfigStore.userId = "user-2";
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(MainActivity.settingsStore.isEligible());
        assertEquals("user-1", MainActivity.settingsStore.getLink());
    }

    @Test
    public void rateDialogOnTheThirdLaunchUntilRated() {
        // The launch count carries over between these setups within one test, and the first two
        // launches must not show the rate dialog.
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Rating opens the store page, and the fourth launch below checks that the dialog then
        // stays away.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, shadowOf(third).getNextStartedActivity().getDataString());

        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
