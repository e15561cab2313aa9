// Stand-in for the Universal Image Loader's DisplayImageOptions.Builder (shortened name e).
package com.b.a.b;

public class e {
    private boolean mCacheInMemory;
    private com.b.a.b.b.c mDisplayer;

    /** cacheInMemory */
    public e a() {
        mCacheInMemory = true;
        return this;
    }

    /** cacheOnDisc: this stand-in keeps no disc cache */
    public e b() {
        return this;
    }

    /** displayer */
    public e a(com.b.a.b.b.c displayer) {
        mDisplayer = displayer;
        return this;
    }

    /** build */
    public c_2 c() {
        return new c_2(mCacheInMemory, mDisplayer);
    }
}
