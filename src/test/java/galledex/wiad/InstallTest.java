/*
 * Follows the first run from start to finish: the config reply is stored, a number is signed up,
 * the returned key and the install state are saved, and the welcome dialog's negative button
 * restarts MainActivity and finishes the install screen. The test polls the server's recorded
 * queries, the storage items and the latest alert dialog, because each result appears only after
 * its request completes.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mivodor.storage.StorageDatabase;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstRunStoresTheConfigAndSignsUp() {
        server.reply("/config", json("1", "OK", "{\"register\":\"" + server.base + "register\",\"ads\":\"" + server.base
                + "adverts\",\"recommend\":\"r\",\"bug\":\"b\",\"apk\":\"a\",\"location\":\"Rwanda\",\"operator\":\"MTN\"}"));
        server.reply("/register", json("1", "Registered", "[{\"uid\":\"1001\",\"pk\":\"key7\"}]"));
        server.reply("/adverts", json("201", "none", "[]"));
        InstallOne activity = Robolectric.buildActivity(InstallOne.class).setup().get();
        StorageDatabase storage = new StorageDatabase(context());
        // Item 2 holds the "ads" URL, so once it is set the whole config reply has been stored.
        waitFor(() -> storage.getItem(2) != null);
        assertEquals(server.base + "register", storage.getItem(1));
        assertEquals("MTN", new PreferenceStore(context()).getOperator());

        ((EditText) activity.findViewById(R.id.mobileNumber)).setText("0788123456");
        // The click must return within 7 seconds, so the sign-up does not hold the main thread for
        // that long; "the UI thread waited" is the failure message.
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.button).performClick();
        waitFor(() -> !server.queries("/adverts").isEmpty());
        assertTrue("the UI thread waited", System.currentTimeMillis() - start < 7000);
        // Moving the main looper forward 7 seconds runs the work scheduled on it in that time.
        // After that, the dialog titled "Welcome" is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("Welcome"));
        PreferenceStore prefs = new PreferenceStore(context());
        assertEquals("key7", prefs.getUserKey());
        assertTrue(prefs.getInstallState());
        // The register query carries the typed number as its "number" parameter.
        assertTrue(server.queries("/register").get(0).contains("number=0788123456"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
