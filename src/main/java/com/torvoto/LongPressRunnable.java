/*
 * Runs after the long-press timeout to try a long press on the child at grid.motionPosition. It
 * needs window focus, no reattach since recordAttachCount, and no pending data change; touchMode
 * becomes 6 if handled, else 5.
 */
package com.torvoto;

import android.view.View;

class LongPressRunnable extends WindowAttachTracker implements Runnable {
	LongPressRunnable(StaggeredGridView staggeredgridview){
		
	super(staggeredgridview);
	}

		public void run()
		{
			View view;
			int motionPosition = grid.motionPosition;

			// The child index is the adapter position minus firstPosition.
			view = grid.getChildAt(motionPosition - grid.firstPosition);
			if (view != null)
			{
				boolean handled = false;
				int position = grid.motionPosition;

				long itemId = grid.adapter.getItemId(grid.motionPosition);
				if (hasStableWindowFocus() && !grid.dataChanged)
					handled = grid.performLongPress(view, position, itemId);
				if (handled)
				{
					grid.touchMode = 6;
					grid.setPressed(false);
					view.setPressed(false);
				} else
				{
					grid.touchMode = 5;
				}
			}
		}
	}
