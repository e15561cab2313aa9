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
		int i = viewTypeCount;
		for (int j = 0; j < i; j++)
			scrapLists[j].clear();

		if (transientViews == null)
			return;
		transientViews.clear();
		return;
	}

	public void setViewTypeCount(int i)
	{
		// The count must be at least 1. An unchanged count keeps the existing lists; a new count
		// replaces them all with empty lists.
		if (i < 1)
			throw new IllegalArgumentException((new StringBuilder()).append("Must have at least one view type (").append(i).append(" types reported)").toString());
		if (i == viewTypeCount)
			return;
		ArrayList aarraylist[] = new ArrayList[i];
		for (int j = 0; j < i; j++)
			aarraylist[j] = new ArrayList();

		viewTypeCount = i;
		scrapLists = aarraylist;
	}

	public void addScrapView(View view)
	{
		GridLayoutParams layoutparams;
		layoutparams = (GridLayoutParams)view.getLayoutParams();
		if (ViewCompat.hasTransientState(view))
		{
			if (transientViews == null)
				transientViews = new SparseArray();
			transientViews.put(layoutparams.position, view);
			return;
		}
		int i;
		ArrayList arraylist;
		i = grid.getChildCount();
		// The cap grows to the largest child count seen, and each type's list never holds more
		// than that.
		if (i > maxScrapSize)
			maxScrapSize = i;
		// viewType must be below the count last given to setViewTypeCount.
		arraylist = scrapLists[layoutparams.viewType];
		if (arraylist.size() < maxScrapSize)
			arraylist.add(view);
		return;
	}

	public View getTransientView(int i)
	{
		if (transientViews == null)
			return null;
		View view = (View)transientViews.get(i);
		// A transient view is handed out only once, because it is removed when it is fetched.
		if (view != null)
			transientViews.remove(i);
		return view;
	}

	public void clearTransientViews()
	{
		if (transientViews != null)
			transientViews.clear();
	}

	public View getScrapView(int i)
	{
		ArrayList arraylist = scrapLists[i];
		if (arraylist.isEmpty())
			return null;
		// Taking from the end avoids shifting the remaining elements.
		int j = -1 + arraylist.size();
		View view = (View)arraylist.get(j);
		arraylist.remove(j);
		return view;
	}
}
