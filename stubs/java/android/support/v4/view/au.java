// Stand-in for the support library's ViewCompat (shortened name au).
package android.support.v4.view;

import android.view.View;

public class au {
    /** hasTransientState */
    public static boolean b(View view) {
        return view.hasTransientState();
    }
}
