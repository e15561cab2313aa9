/*
 * Updates a StaggeredGridView when its adapter changes. In append mode, a changed count removes
 * the last child and rebuilds each column's top and bottom from the remaining children. Otherwise
 * it sets dataChanged, drops transient views, and without stable ids also drops layout records and
 * recycles every child; if the first visible item is gone or its id differs, it resets to the
 * start. Both paths clear loadingMore and request a layout.
 */
package com.torvoto;

import android.database.DataSetObserver;
import android.view.View;

import java.util.Arrays;

class StaggeredGridDataObserver extends DataSetObserver {
	final StaggeredGridView grid;
	StaggeredGridDataObserver(StaggeredGridView staggeredgridview){
		super();
		grid = staggeredgridview;
	}

		public void onChanged() {
			int oldCount = grid.itemCount;
			grid.itemCount = grid.adapter.getCount();
			if (StaggeredGridView.appendMode)
			{
				if (oldCount != grid.itemCount)
				{
					// The last child is removed before the rebuild, so its extent is not counted
					// in the column bounds.
					grid.removeView(grid.getChildAt(-1 + grid.getChildCount()));
					int childCount = grid.getChildCount();
					if (childCount > 0)
					{
						// These are sentinels: a column still at MAX_VALUE after the loop had no
						// child in it.
						Arrays.fill(grid.itemTops, Integer.MAX_VALUE);
						Arrays.fill(grid.itemBottoms, Integer.MIN_VALUE);
						for (int childIndex = 0; childIndex < childCount; childIndex++)
						{
							View view;
							GridLayoutParams layoutparams;
							int top;
							int bottom;
							LayoutRecord layoutrecord;
							int firstColumn;
							int endColumn;
							view = grid.getChildAt(childIndex);
							layoutparams = (GridLayoutParams)view.getLayoutParams();
							// The top is taken one itemMargin above the child; for example, a
							// child at 40 with a margin of 8 gives 32.
							top = view.getTop() - grid.itemMargin;
							bottom = view.getBottom();
							layoutrecord = grid.layoutRecords.get(childIndex + grid.firstPosition);
							firstColumn = layoutparams.column;
							// Columns covered by the child, limited to the column count
							endColumn = Math.min(grid.colCount, firstColumn + layoutparams.span);
							for (int column = firstColumn; column < endColumn; column++)
							{
								if (top < grid.itemTops[column])
									grid.itemTops[column] = top;
								if (bottom > grid.itemBottoms[column])
									grid.itemBottoms[column] = bottom;
							}
						}
						// Columns with no child are set to 0 instead of keeping the sentinels.
						for (int column = 0; column < grid.colCount; column++)
						{
							if (grid.itemTops[column] != Integer.MAX_VALUE)
								continue;
							grid.itemTops[column] = 0;
							grid.itemBottoms[column] = 0;
						}

					}
					StaggeredGridView.loadingMore = false;
				}
			} else
			{
				grid.dataChanged = true;
				grid.recycler.clearTransientViews();
				if (!grid.hasStableIds)
				{
					grid.layoutRecords.clear();
					grid.recycleAllViews();
					// Each column's bottom collapses onto its top, so layout refills from the
					// current tops.
					for (int column = 0; column < grid.colCount; column++)
						grid.itemBottoms[column] = grid.itemTops[column];

				}
				// For example, firstPosition 20 with only 15 items left triggers the reset.
				if (grid.firstPosition > -1 + grid.itemCount || grid.adapter.getItemId(grid.firstPosition) != grid.firstItemId)
				{
					grid.firstPosition = 0;
					Arrays.fill(grid.itemTops, 0);
					Arrays.fill(grid.itemBottoms, 0);
					if (grid.savedOffsets != null)
						Arrays.fill(grid.savedOffsets, 0);
				}
				StaggeredGridView.loadingMore = false;
			}
			grid.requestLayout();
		}

		public void onInvalidated()
		{
		}
	}
