/*
 * Dismisses whatever dialog the adapter holds at click time, which is the one showDialog built
 * most recently.
 */
package com.torvoto;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final OfferAdapter offerAdapter;

    DialogDismissListener(OfferAdapter adapter) {
        this.offerAdapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        offerAdapter.dialog.dismiss();
    }
}
