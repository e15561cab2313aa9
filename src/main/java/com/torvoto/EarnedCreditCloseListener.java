/*
 * On click, finishes the activity that hosts the earned-credits fragment, not just the alert.
 */
package com.torvoto;

import android.view.View;

/** The OK of the earned-credits alert: closes the screen, as the sibling pages do. */
class EarnedCreditCloseListener implements View.OnClickListener {
    final EarnedCreditActivity fragment;

    EarnedCreditCloseListener(EarnedCreditActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
