/*
 * Holds a row's child views, found once when OfferAdapter.getView inflates the row and then kept
 * as the view's tag.
 */
package com.torvoto;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder3 {
    TextView titleView;
    TextView creditView;
    ScaleImageView offerImageView;
    public TextView pointsView;
    public ImageView iconView;
    public TextView actionView;
    TextView subtitleView;
	TextView companyView;
}
