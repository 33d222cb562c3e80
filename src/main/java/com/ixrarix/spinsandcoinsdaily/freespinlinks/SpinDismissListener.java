/*
 * Decline-button handler for an active spin reward's dialog, created by SpinClickListener; a click
 * just dismisses that dialog.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.Dialog;
import android.view.View;

class SpinDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public SpinDismissListener(SpinClickListener spinClickListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
