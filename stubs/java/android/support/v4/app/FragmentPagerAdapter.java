// Stand-in for the support library's FragmentPagerAdapter: each page of a ViewPager is a fragment, added
// to the pager through the given FragmentManager while the page shows.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManagerImpl mManager;

    public FragmentPagerAdapter(FragmentManager manager) {
        mManager = (FragmentManagerImpl) manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Calls getItem each time, where the support library reuses the page's earlier fragment.
        Fragment fragment = getItem(position);
        mManager.add(fragment, container, container.getId());
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mManager.remove((Fragment) object);
    }
}
