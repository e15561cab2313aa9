package com.torvoto;

import android.app.Activity;

/**
 * Base of the app's plain screens: holds the app's one image loader.
 */
public class BaseActivity extends Activity {
    public static com.b.a.b.g imageLoader = com.b.a.b.g.a();
}
