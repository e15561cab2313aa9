/*
 * Delivers an item click for tapPosition, which must be set before run, by calling
 * grid.performItemClick with the matching child and its adapter id.
 */
package com.torvoto;

import android.view.View;
import android.widget.ListAdapter;

class PerformItemClickRunnable extends WindowAttachTracker implements Runnable {
	int tapPosition;
	PerformItemClickRunnable(StaggeredGridView staggeredgridview){
		
		super(staggeredgridview);
		}

		public void run()
		{
			int position = tapPosition;
			if (!grid.dataChanged)
			{
				ListAdapter listadapter = grid.adapter;
				// -1 means no position. Focus must have lasted with no reattach since
				// recordAttachCount.
				if (listadapter != null && grid.itemCount > 0 && position != -1 && position < listadapter.getCount() && hasStableWindowFocus())
				{
					View view = grid.getChildAt(position - grid.firstPosition);
					if (view != null)
						grid.performItemClick(view, position, listadapter.getItemId(position));
				}
			}
		}
	}
