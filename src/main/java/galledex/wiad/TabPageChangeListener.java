/*
 * Keeps a SlidingTabLayout's tab strip in step with its ViewPager, then forwards each event to the
 * layout's optional pageListener. Scroll events move the indicator and the strip's scroll position
 * continuously. Selection events mark the chosen tab and snap the indicator only when no scroll is
 * in progress.
 */
package galledex.wiad;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private int scrollState;

    final SlidingTabLayout layout;

    TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        this.layout = slidingTabLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept for onPageSelected, which snaps the indicator only when the pager is idle.
        scrollState = state;
        if (layout.pageListener != null) {
            layout.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels) {
        int tabCount = layout.tabStrip.getChildCount();
        // An empty strip, or a position with no matching tab, is ignored.
        if ((tabCount == 0) || (pos < 0) || (pos >= tabCount)) 
        	return;

        layout.tabStrip.setIndicatorPosition(pos, offset);

        View selectedTitle = layout.tabStrip.getChildAt(pos);
        // Scrolls further by the part of the tab already passed; for example, a 200 px tab at
        // offset 0.3 adds 60 px.
        int extraOffset = selectedTitle != null ? (int) (selectedTitle.getWidth() * offset) : 0;
        layout.scrollToTab(pos, extraOffset);

        if (layout.pageListener != null) {
            layout.pageListener.onPageScrolled(pos, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.setIndicatorPosition(pos, 0f);
            layout.scrollToTab(pos, 0);
        }
        int len = layout.tabStrip.getChildCount();
        for (int i = 0; i < len; i++) {
            layout.tabStrip.getChildAt(i).setSelected(pos == i);
        }
        if (layout.pageListener != null) {
            layout.pageListener.onPageSelected(pos);
        }
    }

}
