/*
 * Plain public-field holder; CropAppChooserListener starts the intent of the row the user picks.
 */
package com.torvoto;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app that can handle an intent: its label, its icon and the intent that opens it.
 */
public class AppListItem {
    public CharSequence title;
    public Drawable icon;
    public Intent intent;
}
