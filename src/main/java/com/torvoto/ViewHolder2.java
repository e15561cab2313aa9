/*
 * Caches one history row's image and text views for RedeemHistoryAdapter2.
 */
package com.torvoto;

import android.widget.TextView;

class ViewHolder2{
	ScaleImageView image;
	TextView title;
	TextView subtitle;
	TextView credit;
    TextView date;
}
