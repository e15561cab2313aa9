// Stand-in for ActionBarSherlock's SherlockFragmentActivity (shortened name h): a FragmentActivity whose
// action bar (i) is the platform one, whose b() runs after every resume, and whose option items reach a().
package com.actionbarsherlock.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

public class h extends FragmentActivity {
    private a mActionBar;

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return getSupportFragmentManager();
    }

    /** getSupportActionBar */
    public a i() {
        if (mActionBar == null) {
            mActionBar = new a(this);
        }
        return mActionBar;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        b();
    }

    /** onResumeFragments */
    protected void b() {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return a(new com.actionbarsherlock.b.h() {
            @Override
            public int b() {
                return item.getItemId();
            }
        }) || super.onOptionsItemSelected(item);
    }

    /** onOptionsItemSelected */
    public boolean a(com.actionbarsherlock.b.h item) {
        return false;
    }
}
