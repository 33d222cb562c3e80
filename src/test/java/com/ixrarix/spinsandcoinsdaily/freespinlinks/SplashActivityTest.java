/*
 * Robolectric tests for the splash screen. They cover loading the remote config into static
 * fields, the delayed move to the main menu, how a config missing a key is handled, and the dialog
 * shown without a network. Every static value a test can change is captured per instance and
 * restored afterwards, and userId is reset to null.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final String spinUrl = ConfigStore.spinUrl;
    private final String coinUrl = ConfigStore.coinUrl;
    private final String appVersion = SplashActivity.appVersion;
    private final String appStoreUrl = SplashActivity.appStoreUrl;

    @After
    public void restoreConfig() {
        ConfigStore.spinUrl = spinUrl;
        ConfigStore.coinUrl = coinUrl;
        ConfigStore.userId = null;
        SplashActivity.appVersion = appVersion;
        SplashActivity.appStoreUrl = appStoreUrl;
    }

    private SplashActivity startWithConfig(FeedServer server, String json) throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // configUrl is set on the activity after it is built but before it is created, so onCreate
        // fetches the config from the local server.
        controller.get().configUrl = server.serve("/config.txt", 200, json);
        SplashActivity activity = controller.setup().get();
        // This waits until the main looper has a delayed task queued, which happens once the
        // config has been handled; the next test shows that task is the move to the menu.
        FeedServer.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        return activity;
    }

    @Test
    public void loadsRemoteConfigThenOpensMainMenu() throws Exception {
        try (FeedServer server = new FeedServer()) {
            SplashActivity activity = startWithConfig(server, "{\"version\":\"2.5\",\"appurl\":\"https://store.example/app\","
                    + "\"spinurl\":\"https://feeds.example/spins\",\"coinurl\":\"https://feeds.example/coins\",\"userid\":\"u42\"}");
            assertEquals("2.5", SplashActivity.appVersion);
            assertEquals("https://store.example/app", SplashActivity.appStoreUrl);
            assertEquals("https://feeds.example/spins", ConfigStore.spinUrl);
            assertEquals("https://feeds.example/coins", ConfigStore.coinUrl);
            assertEquals("u42", ConfigStore.userId);

            // No menu has been started yet because the move waits for its delay; idling one second
            // of looper time runs it.
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void configMissingAKeyKeepsTheFieldsAfterIt() throws Exception {
        try (FeedServer server = new FeedServer()) {
            // spinurl is absent, so parsing stops there: version and appurl, which come before it,
            // are stored, while coinurl and userid, which come after it, keep their defaults.
            startWithConfig(server, "{\"version\":\"3.0\",\"appurl\":\"https://store.example/app\","
                    + "\"coinurl\":\"https://feeds.example/coins\",\"userid\":\"u42\"}");
            assertEquals("3.0", SplashActivity.appVersion);
            assertEquals("https://store.example/app", SplashActivity.appStoreUrl);
            assertEquals(spinUrl, ConfigStore.spinUrl);
            assertEquals(coinUrl, ConfigStore.coinUrl);
            assertNull(ConfigStore.userId);
        }
    }

    @Test
    public void withoutNetworkTheDialogClosesTheApp() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the default network inactive makes the splash screen take the offline path as
        // soon as it starts.
        shadowOf(manager).setDefaultNetworkActive(false);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OOps!", dialog.getTitleText());
        // Confirming the offline dialog finishes the splash screen.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
