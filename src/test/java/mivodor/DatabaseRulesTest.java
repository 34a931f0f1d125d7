/*
 * Checks the storage rules of the table classes directly. An empty table yields null rather than
 * an empty list, and deactivating an advert hides it only from the active list. getHits deletes
 * rows from an earlier day, rewards match on a substring of their type, and StorageDatabase
 * returns the newest value of each item type. setUp recreates the tables, so each test starts
 * empty.
 */
package mivodor;

import static galledex.wiad.TestServer.context;
import static org.junit.Assert.*;

import galledex.wiad.TestServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.bugs.BugDatabase;
import mivodor.hits.Hit;
import mivodor.hits.HitDatabase;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.ConfigItem;
import mivodor.storage.StorageDatabase;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    @Before
    public void setUp() {
        TestServer.createTables();
    }

    private static Advert advert(String id) {
        // The title is "T" plus the id, so stored rows can be told apart by title.
        return new Advert(id, "i", "a", "v", "g", "t", "d", "m", "h?ad=" + id, "1", "RW", "T" + id, "p", "e");
    }

    @Test
    public void emptyTablesGiveNull() {
        assertNull(new AdvertDatabase(context()).getActiveAdverts());
        assertNull(new AdvertDatabase(context()).getAllAdverts());
        assertNull(new HitDatabase(context()).getHits());
        assertNull(new BugDatabase(context()).getBugs());
        // findByType on an empty table gives null, the same as a type with no match.
        assertNull(new RewardDatabase(context()).findByType("data"));
    }

    @Test
    public void deactivatedAdvertIsOnlyHiddenFromTheActiveList() {
        AdvertDatabase adverts = new AdvertDatabase(context());
        adverts.insertAdvert(advert("7"));
        adverts.insertAdvert(advert("8"));
        // Advert 7 stays in the table: getAdvert and getAllAdverts still return it.
        adverts.deactivateAdvert("7");
        List active = adverts.getActiveAdverts();
        assertEquals(1, active.size());
        assertEquals("8", ((Advert) active.get(0)).getAdvertId());
        assertEquals("T7", adverts.getAdvert("7").getTitle());
        assertEquals(2, adverts.getAllAdverts().size());
    }

    @Test
    public void getHitsPrunesYesterdaysRowsAndKeepsTodays() {
        HitDatabase hits = new HitDatabase(context());
        hits.insertHit("today");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // Yesterday is formatted as the date part of the timestamp column. Because insertHit takes
        // no timestamp, the old row is inserted by raw SQL with a fixed time.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        hits.getWritableDatabase().execSQL("INSERT INTO hits(url, timestamp) VALUES('old', '" + yesterday + " 10:00:00')");
        // getHits both prunes and reads: the row from yesterday is gone, and only today's row
        // comes back.
        List kept = hits.getHits();
        assertEquals(1, kept.size());
        assertEquals("today", ((Hit) kept.get(0)).getUrl());
    }

    @Test
    public void rewardsAreFoundByTypeSubstring() {
        RewardDatabase rewards = new RewardDatabase(context());
        rewards.insertReward(new Reward("data", "1GB", "u1"));
        rewards.insertReward(new Reward("mobile data", "2GB", "u2"));
        rewards.insertReward(new Reward("airtime", "500", "u3"));
        List<String> values = new ArrayList<>();
        for (Object r : rewards.findByType("data")) values.add(((Reward) r).getValue());
        // "data" matches both "data" and "mobile data", in insertion order. "money" matches
        // nothing and gives null.
        assertEquals(List.of("1GB", "2GB"), values);
        assertEquals("u3", ((Reward) rewards.findByType("airtime").get(0)).getUrl());
        assertNull(rewards.findByType("money"));
    }

    @Test
    public void storageGivesTheLatestValueOfATypeAndClears() {
        StorageDatabase storage = new StorageDatabase(context());
        storage.addItem(new ConfigItem(1, "a"));
        storage.addItem(new ConfigItem(2, "b"));
        storage.addItem(new ConfigItem(1, "c"));
        // Type 1 was added twice, and the later "c" wins over "a". Type 3 was never added and
        // gives null.
        assertEquals("c", storage.getItem(1));
        assertEquals("b", storage.getItem(2));
        assertNull(storage.getItem(3));
        storage.clearItems();
        assertNull(storage.getItem(1));
    }
}
