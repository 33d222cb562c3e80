/*
 * Handles a tap on one coin reward row and picks one of three outcomes from the shared settings
 * and the row's status. A user who is not eligible gets only a toast. An "active" reward opens a
 * plain dialog whose accept and decline buttons get CoinCollectListener and CoinDismissListener,
 * built with this promo and the dialog. Any other status opens a full-width copy dialog that shows
 * the title and time and offers share and collect actions. Both dialogs use the adapter's context.
 * MainActivity.settingsStore and CoinActivity.interstitialAd must be set before a tap arrives.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Coin row tap handler, as SpinClickListener is for spin rows. "type" holds the item title, as
 * CoinListAdapter passes it.
 */
public class CoinPromo implements View.OnClickListener {
    public final CoinActivity.CoinListAdapter adapter;
    public final String campaign;
    public final String status;
    public final String time;
    public final String type;

    /**
     * The parameters come in the order status, type, campaign, time, which is not the order of the
     * fields, so callers must pass them in this sequence.
     */
    public CoinPromo(CoinActivity.CoinListAdapter coinListAdapter, String status, String type, String campaign, String time) {
        this.adapter = coinListAdapter;
        this.status = status;
        this.type = type;
        this.time = time;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        // Eligibility is checked before the status, so an ineligible user never sees either
        // dialog, whatever the reward's status.
        if (!MainActivity.settingsStore.isEligible()) {
            MainActivity.settingsStore.showMessage("You are Not Eligible...");
        } else if (this.status.equals("active")) {
            final Dialog dialog = new Dialog(this.adapter.context);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog);
            dialog.show();
            dialog.findViewById(R.id.acceptButton).setOnClickListener(new CoinCollectListener(this, dialog));
            dialog.findViewById(R.id.declineButton).setOnClickListener(new CoinDismissListener(this, dialog));
        } else {
            final Dialog dialog2 = new Dialog(this.adapter.context);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setCancelable(true);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Copying the window's current attributes first keeps its other settings, so only the
            // size changes: full screen width, and a height that fits the content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog2.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog2.getWindow().setAttributes(layoutParams);
            dialog2.setContentView(R.layout.copy_dialog);
            ((TextView) dialog2.findViewById(R.id.typeTextView)).setText(this.type);
            ((TextView) dialog2.findViewById(R.id.timeTextView)).setText(this.time);
            dialog2.findViewById(R.id.shareLinkTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: type "5 Million Coins" and campaign "tok3" give a reward part that
                    // starts "*5 Million Coins*" and whose link ends in "?c=tok3", which is what
                    // the share test checks.
                    String rewardText = "*" + type
                            + "* \nhttps://static.moonactive.net/static/coinmaster/reward/reward2.html?c=" + campaign;
                    String shareText = "\ud83d\udce3 ! Share this App with your Friends to get More Daily Free Coin and Spin Rewards!\nhttps://play.google.com/store/apps/details?id="
                            + adapter.context.getApplicationContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The app promotion comes first, then a separator line, then the reward text,
                    // so the shared message always ends with the campaign token.
                    intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n====================\n " + rewardText);
                    adapter.context.startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
            dialog2.findViewById(R.id.collectLinkTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    // Example: campaign "tok3" gives a link ending
                    // "campaign=tok3&media_source=FB_PAGE", the DEEP_LINK format the tests expect.
                    sb.append("coinmaster://promotions?af_deeplink=true&campaign=");
                    sb.append(campaign);
                    sb.append("&media_source=FB_PAGE");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
                    // NEW_TASK lets the view intent start from the adapter's context even when
                    // that context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.context.startActivity(intent);
                    // Unlike accepting an active reward, collecting here only closes the dialog;
                    // the list screen is not finished.
                    dialog2.dismiss();
                }
            });
            CoinActivity.interstitialAd.loadAd();
            CoinActivity.interstitialAd.loadAd(CoinActivity.interstitialAd.buildLoadAdConfig().build());
            // The dialog is shown last, once its views and listeners are in place and the ad
            // request has been made.
            dialog2.show();
        }
    }
}
