/*
 * Tests the points page of MainActivity. It covers the credits text shown from saved points, the
 * status icon that switches WiadService and the service-state preference, the redeem buttons, and
 * the share chooser. It also checks that a destroyed screen ignores later credit updates. icon
 * reads the resource id the status drawable was created from, and opened clicks a button and
 * returns the class name of the activity it starts.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import mivodor.redeem.airtime.AirtimeActivity;
import mivodor.redeem.data.DataBundleActivity;
import mivodor.redeem.money.MoneyActivity;

@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {
    TestServer server;
    PreferenceStore prefs;
    ShadowApplication app;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
        prefs = new PreferenceStore(context());
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static int icon(MainActivity activity) {
        // getCreatedFromResId returns the drawable's resource id, so the test can compare it with
        // ic_active and ic_inactive.
        return shadowOf(((ImageView) activity.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
    }

    private static String opened(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsPointsTogglesTheServiceAndOpensRedeemScreens() {
        prefs.setPoints("120");
        MainActivity activity = launch();
        assertEquals("120", ((TextView) activity.findViewById(R.id.credits)).getText().toString());
        assertEquals(R.drawable.ic_inactive, icon(activity));
        // With the service state off, showing the page stops the service.
        assertNotNull(app.getNextStoppedService());

        // Each click flips the saved service state, swaps the icon and starts or stops WiadService
        // to match.
        activity.findViewById(R.id.status).performClick();
        assertTrue(prefs.getServiceState());
        assertEquals(R.drawable.ic_active, icon(activity));
        assertEquals(WiadService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        activity.findViewById(R.id.status).performClick();
        assertFalse(prefs.getServiceState());
        assertEquals(R.drawable.ic_inactive, icon(activity));
        assertEquals(WiadService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        assertEquals(DataBundleActivity.class.getName(), opened(activity, R.id.dataButton));
        assertEquals(AirtimeActivity.class.getName(), opened(activity, R.id.airtimeButton));
        assertEquals(MoneyActivity.class.getName(), opened(activity, R.id.moneyButton));
        // The recommend button wraps a plain-text ACTION_SEND intent in a chooser, and the shared
        // text contains "id=galledex.wiad".
        activity.findViewById(R.id.recommendButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=galledex.wiad"));
    }

    @Test
    public void savedServiceStateStartsTheServiceWhenShown() {
        // A saved service state of true makes the page show the active icon and start WiadService
        // on its own.
        prefs.setServiceState(true);
        MainActivity activity = launch();
        assertEquals(R.drawable.ic_active, icon(activity));
        assertEquals(WiadService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aClosedScreenGetsNoMorePoints() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // drain() runs before the credits view is looked up, so the view is expected to exist by
        // then.
        drain();
        TextView credits = (TextView) screen.get().findViewById(R.id.credits);
        screen.destroy();
        // setCredits is static, so it can still be called after the screen is destroyed. The
        // detached text view must keep its initial "0".
        MyPointsFragment.setCredits("75");
        assertEquals("0", credits.getText().toString());
    }
}
