/*
 * Width is always MATCH_PARENT when built from a height; the copy constructor keeps the other
 * object's sizes.
 */
package com.torvoto;

import android.view.ViewGroup;

/**
 * Layout parameters of a StaggeredGridView child: the adapter position it shows, its view type,
 * the column it starts in and how many columns it spans.
 */
public class GridLayoutParams extends ViewGroup.LayoutParams {
    public int position;
    public int viewType;
    public int column;
    public int span = 1;
    /**
     * id stays -1 until it is set from within the package; span defaults to one column.
     */
    long id = -1;

    public GridLayoutParams(int height) {
        super(MATCH_PARENT, height);
    }

    public GridLayoutParams(ViewGroup.LayoutParams other) {
        super(other);
    }
}
