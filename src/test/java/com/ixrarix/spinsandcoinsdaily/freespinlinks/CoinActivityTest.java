/*
 * Robolectric tests for the coin list screen. Each test points ConfigStore.coinUrl at a local
 * FeedServer that serves the shared feed from SpinActivityTest, and the URL is restored after each
 * test. MainActivity is started first so the shared settings exist before rows are tapped, and the
 * tests wait on the list through the shared row helper. They check that items without a time are
 * skipped, that an empty feed still closes the progress dialog, and how active and copy rewards
 * open the deep link.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static com.ixrarix.spinsandcoinsdaily.freespinlinks.SpinActivityTest.DEEP_LINK;
import static com.ixrarix.spinsandcoinsdaily.freespinlinks.SpinActivityTest.FEED;
import static com.ixrarix.spinsandcoinsdaily.freespinlinks.SpinActivityTest.row;
import static com.ixrarix.spinsandcoinsdaily.freespinlinks.SpinActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {
    /**
     * The default is read when the test instance is built, before any test changes the static
     * field, so restoreConfig can put it back for the next test.
     */
    private final String coinUrl = ConfigStore.coinUrl;

    @After
    public void restoreConfig() {
        ConfigStore.coinUrl = coinUrl;
    }

    private CoinActivity openList(FeedServer server) {
        ConfigStore.coinUrl = server.serve("/coins", 200, FEED);
        // MainActivity must run first because it sets MainActivity.settingsStore, which row taps
        // read.
        Robolectric.setupActivity(MainActivity.class);
        return Robolectric.setupActivity(CoinActivity.class);
    }

    @Test
    public void listsTheFeedSkippingIncompleteElements() throws Exception {
        try (FeedServer server = new FeedServer()) {
            RecyclerView list = openList(server).findViewById(R.id.coinList);
            // The feed has three items, and the "No time" item (tok2) lacks cm_time and is
            // dropped. That leaves tok1 at position 0 and tok3 at position 1, and waiting for row
            // 1 also ensures the list is bound before the count is read.
            assertEquals("5 Million Coins", text(row(list, 1), R.id.coin_title));
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("25 Free Spins", text(row(list, 0), R.id.coin_title));
            assertEquals("14 Dec", text(row(list, 0), R.id.coin_date));
            assertEquals("10:00", text(row(list, 0), R.id.coin_time));
        }
    }

    @Test
    public void emptyFeedClosesTheProgressDialog() throws Exception {
        try (FeedServer server = new FeedServer()) {
            ConfigStore.coinUrl = server.serve("/coins", 200, "[]");
            Robolectric.setupActivity(MainActivity.class);
            RecyclerView list = Robolectric.setupActivity(CoinActivity.class).findViewById(R.id.coinList);
            // An empty list has no rows to wait for, so the test waits for the adapter instead.
            FeedServer.await(() -> list.getAdapter() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void rewardTapsOpenTheDeepLink() throws Exception {
        FeedServer.installGame();
        try (FeedServer server = new FeedServer()) {
            CoinActivity activity = openList(server);
            RecyclerView list = activity.findViewById(R.id.coinList);

            // Row 1 is tok3, whose status is "copy". Its collect link opens the deep link but
            // leaves the activity running.
            row(list, 1).performClick();
            Dialog copy = ShadowDialog.getLatestDialog();
            assertEquals("5 Million Coins", text(copy.getWindow().getDecorView(), R.id.typeTextView));
            copy.findViewById(R.id.collectLinkTextView).performClick();
            assertEquals(String.format(DEEP_LINK, "tok3"), shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(activity.isFinishing());

            // Row 0 is tok1, whose status is "active". Accepting it opens the deep link and
            // finishes the activity.
            row(list, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
            assertEquals(String.format(DEEP_LINK, "tok1"), shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        }
    }
}
