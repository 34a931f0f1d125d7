/*
 * Tests the refresh that MainActivity runs when created and again each period. The refresh sends
 * "/config", "/adverts", any stored hits and any stored bugs, then applies the replies to storage
 * items, preferences, rewards, adverts and the credits view. later moves the main looper forward
 * 90 minutes and drains pending work. counts lists the number of queries per endpoint, in the
 * order config, adverts, hit, bug. okay checks the latest dialog's message and presses its
 * positive button.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.bugs.BugDatabase;
import mivodor.hits.Hit;
import mivodor.hits.HitDatabase;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.StorageDatabase;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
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

    private static void later() {
        // Each call raises the counts by exactly one, so 90 minutes covers one more period and no
        // more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
        drain();
    }

    private List<Integer> counts() {
        return Arrays.asList(server.queries("/config").size(), server.queries("/adverts").size(),
                server.queries("/hit").size(), server.queries("/bug").size());
    }

    private static void okay(String message) {
        Dialog dialog = latestDialog();
        assertEquals(message, message(dialog));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void refreshRunsOnCreateAndOncePerPeriod() {
        new HitDatabase(context()).insertHit(server.base + "hit?advert=1");
        new BugDatabase(context()).insertBug("slow start");
        server.reply("/bug", json("1", "OK", null));
        launch();
        assertEquals(Arrays.asList(1, 1, 1, 1), counts());
        // The config query carries the uid, key and msisdn of the state set up by
        // server.install().
        assertTrue(server.queries("/config").get(0).contains("uid=1001&key=k1&msisdn=0788000111"));
        assertTrue(server.queries("/hit").get(0).startsWith("advert=1&uid=1001"));
        // The bug text is URL-encoded, with the space sent as %20.
        assertTrue(server.queries("/bug").get(0).endsWith("&bug=slow%20start"));
        // A bug answered with code "1" is deleted, so getBugs returns null and later periods send
        // no bug query. The hit, which has no reply set, is sent again each period.
        assertNull(new BugDatabase(context()).getBugs());
        later();
        assertEquals(Arrays.asList(2, 2, 2, 1), counts());
        later();
        assertEquals(Arrays.asList(3, 3, 3, 1), counts());
    }

    @Test
    public void notInstalledOrOfflineFetchesNothing() {
        prefs.setInstallState(false);
        MainActivity activity = launch();
        // Without the install state, the launch opens InstallOne. Offline, the launch that follows
        // sends nothing even after a period passes.
        assertEquals(InstallOne.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        prefs.setInstallState(true);
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        later();
        assertEquals(Arrays.asList(0, 0, 0, 0), counts());
    }

    @Test
    public void configCodesOneAndTwoReplaceTheItems() {
        // Code "1" stores register as item 1 and ads as item 2, leaves item 5 null, and saves
        // location and operator as preferences.
        server.reply("/config", json("1", "OK", "{\"register\":\"R1\",\"ads\":\"A1\",\"bug\":\"\",\"location\":\"Kenya\",\"operator\":\"Airtel\"}"));
        launch();
        StorageDatabase items = new StorageDatabase(context());
        assertEquals("R1", items.getItem(1));
        assertEquals("A1", items.getItem(2));
        assertNull(items.getItem(5));
        assertEquals("Kenya", prefs.getLocation());
        assertEquals("Airtel", prefs.getOperator());

        prefs.setServiceState(true);
        // Code "2" turns the service off and replaces the items. Keys missing from the reply, such
        // as ads, become null, and recommend goes to item 4. The location preference still keeps
        // "Kenya".
        server.reply("/config", json("2", "OK", "{\"register\":\"R2\",\"recommend\":\"M2\",\"location\":\"Chad\"}"));
        later();
        assertFalse(prefs.getServiceState());
        assertEquals("R2", items.getItem(1));
        assertNull(items.getItem(2));
        assertEquals("M2", items.getItem(4));
        assertEquals("Kenya", prefs.getLocation());
    }

    @Test
    public void configCodesZeroAndThreeOpenTheirScreenOnce() {
        // Code "0" clears the app status, opens PauseApp once and finishes MainActivity. No
        // further config request follows in the next period.
        server.reply("/config", json("0", "Paused", null));
        MainActivity paused = launch();
        assertFalse(prefs.getAppStatus());
        assertEquals(PauseApp.class.getName(), shadowOf(paused).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(paused).getNextStartedActivity());
        assertTrue(paused.isFinishing());
        later();
        assertEquals(1, server.queries("/config").size());

        prefs.setAppStatus(true);
        // Code "3" clears the update status, stores the apk URL as item 3 while keeping item 1,
        // and opens UpdateApp once. The count of 2 after a period shows refreshing stopped.
        server.reply("/config", json("3", "Update", "{\"apk\":\"" + server.base + "app.apk\"}"));
        MainActivity old = launch();
        assertFalse(prefs.getUpdateStatus());
        assertEquals(UpdateApp.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(old).getNextStartedActivity());
        StorageDatabase items = new StorageDatabase(context());
        assertEquals(server.base + "app.apk", items.getItem(3));
        assertEquals(server.base + "register", items.getItem(1));
        later();
        assertEquals(2, server.queries("/config").size());

        // Even with the update status set to true, a code "3" reply still routes to UpdateApp.
        prefs.setUpdateStatus(true);
        server.reply("/config", json("3", "Update", null));
        assertEquals(UpdateApp.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configCodesFourAndFiveStopTheServiceWithAMessage() {
        prefs.setServiceState(true);
        // Codes "4" and "5" both turn the service off and show the server message. After "4" the
        // screen stays open, while after "5" it finishes once the dialog is confirmed.
        server.reply("/config", json("4", "Not in your area", null));
        MainActivity activity = launch();
        assertFalse(prefs.getServiceState());
        okay("Not in your area");
        assertFalse(activity.isFinishing());

        prefs.setServiceState(true);
        server.reply("/config", json("5", "Closed", null));
        later();
        assertFalse(prefs.getServiceState());
        okay("Closed");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hitRepliesDecideWhatIsDeletedAndStored() {
        HitDatabase hits = new HitDatabase(context());
        RewardDatabase rewards = new RewardDatabase(context());
        rewards.insertReward(new Reward("airtime", "old", "u0"));
        for (String path : new String[]{"hit1", "hit6", "hit9"}) {
            hits.insertHit(server.base + path + "?a=1");
        }
        // Each hit reply carries points, one reward and an advert id to drop; the format fills in
        // the points and the reward type.
        String data = "{\"points\":\"%s\",\"rewards\":[{\"type\":\"%s\",\"reward\":\"r\",\"url\":\"u\"}],\"dropad\":\"7\"}";
        server.reply("/hit1", json("1", "OK", String.format(data, "50", "data")));
        server.reply("/hit6", json("6", "OK", String.format(data, "60", "money")));
        server.reply("/hit9", json("9", "OK", String.format(data, "90", "money")));
        // After the first refresh only the hit answered with code "9" remains, to be sent again.
        // The old airtime reward is gone, one data reward is stored and no money reward is kept.
        // Points, both the preference and the credits view, end at 50.
        MainActivity activity = launch();
        List left = hits.getHits();
        assertEquals(1, left.size());
        assertEquals(server.base + "hit9?a=1", ((Hit) left.get(0)).getUrl());
        assertNull(rewards.findByType("airtime"));
        assertEquals(1, rewards.findByType("data").size());
        assertNull(rewards.findByType("money"));
        assertEquals("50", prefs.getPoints());
        assertEquals("50", ((TextView) activity.findViewById(R.id.credits)).getText().toString());

        AdvertDatabase adverts = new AdvertDatabase(context());
        for (String id : new String[]{"7", "8"}) {
            adverts.insertAdvert(new Advert(id, "i", "", "", "", "", "d", "", "h", "1", "RW", "t" + id, "", ""));
        }
        hits.insertHit(server.base + "hit77?a=7");
        // Code "-77" deletes its hit, while hit9 is sent a second time. Afterwards the credits
        // view shows 70, the data reward is gone and advert 7, named by dropad, is no longer
        // active.
        server.reply("/hit77", json("-77", "OK", String.format(data, "70", "money")));
        later();
        assertEquals(1, hits.getHits().size());
        assertEquals(2, server.queries("/hit9").size());
        assertEquals("70", ((TextView) activity.findViewById(R.id.credits)).getText().toString());
        assertNull(rewards.findByType("data"));
        List active = adverts.getActiveAdverts();
        assertEquals(1, active.size());
        assertEquals("8", ((Advert) active.get(0)).getAdvertId());
    }
}
