/*
 * Long-click callback for StaggeredGridView that returns a boolean to its caller.
 */
package com.torvoto;

import android.view.View;

public interface OnItemLongClickListener
{
	public abstract boolean onItemLongClick(StaggeredGridView staggeredgridview, View view, int i, long l);
}
