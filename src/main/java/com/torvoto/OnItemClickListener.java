/*
 * Callback that receives a StaggeredGridView, one of its views, an int and a long.
 */
package com.torvoto;

import android.view.View;

public interface OnItemClickListener
{
	public abstract void onItemClick(StaggeredGridView staggeredgridview, View view, int i, long l);
}
