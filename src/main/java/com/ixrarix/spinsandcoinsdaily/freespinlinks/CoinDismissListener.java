/*
 * Decline-button handler for a coin reward dialog: a click only dismisses the dialog it was built
 * with, and the screen stays open.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.Dialog;
import android.view.View;

class CoinDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public CoinDismissListener(CoinPromo coinPromo, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
