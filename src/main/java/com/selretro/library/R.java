package com.selretro.library;

/**
 * The library's resource ids. The index constants are positions in StaggeredGridView, so they must
 * follow the array order.
 */
public final class R {

    public static final class styleable {

        // aapt resource value: { 0x7f010000, 0x7f010001, 0x7f010002 }
        public static final int[] StaggeredGridView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        // aapt resource value: 0
        public static final int StaggeredGridView_drawSelectorOnTop = 0;

        // aapt resource value: 2
        public static final int StaggeredGridView_itemMargin = 2;

        // aapt resource value: 1
        public static final int StaggeredGridView_numColumns = 1;
    }
}
