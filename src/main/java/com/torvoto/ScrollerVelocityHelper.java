/*
 * Keeps the API 14 getCurrVelocity call behind @TargetApi; ScrollerCompatIcs calls it once create
 * has checked the SDK level.
 */
package com.torvoto;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerVelocityHelper {


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float velocityOf(Scroller scroller) {
        return scroller.getCurrVelocity();
    }


}
