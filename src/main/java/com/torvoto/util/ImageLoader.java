/*
 * Wraps the Universal Image Loader singleton: the constructor sets it up with default settings,
 * and `displayImage` loads a URL into a view using options that keep images in memory.
 */
package com.torvoto.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a network image into a view, off the main thread, with a memory cache.
 */
public class ImageLoader {
    /**
     * One options object is shared by every call, so all images go through the memory cache.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory().build();

    public ImageLoader(Context context) {
        // Every construction calls `init` on the same process-wide singleton with a default
        // configuration built from the given context.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void displayImage(String url, ImageView view) {
        // The load runs in the background and the view is filled later, not before this method
        // returns.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }
}
