// Stand-in for the support library's PagerTabStrip: the titles of the previous, current and next pages, the
// current one underlined and at full strength; a tap on a title shows that page.
package android.support.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerTabStrip extends LinearLayout {
    private int mTextColor = Color.BLACK;
    private int mTextSpacing;
    private float mNonPrimaryAlpha = 0.6f;
    private int mIndicatorColor = Color.TRANSPARENT;
    private boolean mFullUnderline;

    public PagerTabStrip(Context context) {
        this(context, null);
    }

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDrawFullUnderline(boolean fullUnderline) {
        mFullUnderline = fullUnderline;
    }

    public void setNonPrimaryAlpha(float alpha) {
        mNonPrimaryAlpha = alpha;
    }

    public void setTextSpacing(int spacingPixels) {
        mTextSpacing = spacingPixels;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTabIndicatorColorResource(int resId) {
        mIndicatorColor = getResources().getColor(resId);
    }

    void update(final ViewPager pager, PagerAdapter adapter, int current) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = Math.max(0, current - 1); i < Math.min(count, current + 2); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(mTextSpacing, 8, mTextSpacing, 8);
            title.setTextColor(mTextColor);
            title.setAlpha(i == current ? 1f : mNonPrimaryAlpha);
            if (i == current) {
                // The current title's text is underlined here; the support library draws a bar in
                // the indicator colour under it.
                title.setPaintFlags(title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // A full underline tints the whole background here; the support library draws a thin line
        // along the bottom.
        setBackgroundColor(mFullUnderline ? mIndicatorColor : Color.TRANSPARENT);
    }
}
