/*
 * Ends a press on a StaggeredGridView item: it sets the grid's touchMode to 6, clears the pressed
 * state of the item view and of the grid, and then runs the pending item click.
 */
package com.torvoto;

import android.view.View;

class PressResetRunnable implements Runnable {
	final StaggeredGridView gridView;
	private final View view;
	private final PerformItemClickRunnable action;

	PressResetRunnable(StaggeredGridView gridView, View view, PerformItemClickRunnable action) {
		this.gridView = gridView;
		this.view = view;
		this.action = action;
	}

	@Override
	public void run() {
		gridView.touchMode = 6;
		view.setPressed(false);
		gridView.setPressed(false);
		// The click action runs only while gridView.dataChanged is false.
		if (!gridView.dataChanged) action.run();
	}
}
