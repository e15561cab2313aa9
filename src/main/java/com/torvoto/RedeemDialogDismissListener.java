/*
 * Closes the dialog most recently shown by the given RedeemDownloadTask, reading its dialog field
 * at click time.
 */
package com.torvoto;

import android.view.View;

class RedeemDialogDismissListener implements View.OnClickListener {
    final RedeemDownloadTask task;

    RedeemDialogDismissListener(RedeemDownloadTask redeemDownloadTask) {
        task = redeemDownloadTask;
    }

    public void onClick(View v) {
        task.dialog.dismiss();
    }
}
