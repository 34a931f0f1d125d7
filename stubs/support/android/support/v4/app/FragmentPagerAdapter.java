// Stand-in for the support library's FragmentPagerAdapter: the pages that ViewPager shows.
package android.support.v4.app;

import android.app.FragmentManager;

public abstract class FragmentPagerAdapter {
    final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts the fragment for this position into the container. */
    public void showItem(int containerId, int position) {
        fragmentManager.beginTransaction().replace(containerId, getItem(position)).commit();
    }
}
