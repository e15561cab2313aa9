/*
 * Supplies the dashboard's three tabs to a ViewPager. Titles come from a fixed array, and
 * `getItem` builds a new fragment for each position on demand.
 */
package com.torvoto.storage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvoto.EarnedCreditActivity;
import com.torvoto.HomeFeedFragment;
import com.torvoto.PendingFragment;

/**
 * The dashboard's tabs: the offers grid, the offers the user started and was not yet credited
 * for, and the points earned.
 */
public class CreditsPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Offers", "Pending", "Earned"};

    public CreditsPagerAdapter(FragmentManager manager, String country, String tabPosition) {
        super(manager);
    }

    @Override
    public int getCount() {
        // The tab count follows TITLES, so adding a title without a matching case would show
        // Earned for the new position.
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 are explicit; every other position, including 2, gets the
        // earned-points fragment.
        switch (position) {
            case 0:
                return new HomeFeedFragment();
            case 1:
                return new PendingFragment();
            default:
                return new EarnedCreditActivity();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid only for positions 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
