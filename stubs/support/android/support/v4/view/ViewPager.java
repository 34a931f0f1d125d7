// Stand-in for the support library's ViewPager: shows the adapter's fragment for the current
// page and tells the listener when the page changes. No swiping.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private dg listener;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        adapter.showItem(getId(), 0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(dg listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        if (item != currentItem) {
            currentItem = item;
            adapter.showItem(getId(), item);
        }
        if (listener != null) {
            listener.a(item, 0f, 0);
            listener.b(item);
        }
    }
}
