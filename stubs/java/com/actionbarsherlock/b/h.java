// Stand-in for ActionBarSherlock's MenuItem (shortened name h).
package com.actionbarsherlock.b;

public interface h {
    /** getItemId */
    int b();
}
