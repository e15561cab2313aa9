/*
 * Stores the grid's window attach count so a later check can confirm that the grid still has
 * window focus and has not been reattached since.
 */
package com.torvoto;

class WindowAttachTracker
{
	final StaggeredGridView grid;

	WindowAttachTracker(StaggeredGridView staggeredgridview)
	{
		super();
		grid = staggeredgridview;
	}
	
	
	private int attachCount;
	public void recordAttachCount()
	{
		attachCount = grid.getWindowAttachCount();
	}

	public boolean hasStableWindowFocus()
	{
		return grid.hasWindowFocus() && grid.getWindowAttachCount() == attachCount;
	}
}
