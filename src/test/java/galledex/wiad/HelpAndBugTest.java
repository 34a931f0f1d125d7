/*
 * Drives the main screen's toolbar menus and the bug report flow on Robolectric against a
 * TestServer. The help menu opens About or ReportBug, and the network details dialog shows the
 * stored line. A reported bug is stored locally and is uploaded only while a network is active.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import mivodor.bugs.Bug;
import mivodor.bugs.BugDatabase;
import mivodor.bugs.BugManager;

@RunWith(RobolectricTestRunner.class)
public class HelpAndBugTest {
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

    /**
     * Fires the toolbar menu item by id as if tapped, then returns the dialog it opened, taken as
     * the latest alert dialog.
     */
    private static ShadowAlertDialog menu(MainActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Opens the help menu, checks its title and two entries, taps the given entry and returns the
     * class name of the activity that tap started.
     */
    private static String opened(MainActivity activity, int item) {
        ShadowAlertDialog help = menu(activity, R.id.action_help);
        assertEquals("HELP MENU", help.getTitle().toString());
        assertEquals(2, help.getItems().length);
        help.clickOnItem(item);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void helpMenuOpensAboutAndReportBug() throws Exception {
        MainActivity activity = launch();
        // Entry 1 opens ReportBug and entry 0 opens AboutApp.
        assertEquals(ReportBug.class.getName(), opened(activity, 1));
        assertEquals(AboutApp.class.getName(), opened(activity, 0));
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        String version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        // The about screen shows the package's own versionName after "Version Name: ", and its
        // button closes it.
        assertEquals("Version Name: " + version, ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        about.findViewById(R.id.button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void networkDetailsShowTheStoredLine() {
        PreferenceStore prefs = new PreferenceStore(context());
        prefs.setOperator("MTN");
        prefs.setLocation("Rwanda");
        ShadowAlertDialog details = menu(launch(), R.id.action_location);
        assertEquals("Network Details", details.getTitle().toString());
        String message = details.getMessage().toString();
        // MSISDN comes from the installed test data; operator and country come from the values
        // just stored.
        assertTrue(message, message.contains("MSISDN : 0788000111") && message.contains("Operator : MTN") && message.contains("Country : Rwanda"));
    }

    @Test
    public void reportBugStoresThanksAndIsUploadedLater() {
        BugDatabase bugs = new BugDatabase(context());
        ReportBug report = Robolectric.buildActivity(ReportBug.class).setup().get();
        EditText field = report.findViewById(R.id.bugDescription);
        report.findViewById(R.id.button).performClick();
        // An empty description sets an error on the field, shows a toast and stores no bug, so
        // getBugs returns null.
        assertEquals("Description Required", field.getError().toString());
        assertEquals("Enter a description!", ShadowToast.getTextOfLatestToast());
        assertNull(bugs.getBugs());

        field.setText("Add dark mode");
        report.findViewById(R.id.button).performClick();
        // A non-empty description is stored before the thanks dialog appears, and confirming that
        // dialog closes the screen.
        assertEquals("Add dark mode", ((Bug) bugs.getBugs().get(0)).getText());
        Dialog thanks = latestDialog();
        assertEquals("Thank you for the feedback!", message(thanks));
        click(thanks, AlertDialog.BUTTON_POSITIVE);
        assertTrue(report.isFinishing());

        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, uploadBugs sends no request.
        network.setActiveNetworkInfo(null);
        new BugManager(context()).uploadBugs();
        drain();
        assertTrue(server.queries("/bug").isEmpty());
        network.setActiveNetworkInfo(online);
        // With the network back and a reply set for /bug, the upload sends the bug and the local
        // bugs are cleared.
        server.reply("/bug", json("1", "OK", null));
        new BugManager(context()).uploadBugs();
        drain();
        assertNull(bugs.getBugs());
        // The description is percent-encoded and sent as the last parameter, each space becoming
        // %20.
        assertTrue(server.queries("/bug").get(0).endsWith("&bug=Add%20dark%20mode"));
    }
}
