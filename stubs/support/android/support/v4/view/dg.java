// Stand-in for the support library's ViewPager.OnPageChangeListener, under the shrunk name the
// app implements.
package android.support.v4.view;

public interface dg {

    /** Scroll state changed; 0 is idle. */
    void a(int state);

    /** Page scrolled. */
    void a(int position, float offset, int offsetPixels);

    /** Page selected. */
    void b(int position);
}
