/*
 * Tests the "later" button on PauseApp and UpdateApp, which sends a "/service" request and acts on
 * the reply code. With no reply set, a connection dialog appears. Code "0" keeps the pause, "1"
 * restores the service or confirms the version and then starts MainActivity, and "3" opens the apk
 * URL. later builds a screen and clicks the second child of its root layout. assertStarted waits
 * for the screen to finish, then checks the class and data of the intent it started.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.click;
import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.TABLES;
import static galledex.wiad.TestServer.dialogSaying;
import static galledex.wiad.TestServer.tables;
import static galledex.wiad.TestServer.title;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseUpdateTest {
    /**
     * The dialogs are matched against this text without a trailing "!".
     */
    static final String NO_CONNECTION = "Please make sure you have an Active Internet Connection";
    TestServer server;
    PreferenceStore prefs;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
        prefs = new PreferenceStore(context());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T later(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The later button is found by position, as the second child of the content's first view,
        // so reordering that layout breaks this helper.
        layout.getChildAt(1).performClick();
        return activity;
    }

    private static void ok(Dialog dialog) {
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static void assertStarted(Activity activity, String className, String viewUrl) {
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A view intent for the apk has no component, so a null component counts as a null class
        // name.
        assertEquals(className, next.getComponent() == null ? null : next.getComponent().getClassName());
        assertEquals(viewUrl, next.getDataString());
    }

    private String apkReply() {
        // Code "3" with an apk URL in its data makes either screen open that URL.
        return json("3", "Update", "{\"apk\":\"" + server.base + "app.apk\"}");
    }

    @Test
    public void pauseScreenLaterActsOnTheServiceCode() {
        prefs.setAppStatus(false);
        PauseApp paused = later(PauseApp.class);
        // With no "/service" reply set, the request fails, and pressing OK on the connection
        // dialog finishes the screen.
        ok(dialogSaying(NO_CONNECTION));
        assertTrue(paused.isFinishing());

        server.reply("/service", json("0", "Still paused", null));
        paused = later(PauseApp.class);
        Dialog status = dialogSaying("Still paused");
        assertEquals("Status", title(status));
        assertFalse(prefs.getAppStatus());
        ok(status);
        assertTrue(paused.isFinishing());

        server.reply("/service", json("1", "OK", null));
        paused = later(PauseApp.class);
        ok(dialogSaying("Service has been Restored"));
        assertTrue(prefs.getAppStatus());
        assertStarted(paused, MainActivity.class.getName(), null);

        server.reply("/service", apkReply());
        paused = later(PauseApp.class);
        assertStarted(paused, null, server.base + "app.apk");
        assertFalse(prefs.getUpdateStatus());
        // The service query carries the installed uid, 1001.
        assertTrue(server.queries("/service").get(0).contains("uid=1001"));
    }

    @Test
    public void updateScreenLaterActsOnTheServiceCode() {
        prefs.setUpdateStatus(false);
        later(UpdateApp.class);
        dialogSaying(NO_CONNECTION);

        // Every table in the "wiad" database is dropped before a successful check, so the
        // following asserts show that code "1" on the update screen recreates all TABLES.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("wiad").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            TABLES.forEach(t -> db.execSQL("DROP TABLE " + t));
        }
        server.reply("/service", json("1", "You are up to date", null));
        UpdateApp update = later(UpdateApp.class);
        ok(dialogSaying("You are up to date"));
        assertTrue(prefs.getUpdateStatus());
        assertEquals(TABLES, tables());
        assertStarted(update, MainActivity.class.getName(), null);

        server.reply("/service", apkReply());
        update = later(UpdateApp.class);
        assertStarted(update, null, server.base + "app.apk");
        // After the apk path, the database has no tables left.
        assertTrue(tables().isEmpty());
    }
}
