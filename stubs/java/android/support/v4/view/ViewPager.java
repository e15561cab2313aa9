// Stand-in for the support library's ViewPager: shows the adapter's current page below an optional
// PagerTabStrip child; the page changes through setCurrentItem or a tap on a title.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ViewPager extends LinearLayout {
    private PagerAdapter mAdapter;
    private PagerTabStrip mStrip;
    private Object mItem;
    private int mCurrent;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof PagerTabStrip) {
            mStrip = (PagerTabStrip) child;
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        hidePage();
        mAdapter = adapter;
        mCurrent = 0;
        showPage();
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mCurrent = item;
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item != mCurrent || mItem == null) {
            hidePage();
            mCurrent = item;
            showPage();
        }
    }

    /**
     * smoothScroll is ignored; the support library can animate the change.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    private void hidePage() {
        if (mItem != null) {
            mAdapter.destroyItem(this, mCurrent, mItem);
            mItem = null;
        }
    }

    private void showPage() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mCurrent = Math.max(0, Math.min(mCurrent, mAdapter.getCount() - 1));
            // Only the current page is created here; the support library also keeps neighbouring
            // pages created, one each side by default.
            mItem = mAdapter.instantiateItem(this, mCurrent);
        }
        if (mStrip != null) {
            mStrip.update(this, mAdapter, mCurrent);
        }
    }
}
