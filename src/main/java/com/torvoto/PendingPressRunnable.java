/*
 * Shows the pressed state of the touched grid child after a delay. It acts only while touchMode is
 * 3 and moves it to 4. It then marks the child and grid pressed, places the selector and, if the
 * grid is long-clickable, posts a LongPressRunnable after the long-press timeout; otherwise
 * touchMode becomes 5.
 */
package com.torvoto;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PendingPressRunnable
implements Runnable {
	final StaggeredGridView grid;
	PendingPressRunnable(StaggeredGridView staggeredgridview){
		grid=staggeredgridview;
	}
	public void run()
	{
		if (grid.touchMode != 3)
			return;
		grid.touchMode = 4;
		View view = grid.getChildAt(grid.motionPosition - grid.firstPosition);
		// A missing child, or one with focusable descendants, gets no pressed state, and touchMode
		// stays 4.
		if (view == null || view.hasFocusable())
			return;
		if (!grid.dataChanged)
		{
			view.setSelected(true);
			view.setPressed(true);
			grid.setPressed(true);
			grid.layoutChildren(true);
			grid.positionSelector(grid.motionPosition, view);
			grid.refreshDrawableState();
			int longPressTimeout = ViewConfiguration.getLongPressTimeout();
			boolean longClickable = grid.isLongClickable();
			if (grid.selector != null)
			{
				Drawable drawable = grid.selector.getCurrent();
				// A TransitionDrawable selector animates over the long-press timeout when long
				// clicks are possible, and is reset otherwise.
				if (drawable instanceof TransitionDrawable)
					if (longClickable)
						((TransitionDrawable)drawable).startTransition(longPressTimeout);
					else
						((TransitionDrawable)drawable).resetTransition();
			}
			if (longClickable)
			{
				// The runnable is reused across presses. recordAttachCount captures the current
				// attach count, so the long press is refused if the grid is reattached before it
				// runs.
				if (grid.pendingCheckForLongPress == null)
					grid.pendingCheckForLongPress = new LongPressRunnable(grid);
				grid.pendingCheckForLongPress.recordAttachCount();
				grid.postDelayed(grid.pendingCheckForLongPress, longPressTimeout);
			} else
			{
				grid.touchMode = 5;
			}
			grid.postInvalidate();
		} else
		{
			// With a data change pending, no pressed state is shown and the mode goes straight to
			// 5.
			grid.touchMode = 5;
		}
	}
}
