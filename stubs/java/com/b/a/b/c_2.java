// Stand-in for the Universal Image Loader's DisplayImageOptions (shortened name c, renamed c_2).
package com.b.a.b;

public final class c_2 {
    final boolean mCacheInMemory;
    final com.b.a.b.b.c mDisplayer;

    c_2(boolean cacheInMemory, com.b.a.b.b.c displayer) {
        mCacheInMemory = cacheInMemory;
        mDisplayer = displayer;
    }
}
