// Stand-in for ActionBarSherlock's SherlockFragment (shortened name g): a support fragment whose a()
// is its host activity.
package com.actionbarsherlock.a;

import android.support.v4.app.Fragment;

public class g extends Fragment {
    /** getSherlockActivity */
    public final h a() {
        return (h) getActivity();
    }
}
