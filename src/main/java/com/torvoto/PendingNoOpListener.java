/*
 * Click handler that does nothing. Attaching it makes the row's parent layout take clicks without
 * any action.
 */
package com.torvoto;

import android.view.View;

class PendingNoOpListener implements View.OnClickListener {
    final PendingOffersAdapter adapter;

    PendingNoOpListener(PendingOffersAdapter pendingOffersAdapter) {
        adapter = pendingOffersAdapter;
    }

    public void onClick(View v) {
    }
}
