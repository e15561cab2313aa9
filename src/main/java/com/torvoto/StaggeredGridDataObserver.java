package com.torvoto;

import android.database.DataSetObserver;
import android.view.View;

import java.util.Arrays;

/**
 * Reacts to adapter changes. In append mode it rebuilds the column extents from the children on
 * screen; otherwise it marks the data changed and may reset the position.
 */
class StaggeredGridDataObserver extends DataSetObserver {
	final StaggeredGridView grid;
	StaggeredGridDataObserver(StaggeredGridView staggeredgridview){
		super();
		grid = staggeredgridview;
	}

		public void onChanged() {
			int i = grid.itemCount;
			grid.itemCount = grid.adapter.getCount();
			if (StaggeredGridView.appendMode)
			{
				if (i != grid.itemCount)
				{
					// When the count has changed, the last child is removed before the extents are
					// rebuilt from the remaining children.
					grid.removeView(grid.getChildAt(-1 + grid.getChildCount()));
					int j = grid.getChildCount();
					if (j > 0)
					{
						// Tops start at Integer.MAX_VALUE and bottoms at Integer.MIN_VALUE, so the
						// first child found in a column sets both.
						Arrays.fill(grid.itemTops, 0x7fffffff);
						Arrays.fill(grid.itemBottoms, 0x80000000);
						for (int k = 0; k < j; k++)
						{
							View view;
							GridLayoutParams layoutparams;
							int l;
							int i1;
							LayoutRecord layoutrecord;
							int j1;
							int k1;
							view = grid.getChildAt(k);
							layoutparams = (GridLayoutParams)view.getLayoutParams();
							// The measured top includes the item margin above the child.
							l = view.getTop() - grid.itemMargin;
							i1 = view.getBottom();
							layoutrecord = (LayoutRecord)grid.layoutRecords.a(k + grid.firstPosition);
							j1 = layoutparams.column;
							// Columns covered by the child, limited to the column count
							k1 = Math.min(grid.colCount, j1 + layoutparams.span);
							for (int l1 = j1; l1 < k1; l1++)
							{
								if (l < grid.itemTops[l1])
									grid.itemTops[l1] = l;
								if (i1 > grid.itemBottoms[l1])
									grid.itemBottoms[l1] = i1;
							}
						}
						for (int i2 = 0; i2 < grid.colCount; i2++)
						{
							if (grid.itemTops[i2] != 0x7fffffff)
								continue;
							// A column that no child touched still holds the sentinel, so it is
							// reset to an empty 0..0 column.
							grid.itemTops[i2] = 0;
							grid.itemBottoms[i2] = 0;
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
					grid.layoutRecords.c();
					grid.recycleAllViews();
					for (int j2 = 0; j2 < grid.colCount; j2++)
						grid.itemBottoms[j2] = grid.itemTops[j2];

				}
				// Restart from position 0 when the first position is past the new end or now holds
				// a different item id.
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
