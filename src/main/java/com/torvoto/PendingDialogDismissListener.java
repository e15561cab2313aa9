/*
 * Closes the owning PendingOfferClickListener's dialog on click. It reads that listener's dialog
 * field at click time, so it dismisses whichever dialog showDialog created last.
 */
package com.torvoto;

import android.view.View;

class PendingDialogDismissListener implements View.OnClickListener {
    final PendingOfferClickListener offerClickListener;

    PendingDialogDismissListener(PendingOfferClickListener pendingOfferClickListener) {
        offerClickListener = pendingOfferClickListener;
    }

    public void onClick(View v) {
        offerClickListener.dialog.dismiss();
    }
}
