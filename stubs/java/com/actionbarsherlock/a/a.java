// Stand-in for ActionBarSherlock's ActionBar (shortened name a): hands each call on to the platform
// action bar of the activity; a custom view set by a(int) is inflated into the bar, where the activity's
// findViewById finds it.
package com.actionbarsherlock.a;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

public class a {
    private final ActionBar mBar;

    a(Activity activity) {
        mBar = activity.getActionBar();
    }

    /** setDisplayOptions */
    public void b(int options) {
        mBar.setDisplayOptions(options);
    }

    /** setCustomView(layout) */
    public void a(int layoutResId) {
        mBar.setCustomView(layoutResId);
    }

    /** setDisplayUseLogoEnabled */
    public void a(boolean enabled) {
        mBar.setDisplayUseLogoEnabled(enabled);
    }

    /** setDisplayShowHomeEnabled */
    public void b(boolean enabled) {
        mBar.setDisplayShowHomeEnabled(enabled);
    }

    /** setDisplayHomeAsUpEnabled */
    public void c(boolean enabled) {
        mBar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowCustomEnabled */
    public void d(boolean enabled) {
        mBar.setDisplayShowCustomEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled */
    public void e(boolean enabled) {
        mBar.setDisplayShowTitleEnabled(enabled);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        mBar.setBackgroundDrawable(background);
    }

    /** hide */
    public void a() {
        mBar.hide();
    }

    /** show */
    public void b() {
        mBar.show();
    }
}
