// Stand-in for ActionBarSherlock's ActionBar: hands each call on to the platform
// action bar of the activity; a custom view set by setCustomView(int) is inflated into the bar, where the activity's
// findViewById finds it.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Concrete here, with only the setters the app calls; ActionBarSherlock's ActionBar is an abstract
 * class with many more methods.
 */
public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(Activity activity) {
        mBar = activity.getActionBar();
    }

    public void setDisplayOptions(int options) {
        mBar.setDisplayOptions(options);
    }

    public void setCustomView(int layoutResId) {
        mBar.setCustomView(layoutResId);
    }

    public void setDisplayUseLogoEnabled(boolean enabled) {
        mBar.setDisplayUseLogoEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        mBar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        mBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        mBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        mBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setBackgroundDrawable(Drawable background) {
        mBar.setBackgroundDrawable(background);
    }

    public void hide() {
        mBar.hide();
    }

    public void show() {
        mBar.show();
    }
}
