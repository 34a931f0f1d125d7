/*
 * Checks which screen MainActivity opens on launch, based on the stored install, app and update
 * states. The network is cleared, so only this routing runs. assertOpens builds MainActivity from
 * the package's launch intent. It requires exactly one started screen, of the given class, and
 * that MainActivity finishes.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.context;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        // offline: the launch routing alone, without the refresh requests
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private MainActivity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void assertOpens(Class<?> screen) {
        MainActivity main = launch();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The next started activity must be null, which proves only one screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchOpensTheScreenForTheState() {
        PreferenceStore prefs = new PreferenceStore(context());
        prefs.setAppStatus(false);
        prefs.setUpdateStatus(false);
        assertOpens(InstallOne.class);

        // Once server.install() has run, the app status, which is still false, routes the launch
        // to PauseApp.
        server.install();
        assertOpens(PauseApp.class);

        prefs.setAppStatus(true);
        prefs.setUpdateStatus(false);
        assertOpens(UpdateApp.class);
        // Routing to UpdateApp also stops WiadService.
        assertEquals(WiadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        prefs.setUpdateStatus(true);
        // With both statuses true, MainActivity starts no other screen and stays open.
        MainActivity main = launch();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
