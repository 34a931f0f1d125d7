/*
 * Moves the layout's ViewPager to the clicked tab's page, found by matching the view among the tab
 * strip's children; a view not in the strip changes nothing.
 */
package galledex.wiad;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        this.layout = slidingTabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0, max = layout.tabStrip.getChildCount(); i < max; i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

}
