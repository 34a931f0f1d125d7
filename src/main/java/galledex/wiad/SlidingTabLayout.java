/*
 * Shows the pager's pages as a scrollable row of tabs, held in a SlidingTabStrip that fills the
 * view's width. setViewPager removes the old tabs and builds one centered TextView per page,
 * reading distributeEvenly at that moment. So setDistributeEvenly must come first, and a changed
 * adapter needs another setViewPager call. The pager and its listener are kept in package fields
 * for the tab click and page change helpers.
 */
package galledex.wiad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal row of tabs, one per page title of the pager, with the sliding indicator drawn by
 * SlidingTabStrip.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageListener;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(ColorProvider colorProvider) {
        tabStrip.setCustomTabColorizer(colorProvider);
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        // Replaces any page listener already set on the pager.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        float density = getResources().getDisplayMetrics().density;
        // Sixteen density-independent pixels on each side; at density 2.0 that is 32 pixels.
        int padding = (int) (16 * density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new TabClickListener(this));
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip.
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                tabStrip.addView(tab);
            }
            tab.setSelected(i == viewPager.getCurrentItem());
        }
    }

    void scrollToTab(int tabIndex, int positionOffset) {
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        // Scrolls so the tab's left edge, shifted by positionOffset, sits at the view's left; a
        // tab at 240 with offset 30 scrolls to 270. Out-of-range indexes stop at the check above.
        scrollTo(tabStrip.getChildAt(tabIndex).getLeft() + positionOffset, 0);
    }
}
