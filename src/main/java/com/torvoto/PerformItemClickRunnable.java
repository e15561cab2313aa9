package com.torvoto;

import android.view.View;
import android.widget.ListAdapter;

class PerformItemClickRunnable extends WindowAttachTracker implements Runnable {
	final StaggeredGridView grid3;
	int tapPosition;
	PerformItemClickRunnable(StaggeredGridView staggeredgridview){
		
		super(staggeredgridview);
		grid3= staggeredgridview;
		}

		public void run()
		{
			int i = tapPosition;
			if (!grid3.dataChanged)
			{
				ListAdapter listadapter = grid3.adapter;
				// Clicks only when the data is unchanged, the position is valid for the current
				// adapter, and the window was not reattached since the tap.
				if (listadapter != null && grid3.itemCount > 0 && i != -1 && i < listadapter.getCount() && hasStableWindowFocus())
				{
					View view = grid3.getChildAt(i - grid3.firstPosition);
					if (view != null)
						grid3.performItemClick(view, i, listadapter.getItemId(i));
				}
			}
		}
	}
