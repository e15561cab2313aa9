/*
 * The variant that create picks on API 14 and up; it returns the scroller's actual current
 * velocity.
 */
package com.torvoto;

import android.content.Context;

class ScrollerCompatIcs extends ScrollerCompat {


    public ScrollerCompatIcs(Context context) {
        super(context);
    }


    @Override
    public float getCurrVelocity() {
        return ScrollerVelocityHelper.velocityOf(scroller);
    }


}
