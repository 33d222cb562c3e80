/*
 * Handles the accept button of a coin reward dialog. It builds a promotions deep link from the
 * promo's campaign and destroys the coin screen's interstitial ad. It then opens the link in a new
 * task, dismisses the dialog and finishes the hosting activity.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CoinCollectListener implements View.OnClickListener {

    public final Dialog dialog;
    public final CoinPromo itemListener;

    public CoinCollectListener(CoinPromo coinPromo, Dialog dialog) {
        this.itemListener = coinPromo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("coinmaster://promotions?af_deeplink=true&campaign=");
        sb.append(itemListener.campaign);
        sb.append("&media_source=FB_PAGE");
        if (CoinActivity.interstitialAd != null) {
            CoinActivity.interstitialAd.destroy();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itemListener.adapter.context.startActivity(intent);
        // The adapter's context is cast to Activity right after this, so the adapter must be
        // created with an Activity and not an application context.
        dialog.dismiss();
        ((Activity) itemListener.adapter.context).finish();
    }
}
