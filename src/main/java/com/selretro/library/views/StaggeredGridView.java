/*
 * Subclasses com.torvoto.StaggeredGridView without changes; both constructors pass straight
 * through, the AttributeSet one being what layout inflation calls.
 */
package com.selretro.library.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The staggered grid under its library name, for layouts and screens that use that name.
 */
public class StaggeredGridView extends com.torvoto.StaggeredGridView {
    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
