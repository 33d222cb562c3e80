/*
 * Accept-button handler for an active spin reward's dialog. It builds the promotions deep link
 * from the clicked row's campaign, destroys the shared interstitial ad and launches the link in a
 * new task. It then dismisses the dialog and finishes the spin list activity.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SpinCollectListener implements View.OnClickListener {

    public final Dialog dialog;
    public final SpinClickListener itemListener;

    public SpinCollectListener(SpinClickListener spinClickListener, Dialog dialog) {
        this.itemListener = spinClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("coinmaster://promotions?af_deeplink=true&campaign=");
        sb.append(itemListener.campaign);
        sb.append("&media_source=FB_PAGE");
        if (SpinActivity.interstitialAd != null) {
            SpinActivity.interstitialAd.destroy();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itemListener.adapter.context.startActivity(intent);
        // The adapter's context is SpinActivity itself, because setupSpinList passes this, so the
        // cast to Activity right after holds.
        dialog.dismiss();
        ((Activity) itemListener.adapter.context).finish();
    }
}
