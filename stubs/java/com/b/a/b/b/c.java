// Stand-in for the Universal Image Loader's RoundedBitmapDisplayer (shortened name b.c): the corner
// radius of the shown images.
package com.b.a.b.b;

public class c {
    public final int mRadius;

    public c(int cornerRadiusPixels) {
        mRadius = cornerRadiusPixels;
    }
}
