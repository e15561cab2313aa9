/*
 * Callback with a single method that receives one Rect.
 */
package com.torvoto;

import android.graphics.Rect;

public interface ViewBoundsListener {
    public void onRectChanged(Rect rect);
}
