package com.torvoto;

import android.view.View;

/**
 * Posted after the long-press timeout. It acts only if the window kept focus, was not reattached,
 * and the data did not change.
 */
class LongPressRunnable extends WindowAttachTracker implements Runnable {
	final StaggeredGridView grid2;
	LongPressRunnable(StaggeredGridView staggeredgridview){
		
	super(staggeredgridview);
	
	grid2= staggeredgridview;
	}

		public void run()
		{
			View view;
			int i = grid2.motionPosition;

			view = grid2.getChildAt(i - grid2.firstPosition);
			if (view != null)
			{
				boolean flag = false;
				int j = grid2.motionPosition;

				long l = grid2.adapter.getItemId(grid2.motionPosition);
				if (hasStableWindowFocus() && !grid2.dataChanged)
					flag = grid2.performLongPress(view, j, l);
				// A handled long press clears the pressed state on both the grid and the child.
				if (flag)
				{
					grid2.touchMode = 6;
					grid2.setPressed(false);
					view.setPressed(false);
				} else
				{
					grid2.touchMode = 5;
				}
			}
		}
	}
