// Stand-in for ActionBarSherlock's SherlockFragmentActivity: a FragmentActivity whose action bar is the
// platform one, and whose option items reach onOptionsItemSelected as ActionBarSherlock's MenuItem.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
    private ActionBar mActionBar;

    public ActionBar getSupportActionBar() {
        if (mActionBar == null) {
            mActionBar = new ActionBar(this);
        }
        return mActionBar;
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        // The wrapper answers only getItemId, unlike the full MenuItem that ActionBarSherlock
        // hands on.
        return onOptionsItemSelected(new com.actionbarsherlock.view.MenuItem() {
            @Override
            public int getItemId() {
                return item.getItemId();
            }
        }) || super.onOptionsItemSelected(item);
    }

    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        return false;
    }
}
