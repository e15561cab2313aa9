/*
 * Ends the whole activity that hosts the fragment when the alert's button is pressed.
 */
package com.torvoto;

import android.view.View;

/** The OK of the Points History alert: closes the screen, as the sibling pages do. */
class alertButtonOnClickListener implements View.OnClickListener {
    final DownloadedAppActivity fragment;

    alertButtonOnClickListener(DownloadedAppActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // `finish` is called on the host activity, not the fragment, so the user leaves the screen
        // rather than just dismissing the alert.
        fragment.getActivity().finish();
    }
}
