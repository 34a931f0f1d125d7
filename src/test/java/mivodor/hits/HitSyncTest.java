/*
 * Tests HitManager.syncHits. It sends each stored hit URL, with device parameters added, to the
 * server and acts on the JSON reply: deleting the hit, replacing the rewards, storing the points
 * and possibly deactivating an advert. start installs a user and stores an "airtime" reward, so a
 * replaced reward list shows as airtime gone. sync starts the sync and drains the AsyncTask queue,
 * so the results are in the databases before the asserts.
 */
package mivodor.hits;

import static galledex.wiad.TestServer.drain;
import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galledex.wiad.PreferenceStore;
import galledex.wiad.TestServer;
import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;

@RunWith(RobolectricTestRunner.class)
public class HitSyncTest {
    TestServer server;
    HitDatabase hits;
    RewardDatabase rewards;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
        hits = new HitDatabase(context());
        rewards = new RewardDatabase(context());
        rewards.insertReward(new Reward("airtime", "old", "u0"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void sync() {
        new HitManager(context()).syncHits();
        drain();
    }

    private static String credit(String points, String extra) {
        // Reply data with a points value, optional extra JSON fields and one "data" reward worth
        // 1GB.
        return "{\"points\":\"" + points + "\"" + extra + ",\"rewards\":[{\"type\":\"data\",\"reward\":\"1GB\",\"url\":\"u1\"}]}";
    }

    private void assertRewardsReplaced() {
        assertNull(rewards.findByType("airtime"));
        assertEquals("1GB", ((Reward) rewards.findByType("data").get(0)).getValue());
    }

    @Test
    public void syncSendsTheHitWithDeviceParamsAndAppliesTheCredit() {
        hits.insertHit(server.base + "hit?a=1");
        server.reply("/hit", json("1", "OK", credit("120", "")));
        sync();
        String query = server.queries("/hit").get(0);
        // The hit's own a=1 comes first, then uid, key and msisdn from install, then the cell
        // figures.
        assertTrue(query, query.startsWith("a=1&uid=1001&key=k1&msisdn=0788000111&lac="));
        assertTrue(query, query.contains("&sdk=35&"));
        // After code 1 the hit is deleted, and the empty table gives null.
        assertNull(hits.getHits());
        assertRewardsReplaced();
        assertEquals("120", new PreferenceStore(context()).getPoints());
    }

    @Test
    public void cdmaPhoneSendsZeroCellFigures() {
        TelephonyManager phone = context().getSystemService(TelephonyManager.class);
        // With a CDMA phone type and location, lac, cid, mcc and mnc are all sent as 0.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(phone).setCellLocation(new CdmaCellLocation());
        hits.insertHit(server.base + "hit?a=1");
        sync();
        assertTrue(server.queries("/hit").get(0).contains("&lac=0&cid=0&mcc=0&mnc=0&"));
    }

    @Test
    public void replyCodeDecidesWhetherTheHitIsDeleted() {
        AdvertDatabase adverts = new AdvertDatabase(context());
        for (String id : new String[] {"5", "6"}) {
            adverts.insertAdvert(new Advert(id, "i", "", "", "", "", "d", "", "h", "1", "RW", "T" + id, "", ""));
        }
        hits.insertHit(server.base + "drop?a=1");
        hits.insertHit(server.base + "seen?a=2");
        hits.insertHit(server.base + "later?a=3");
        // Code -77 still carries data: its rewards, its points and dropad 5 are applied, and its
        // hit is deleted. Code 6 with no data also loses its hit, and code 0 keeps its hit for a
        // later sync.
        server.reply("/drop", json("-77", "OK", credit("90", ",\"dropad\":\"5\"")));
        server.reply("/seen", json("6", "Counted", null));
        server.reply("/later", json("0", "Try later", null));
        sync();
        List left = hits.getHits();
        assertEquals(1, left.size());
        assertEquals(server.base + "later?a=3", ((Hit) left.get(0)).getUrl());
        assertRewardsReplaced();
        assertEquals("90", new PreferenceStore(context()).getPoints());
        // dropad only deactivates advert 5: it leaves the active list but stays in the table.
        List active = adverts.getActiveAdverts();
        assertEquals(1, active.size());
        assertEquals("6", ((Advert) active.get(0)).getAdvertId());
        assertEquals(2, adverts.getAllAdverts().size());
    }

    @Test
    public void offlineSendsNothingAndOnlineAtMost21() {
        for (int i = 0; i < 22; i++) {
            hits.insertHit(server.base + "hit?n=" + i);
        }
        ConnectivityManager network = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, syncHits sends nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        sync();
        assertTrue(server.queries("/hit").isEmpty());
        shadowOf(network).setActiveNetworkInfo(online);
        sync();
        // Of 22 stored hits, one sync sends 21 requests. /hit has no reply and answers 404, so all
        // 22 stay stored.
        assertEquals(21, server.queries("/hit").size());
        assertEquals(22, hits.getHits().size());
    }
}
