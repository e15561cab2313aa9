/*
 * Click handler that moves the pager of the activity hosting the AddDetail fragment back one page
 * with smooth scrolling; that activity must be an AppDetailFragment, or the cast fails.
 */
package com.torvoto;

import android.view.View;

/** Click listener that moves the detail pager one page back. */
class PreviousPageClickListener implements View.OnClickListener {

    /** Call constructor of parent class. */
    PreviousPageClickListener( AddDetail addDetail) {
        detail = addDetail;
    }

    /** Move to previous view. */
    @Override
    public void onClick( View v ) {
        ((AppDetailFragment) detail.getActivity()).pager.setCurrentItem(((AppDetailFragment) detail.getActivity()).pager
                .getCurrentItem() - 1, true );
    }

    /** The Fragment. */
    final AddDetail detail;

}
