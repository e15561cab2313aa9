// Stand-in for the Universal Image Loader's ImageLoaderConfiguration (shortened name h).
package com.b.a.b;

import android.content.Context;

public final class h {
    final Context mContext;

    private h(Context context) {
        mContext = context.getApplicationContext();
    }

    /** createDefault */
    public static h a(Context context) {
        return new h(context);
    }
}
