// Stand-in for the Universal Image Loader's SimpleImageLoadingListener (shortened name a.i): a(Bitmap) is
// called once the loaded image is shown.
package com.b.a.b.a;

import android.graphics.Bitmap;

public class i {
    /** onLoadingComplete */
    public void a(Bitmap loadedImage) {
    }
}
