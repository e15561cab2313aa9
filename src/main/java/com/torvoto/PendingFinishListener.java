/*
 * Finishes the host activity of the given PendingFragment on click, closing the whole screen
 * rather than only the dialog.
 */
package com.torvoto;

import android.view.View;

class PendingFinishListener implements View.OnClickListener {
    final PendingFragment fragment;

    PendingFinishListener(PendingFragment pendingFragment) {
        fragment = pendingFragment;
    }

    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
