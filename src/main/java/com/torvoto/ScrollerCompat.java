/*
 * Wraps an android.widget.Scroller behind a small fling API. create returns ScrollerCompatIcs on
 * API 14 and up, which reports the real current velocity, while the base class reports 0. Every
 * other call passes straight to the shared scroller.
 */
package com.torvoto;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompat {


    /**
     * Also used by ScrollerCompatIcs, which reads its velocity.
     */
    Scroller scroller;


    ScrollerCompat(Context context){
        scroller = new Scroller(context);
    }


    public static ScrollerCompat create(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                ? new ScrollerCompatIcs(context)
                : new ScrollerCompat(context);
    }


    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY,
                minX, maxX, minY, maxY);
    }


    public boolean isFinished() {
        return scroller.isFinished();
    }


    public int getCurrY() {
        return scroller.getCurrY();
    }


    public float getCurrVelocity() {
        // Below API 14 the velocity is always reported as 0.
        return 0;
    }


    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }


    public void abortAnimation() {
        scroller.abortAnimation();
    }


}
