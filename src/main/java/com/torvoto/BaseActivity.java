/*
 * The loader is the library's process-wide singleton, fetched once when the class loads and shared
 * by every subclass.
 */
package com.torvoto;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's plain screens: holds the app's one image loader.
 */
public class BaseActivity extends Activity {
    public static ImageLoader imageLoader = ImageLoader.getInstance();
}
