package com.torvoto.util;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.g;
import com.b.a.b.h;

/**
 * Loads a network image into a view, off the main thread, with a memory cache.
 */
public class ImageLoader {
    private static final c_2 OPTIONS = new com.b.a.b.e().a().c();

    public ImageLoader(Context context) {
        g.a().a(h.a(context));
    }

    public void displayImage(String url, ImageView view) {
        g.a().a(url, view, OPTIONS);
    }
}
