/*
 * Caches a grid row's views so recycled rows skip repeated findViewById lookups.
 */
package com.torvoto;

import android.widget.TextView;

class PendingViewHolder {
    ScaleImageView image;
    TextView title, credit;
    public TextView creditPoints, statusLabel, companyName;

}
