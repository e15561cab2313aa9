// Stand-in for the support library's ActionBarDrawerToggle: the drawer listener whose opened and
// closed hooks the app overrides; it shows the drawer image as the action bar's home indicator.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity mActivity;
    private final int mDrawerImageRes;

    /**
     * The drawer layout and both description resources are ignored here; the support library uses
     * them to read the drawer's state and for accessibility.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerImageRes = drawerImageRes;
    }

    public void syncState() {
        ActionBar bar = mActivity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(mDrawerImageRes);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
