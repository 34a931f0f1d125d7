package mivodor.redeem;

import static galledex.wiad.TestServer.click;
import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.latestDialog;
import static galledex.wiad.TestServer.message;
import static galledex.wiad.TestServer.title;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galledex.wiad.R;
import galledex.wiad.TestServer;
import mivodor.redeem.airtime.AirtimeActivity;
import mivodor.redeem.data.DataBundleActivity;
import mivodor.redeem.money.MoneyActivity;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    static final Class<?>[] SCREENS = {AirtimeActivity.class, DataBundleActivity.class, MoneyActivity.class};
    static final String[] TYPES = {"airtime", "data", "MobileMoney"};
    TestServer server;
    RewardDatabase rewards;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        TestServer.createTables();
        rewards = new RewardDatabase(context());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Activity open(int screen) {
        return Robolectric.buildActivity((Class<? extends Activity>) SCREENS[screen]).setup().get();
    }

    private static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Taps the row and returns the dialog its conversion task ends with. */
    private static Dialog tap(Activity screen, int row) {
        Dialog before = latestDialog();
        ListView list = list(screen);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        waitFor(() -> latestDialog() != before && !(latestDialog() instanceof ProgressDialog));
        return latestDialog();
    }

    @Test
    public void eachScreenListsItsRewardsAndConvertsTheTappedOne() {
        for (String type : TYPES) {
            rewards.insertReward(new Reward(type, type + " 1", server.base + type + "?r=1"));
            server.reply("/" + type, json("1", "Converted " + type, null));
        }
        rewards.insertReward(new Reward("MTN airtime", "bonus", server.base + "bonus?r=2"));
        for (int i = 0; i < 3; i++) {
            Activity screen = open(i);
            ListView list = list(screen);
            assertEquals(i == 0 ? 2 : 1, list.getAdapter().getCount());
            assertEquals(TYPES[i] + " 1", ((TextView) list.getChildAt(0).findViewById(R.id.rewardValue)).getText().toString());
            Dialog result = tap(screen, 0);
            assertEquals("r=1", server.queries("/" + TYPES[i]).get(0));
            assertEquals("Converted " + TYPES[i], message(result));
            click(result, AlertDialog.BUTTON_NEGATIVE);
            waitFor(screen::isFinishing);
        }
    }

    @Test
    public void refusedOrUnansweredConversionsTellTheUser() {
        server.reply("/limit", json("402", "Not enough points", null));
        for (int i = 0; i < 3; i++) {
            rewards.insertReward(new Reward(TYPES[i], "a", server.base + "limit?r=" + i));
            rewards.insertReward(new Reward(TYPES[i], "b", server.base + "silent?r=" + i));
            Activity screen = open(i);
            assertEquals("Not enough points", message(tap(screen, 0)));
            Dialog error = tap(screen, 1);
            assertEquals("Connection Error", title(error));
            assertEquals("Please make sure you have an Active Internet Connection!", message(error));
        }
    }

    @Test
    public void noRewardOfTheTypeSaysInsufficientPointsAndOkayCloses() {
        rewards.insertReward(new Reward("voucher", "v", server.base + "voucher?r=1"));
        for (int i = 0; i < 3; i++) {
            Activity screen = open(i);
            Dialog dialog = latestDialog();
            assertEquals("SORRY", title(dialog));
            assertEquals("Sorry insufficient points for this Reward", message(dialog));
            assertFalse(screen.isFinishing());
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            waitFor(screen::isFinishing);
        }
    }
}
