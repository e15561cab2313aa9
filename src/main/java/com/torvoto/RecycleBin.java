/*
 * addScrapView files a detached child either in transientViews, keyed by its layout position, or
 * in the scrap list for its view type; getScrapView and getTransientView hand views back and
 * remove them. setViewTypeCount must run before any scrap is added or fetched, because scrapLists
 * stays null until then.
 */
package com.torvoto;

import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds detached children for reuse, with one scrap list per view type. Views for which ViewCompat.hasTransientState
 * returns true are kept by position instead.
 */
class RecycleBin
{
	final StaggeredGridView grid;
	RecycleBin(StaggeredGridView staggeredgridview){
		super();
		grid =staggeredgridview;
	}
	
	
	private ArrayList[] scrapLists;
	private SparseArray transientViews;
	private int maxScrapSize;
	private int viewTypeCount;

	public void clear()
	{
		int count = viewTypeCount;
		for (int type = 0; type < count; type++)
			scrapLists[type].clear();

		if (transientViews == null)
			return;
		transientViews.clear();
		return;
	}

	public void setViewTypeCount(int count)
	{
		if (count < 1)
			throw new IllegalArgumentException((new StringBuilder()).append("Must have at least one view type (").append(count).append(" types reported)").toString());
		// The same count keeps the existing lists and their views, while a different count
		// replaces every list and so drops all scrap.
		if (count == viewTypeCount)
			return;
		ArrayList lists[] = new ArrayList[count];
		for (int type = 0; type < count; type++)
			lists[type] = new ArrayList();

		viewTypeCount = count;
		scrapLists = lists;
	}

	public void addScrapView(View view)
	{
		GridLayoutParams layoutparams;
		layoutparams = (GridLayoutParams)view.getLayoutParams();
		if (ViewCompat.hasTransientState(view))
		{
			if (transientViews == null)
				transientViews = new SparseArray();
			// A second transient view at the same position replaces the first.
			transientViews.put(layoutparams.position, view);
			return;
		}
		int childCount;
		ArrayList arraylist;
		childCount = grid.getChildCount();
		// maxScrapSize only grows. If the grid once held 12 children, each type list keeps up to
		// 12 views from then on.
		if (childCount > maxScrapSize)
			maxScrapSize = childCount;
		arraylist = scrapLists[layoutparams.viewType];
		// When the list is already at the cap, the view is not kept.
		if (arraylist.size() < maxScrapSize)
			arraylist.add(view);
		return;
	}

	public View getTransientView(int position)
	{
		if (transientViews == null)
			return null;
		View view = (View)transientViews.get(position);
		// The view is removed when fetched, so each transient view is handed out once.
		if (view != null)
			transientViews.remove(position);
		return view;
	}

	public void clearTransientViews()
	{
		if (transientViews != null)
			transientViews.clear();
	}

	public View getScrapView(int viewType)
	{
		ArrayList arraylist = scrapLists[viewType];
		if (arraylist.isEmpty())
			return null;
		// Takes the last entry, so the view added most recently is reused first, and removing from
		// the end shifts nothing.
		int last = -1 + arraylist.size();
		View view = (View)arraylist.get(last);
		arraylist.remove(last);
		return view;
	}
}
