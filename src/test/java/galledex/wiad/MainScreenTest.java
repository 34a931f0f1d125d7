/*
 * Tests MainActivity's two-tab screen in an installed state: the toolbar, the sliding tab strip
 * and its link to the ViewPager, and the adverts list filled from AdvertDatabase. The tab views
 * are read directly from the children of the SlidingTabLayout's tabStrip, with index 0 for points
 * and index 1 for adverts.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.adverts.ViewAdvert;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static TextView tab(MainActivity activity, int i) {
        // tabStrip is a field read directly, and each of its children is assumed to be a TextView.
        return (TextView) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).tabStrip.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchThePagerAndMoveTheIndicator() {
        MainActivity activity = launch();
        Toolbar bar = activity.findViewById(R.id.tool_bar);
        assertEquals("Tahura", bar.getTitle().toString());
        assertNotNull(bar.getMenu().findItem(R.id.action_help));
        ViewPager pager = activity.findViewById(R.id.pager);
        TextView points = tab(activity, 0);
        TextView adverts = tab(activity, 1);
        assertEquals("MY POINTS", points.getText().toString());
        assertEquals("ADVERTS", adverts.getText().toString());
        // The points tab starts selected because the pager starts on page 0.
        assertTrue(points.isSelected());

        // Selection follows both ways: clicking a tab moves the pager, and setting the pager
        // directly below moves the selection back.
        adverts.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(adverts.isSelected());
        assertFalse(points.isSelected());
        // The list view exists only after the adverts page has been built, so the test waits for
        // it; later it waits for the credits view in the same way.
        waitFor(() -> activity.findViewById(R.id.list) != null);

        pager.setCurrentItem(0);
        assertTrue(points.isSelected());
        assertFalse(adverts.isSelected());
        waitFor(() -> activity.findViewById(R.id.credits) != null);
    }

    @Test
    public void advertsTabListsActiveAdvertsAndOpensOne() {
        AdvertDatabase db = new AdvertDatabase(context());
        // In the Advert constructor, the first argument is the id, the seventh the description and
        // the twelfth the title, as the row checks below show.
        db.insertAdvert(new Advert("5", "i", "", "", "", "", "Clean hands", "", "h", "1", "RW", "Soap", "", ""));
        db.insertAdvert(new Advert("6", "i", "", "", "", "", "Gone", "", "h", "1", "RW", "Old", "", ""));
        // Advert 6 is deactivated, so only advert 5 should be listed.
        db.deactivateAdvert("6");
        MainActivity activity = launch();
        tab(activity, 1).performClick();
        // Waiting for a child row ensures the adapter has laid out at least one row before it is
        // read.
        waitFor(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getChildCount() > 0);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("5", text(row, R.id.advertID));
        assertEquals("Soap", text(row, R.id.advertTitle));
        assertEquals("Clean hands", text(row, R.id.advertDescription));

        // Clicking a row opens ViewAdvert and passes that row's advert id as the "advertID" extra.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAdvert.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("advertID"));
    }
}
