/*
 * Supplies the main screen's pager: getItem makes a new fragment for a position, and getPageTitle
 * reads the titles array, so pageCount must not exceed titles.length.
 */
package galledex.wiad;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The main screen's pages: 0 is MY POINTS, 1 is ADVERTS.
 */
class AdvertPagerAdapter extends FragmentPagerAdapter {

    private CharSequence[] titles;
    private int pageCount;

    AdvertPagerAdapter(FragmentManager manager, CharSequence[] titles, int pageCount) {
        super(manager);
        this.titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the points page; every other position, including any past 1, gets an
        // adverts page.
        if (position == 0) {
            return new MyPointsFragment();
        }
        return new AdvertsFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
