/*
 * Robolectric tests for the spin list screen, and the home of the feed, the deep link format and
 * the row helpers that CoinActivityTest reuses. Each test serves FEED from a local FeedServer
 * through ConfigStore.spinUrl, usually after starting MainActivity so the shared settings exist.
 * They cover listing, a failed load, a screen opened without the menu, leaving while loading, the
 * three tap outcomes and the ads.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {
    /**
     * Three items: tok1 is active and has a time, tok2 has no cm_time, and tok3 has status "copy".
     * Lists must drop tok2, leaving two rows, with tok1 at position 0 and tok3 at position 1.
     */
    static final String FEED = "[{\"cm_title\":\"25 Free Spins\",\"cm_token\":\"tok1\",\"cm_date\":\"14 Dec\","
            + "\"cm_time\":\"10:00\",\"app_status\":\"active\"},"
            + "{\"cm_title\":\"No time\",\"cm_token\":\"tok2\",\"cm_date\":\"14 Dec\",\"app_status\":\"active\"},"
            + "{\"cm_title\":\"5 Million Coins\",\"cm_token\":\"tok3\",\"cm_date\":\"13 Dec\","
            + "\"cm_time\":\"09:30\",\"app_status\":\"copy\"}]";
    /**
     * Formatting with "tok1" gives a link ending "campaign=tok1&media_source=FB_PAGE", the same
     * form the tap listeners build.
     */
    static final String DEEP_LINK = "coinmaster://promotions?af_deeplink=true&campaign=%s&media_source=FB_PAGE";
    private final String spinUrl = ConfigStore.spinUrl;

    @After
    public void restoreConfig() {
        ConfigStore.spinUrl = spinUrl;
    }

    /**
     * status lets a test serve the same feed with an error code.
     */
    private SpinActivity openList(FeedServer server, int status) throws Exception {
        ConfigStore.spinUrl = server.serve("/spins", status, FEED);
        Robolectric.setupActivity(MainActivity.class);
        return Robolectric.setupActivity(SpinActivity.class);
    }

    /** Waits for the list and returns its row at position. */
    static View row(RecyclerView list, int position) throws Exception {
        // Children exist only for laid-out rows, so a child count above position means the
        // requested row is bound. getChildAt indexes visible rows, which match adapter positions
        // while the list is unscrolled.
        FeedServer.await(() -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFeedSkippingIncompleteElements() throws Exception {
        try (FeedServer server = new FeedServer()) {
            RecyclerView list = openList(server, 200).findViewById(R.id.spinList);
            // Waiting for row 1 first ensures both rows are bound before the item count is read.
            row(list, 1);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("25 Free Spins", text(row(list, 0), R.id.spin_title));
            assertEquals("14 Dec", text(row(list, 0), R.id.spin_date));
            assertEquals("10:00", text(row(list, 0), R.id.spin_time));
            assertEquals("5 Million Coins", text(row(list, 1), R.id.spin_title));
        }
    }

    @Test
    public void failedRequestShowsTheResponseScreen() throws Exception {
        try (FeedServer server = new FeedServer()) {
            SpinActivity activity = openList(server, 404);
            // After a 404 the list view is gone from the screen, so its disappearance marks the
            // error screen, whose first content child holds the failure text.
            FeedServer.await(() -> activity.findViewById(R.id.spinList) == null);
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(activity.getString(R.string.load_failed), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void recreatedWithoutTheMenuStillListsAndChecksEligibility() throws Exception {
        try (FeedServer server = new FeedServer()) {
            ConfigStore.spinUrl = server.serve("/spins", 200, FEED);
            // Clearing the static settings recreates a screen opened without the menu having run;
            // the list must still load, and a tap must still give the not-eligible message.
            MainActivity.settingsStore = null;
            row(Robolectric.setupActivity(SpinActivity.class).findViewById(R.id.spinList), 0).performClick();
            assertEquals("You are Not Eligible...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingWhileLoadingDropsTheLateResponse() throws Exception {
        try (FeedServer server = new FeedServer()) {
            ConfigStore.spinUrl = server.serve("/spins", 404, FEED);
            // The one-second delay lets the screen be destroyed before the 404 arrives.
            server.delayMillis = 1000;
            Robolectric.setupActivity(MainActivity.class);
            // setup().destroy() runs the whole life cycle through onDestroy while the request is
            // still pending.
            SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().destroy().get();
            long end = System.currentTimeMillis() + 2000;
            // This idles the looper for two seconds, past the delayed answer, so any late callback
            // gets its chance to run.
            FeedServer.await(() -> System.currentTimeMillis() >= end);
            // The list is still present, which shows the late failure did not swap in the error
            // screen after the screen was destroyed.
            assertNotNull(activity.findViewById(R.id.spinList));
        }
    }

    @Test
    public void notEligibleGetsOnlyAMessage() throws Exception {
        try (FeedServer server = new FeedServer()) {
            View row = row(openList(server, 200).findViewById(R.id.spinList), 0);
            // The latest dialog is captured before the tap, so assertSame can prove the tap opened
            // no new one.
            Dialog before = ShadowDialog.getLatestDialog();
            row.performClick();
            assertEquals("You are Not Eligible...", ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void activeRewardDialogDeclinesOrOpensTheDeepLink() throws Exception {
        // Installing the game lets the menu record the user as eligible.
        FeedServer.installGame();
        try (FeedServer server = new FeedServer()) {
            SpinActivity activity = openList(server, 200);
            View row = row(activity.findViewById(R.id.spinList), 0);
            row.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Declining only closes the dialog and starts no intent.
            dialog.findViewById(R.id.declineButton).performClick();
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            row.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(String.format(DEEP_LINK, "tok1"), link.getDataString());
            // Accepting an active reward opens the deep link for tok1 and finishes the list
            // screen.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void otherRewardCopyDialogSharesAndCollects() throws Exception {
        FeedServer.installGame();
        try (FeedServer server = new FeedServer()) {
            SpinActivity activity = openList(server, 200);
            // Row 1 is tok3, whose status is "copy", so it gets the copy dialog instead of the
            // accept dialog.
            row(activity.findViewById(R.id.spinList), 1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("5 Million Coins", text(dialog.getWindow().getDecorView(), R.id.typeTextView));
            assertEquals("09:30", text(dialog.getWindow().getDecorView(), R.id.timeTextView));

            dialog.findViewById(R.id.shareLinkTextView).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(shared.contains("*5 Million Coins*"));
            // The shared text ends with the campaign because the reward part is placed after the
            // app promotion.
            assertTrue(shared.endsWith("?c=tok3"));

            dialog.findViewById(R.id.collectLinkTextView).performClick();
            assertEquals(String.format(DEEP_LINK, "tok3"), shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(dialog.isShowing());
            // Collecting from the copy dialog closes the dialog but keeps the list screen open.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void bannerAndInterstitialShowAndBackDestroysTheInterstitial() throws Exception {
        try (FeedServer server = new FeedServer()) {
            SpinActivity activity = openList(server, 200);
            row(activity.findViewById(R.id.spinList), 0);
            ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
            assertEquals(1, banner.getChildCount());
            assertEquals("Sponsored", text(banner, R.id.native_ad_sponsored_label));
            // The interstitial is expected to have been displayed once by the time the list has
            // loaded.
            assertEquals(1, displayedCount());

            // Back is expected to destroy the interstitial, so a later show() logs nothing new and
            // the count stays at 1.
            activity.onBackPressed();
            SpinActivity.interstitialAd.show();
            assertEquals(1, displayedCount());
        }
    }

    static long displayedCount() {
        // This counts the log lines the ad code writes when it displays, which is how the test
        // observes the interstitial.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.equals("Interstitial ad displayed.")).count();
    }
}
