/*
 * Carries the view, adapter position and row id of the item whose context menu is shown, as the
 * ContextMenuInfo handed to menu callbacks; the constructor sets all three public fields.
 */
package com.torvoto;

import android.view.ContextMenu;
import android.view.View;

public class ListContextMenuInfo implements ContextMenu.ContextMenuInfo {

	/**
	 * The child view for which the context menu is being displayed.
	 */
	public View targetView;

	/**
	 * The position in the adapter for which the context menu is being
	 * displayed.
	 */
	public int position;

	/**
	 * The row id of the item for which the context menu is being displayed.
	 */
	public long id;

	public ListContextMenuInfo(View targetView, int position, long id) {
		this.targetView = targetView;
		this.position = position;
		this.id = id;
	}
}
