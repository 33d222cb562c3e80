/*
 * Runs the app's main menu. It creates the shared settings and config stores, records whether two
 * packages are installed, triggers the rating prompt and loads a native banner. It then compares
 * the installed version with SplashActivity.appVersion to decide whether to show a blocking update
 * dialog. Seven menu buttons share one handler, onClick, which opens the other screens, the store
 * listing, a share chooser or SplashActivity.siteUrl. The update check reads static values from
 * SplashActivity, so that screen must have set them; otherwise the check throws and is skipped.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixrarix.spinsandcoinsdaily.freespinlinks.settings.SettingsStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu. Sets up the static settingsStore and linkStore that other screens read, so these are
 * null until this onCreate has run, unless SpinActivity or CoinActivity has set settingsStore.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other screens can read the remote config values; it is created in onCreate, just
     * before syncSettings reads it.
     */
    public static ConfigStore linkStore;
    public static SettingsStore settingsStore;
    LinearLayoutCompat spinButton,coinButton,blogButton,faqsButton,rateButton,shareButton,privacyButton;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout bannerAdView;
    private NativeAdLayout nativeAdContainer;
    /**
     * Set from the installed package info; it stays null if that lookup fails.
     */
    private String versionName;

    /**
     * Asks the package manager for the package. A NameNotFoundException becomes false, and any
     * successful lookup counts as installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the banner once the ad has loaded, in the same way as the coin list screen: inflate
     * the layout, fill in the text, attach ad choices and register the clickable views.
     */
    private void populateNativeBanner(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration of this ad before it is bound to a new layout.
        nativeBannerAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.nativebanner_ad, nativeAdContainer, false);

        nativeAdContainer.addView(bannerAdView);

        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the banner keeps its shape when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Finally, register the inflated view group.
        nativeBannerAd.registerViewForInteraction(bannerAdView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_main_new);

        // Assigned before the install checks so they have a store to write to; a new store
        // replaces it further down, before syncSettings runs.
        settingsStore = new SettingsStore(this);

        // Records in the settings store whether the game package is present on the device.
        if(isPackageInstalled("com.moonactive.coinmaster")){
            settingsStore.setGameInstalled(true);
        }else{
            settingsStore.setGameInstalled(false);
        }
        if(isPackageInstalled("com.ixrarix.spinsandcoinsdaily.freespinlinks")){
            settingsStore.setAppInstalled(true);
        }else{
            settingsStore.setAppInstalled(false);
        }

        // The rating prompt appears only once the library's thresholds are met: 5 days since
        // install and 3 launches. RateThisApp.onCreate runs first so this launch is counted before
        // the check.
        RateThisApp.init(new RateThisApp.Config(5, 3));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        //Facebook Native Banner
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_nativebannerid));
        // Set a listener to get notified on changes or when the native ad loads.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Skips callbacks for other ad objects, or any that arrive after the field has
                    // been cleared.
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateNativeBanner(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression.
            }
        };
        // Asynchronous; the banner appears only when onAdLoaded runs, and a failed load leaves the
        // container empty.
        nativeBannerAd.loadAd(
                nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

        spinButton = findViewById(R.id.spinButton);
        coinButton = findViewById(R.id.coinButton);
        blogButton = findViewById(R.id.blogButton);
        faqsButton = findViewById(R.id.faqsButton);
        rateButton = findViewById(R.id.rateButton);
        shareButton = findViewById(R.id.shareButton);
        privacyButton = findViewById(R.id.privacyButton);

        // All seven buttons share this activity's onClick, which tells them apart by view id.
        spinButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        blogButton.setOnClickListener(this);
        faqsButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);

        settingsStore = new SettingsStore(this);
        // Both stores must exist before syncSettings, which reads from linkStore and writes to
        // settingsStore.
        linkStore = new ConfigStore(this);

        syncSettings();

        // If this lookup fails, versionName stays null. split then throws, the exception is caught
        // below, and no update prompt appears.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Ask for an update when the installed version is older than the required one
        try {
            // The versions are compared part by part as whole numbers, so "1.10" is newer than
            // "1.9" and a missing part counts as 0. A part that is not a number throws
            // NumberFormatException, which is caught, and no prompt is shown.
            String[] cAppVersion = versionName.split("\\.");
            // SplashActivity.appVersion is the required version; if it is null, split throws and
            // the catch below skips the prompt.
            String[] nAppVersion = SplashActivity.appVersion.split("\\.");
            int order = 0;
            // The loop stops at the first part that differs. For example, installed 2.1 against
            // required 2.1.3 compares 2 with 2, 1 with 1, then 0 with 3, so order turns negative
            // and the prompt appears. Installed 2.0 against required 2 ends with order 0, so
            // nothing is shown.
            for (int i = 0; order == 0 && i < Math.max(cAppVersion.length, nAppVersion.length); i++) {
                order = Integer.compare(i < cAppVersion.length ? Integer.parseInt(cAppVersion[i]) : 0,
                        i < nAppVersion.length ? Integer.parseInt(nAppVersion[i]) : 0);
            }
            // Only an older installed version triggers the dialog; an equal or newer version falls
            // through.
            if (order < 0) {
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                // Touching outside does not close the dialog, neither does the back key, and there
                // is no cancel button, so the confirm button is the only way out.
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.setTitleText("Update App!");
                pDialog.setContentText("New Update Available Please update App!!");
                pDialog.setConfirmText("Update Now");
                pDialog.showCancelButton(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Opens SplashActivity.appStoreUrl, closes the dialog and finishes this
                        // menu screen.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.appStoreUrl)));
                        sDialog.cancel();
                        finish();
                    }
                });
                pDialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Each case starts a screen or an external intent; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.spinButton:
                startActivity(new Intent(this, SpinActivity.class));
                break;

            case R.id.coinButton:
                startActivity(new Intent(this, CoinActivity.class));
                break;

            case R.id.blogButton:
                startActivity(new Intent(this, BlogActivity.class));
                break;

            case R.id.faqsButton:
                startActivity(new Intent(this, FaqActivity.class));
                break;

            case R.id.rateButton:
                // Points the store listing at this app's own package name.
                String appName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                break;

            case R.id.shareButton:
                Intent shareintent = new Intent();
                shareintent.setAction(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // The message puts the app name between asterisks, then the share description,
                // then the store listing address for this package, each on its own line.
                String shareMessage = "*"+getResources().getString(R.string.app_name)+"* \n"+getString(R.string.shareDes)+
                        "\nhttps://play.google.com/store/apps/details?id="+getPackageName();
                shareintent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareintent, "Share "+getResources().getString(R.string.app_name)));
                break;

            case R.id.privacyButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.siteUrl)));
                break;

        }
    }

    /**
     * Copies the value stored under ConfigStore.linkKey into the settings only when shouldSyncLink
     * returns true; otherwise the saved link is left unchanged.
     */
    public void syncSettings(){
        if(settingsStore.shouldSyncLink()){
            settingsStore.setLink(linkStore.getValue(ConfigStore.linkKey));
        }
    }

    @Override
    protected void onDestroy() {
        // Only the banner ad is released here, since this screen creates no interstitial.
        nativeBannerAd.destroy();
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
