/*
 * Runs the call flow end to end on Robolectric against a TestServer. It covers the background
 * service and its notification, the boot broadcast, the call screen's caller lookup, advert
 * display and hit logging, and the screen's answer, SMS reply and close paths. Each test installs
 * a fresh server and a fake contacts provider. Adverts go straight into the advert database, some
 * with a 3-pixel PNG whose width later proves the stored image was shown. Hits are checked both in
 * the local hit table and as requests reaching the server's /hit path.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.hits.Hit;
import mivodor.hits.HitDatabase;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    TestServer server;

    // Answers the PhoneLookup query with one known contact.
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor has whatever columns the query asked for; only "0788000222", read as the
         * URI's last segment, gets a row, named Alice, and any other number gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("0788000222".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{"Alice", 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
        // Registering under the contacts authority routes the screen's contact lookup to the
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void advert(String id, boolean image) throws Exception {
        // The hit URL points at the test server, so showing this advert sends its hit there.
        new AdvertDatabase(context()).insertAdvert(new Advert(id, "i", "a", "v", "g", "t", "d", "m",
                server.base + "hit?ad=" + id, "1", "RW", "T" + id, "p", "e"));
        // Without the image flag no file is written, which the rotation test uses as a missing
        // image.
        if (image) {
            File file = new File(context().getFilesDir(), "adverts/" + id + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 3-pixel-wide bitmap, so advertWidth returning 3 identifies this file as the
                // shown image.
                Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private ActivityController<CallScreen> call(String number) {
        // setup runs the activity through create, start and resume with the number in the "mobile"
        // extra, the same extra the service's ringing intent carries.
        return Robolectric.buildActivity(CallScreen.class, new Intent(context(), CallScreen.class).putExtra("mobile", number)).setup();
    }

    private List<String> hits() {
        List<String> urls = new ArrayList<>();
        List stored = new HitDatabase(context()).getHits();
        if (stored != null) for (Object h : stored) urls.add(((Hit) h).getUrl());
        return urls;
    }

    private int advertWidth(CallScreen screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.tv_advert)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void serviceShowsItsStateAndOpensTheCallScreenWhenRinging() {
        Application app = (Application) context();
        // startCommand with flags 0 and start id 1 puts the service in the foreground with the
        // ACTIVE notification.
        ServiceController<WiadService> service = Robolectric.buildService(WiadService.class).create().startCommand(0, 1);
        Notification active = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Status: ACTIVE", active.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        TelephonyManager phone = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // An off-hook state must not open the call screen; only ringing does.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0788000222");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), screen.getComponent().getClassName());
        assertEquals("0788000222", screen.getStringExtra("mobile"));
        // The screen is started from a service rather than an activity, so it needs the new-task
        // flag.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        // After destroy, notification 261213 reads INACTIVE, and a later ring starts nothing, so
        // the call listener no longer acts.
        Notification inactive = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(261213);
        assertEquals("Status: INACTIVE", inactive.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0788000333");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsOrStopsTheServiceBySavedState() {
        Application app = (Application) context();
        // With the saved state true, boot starts WiadService; with false it starts nothing and
        // stops the service instead.
        new PreferenceStore(app).setServiceState(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        assertEquals(WiadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        new PreferenceStore(app).setServiceState(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(WiadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callScreenShowsCallerAndAdvertAndRepliesBySms() throws Exception {
        advert("7", true);
        advert("8", true);
        CallScreen screen = call("0788000222").get();
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.callerNames)).getText().toString());
        // The number is shown in 3-3-4 groups: 0788000222 becomes 078-800-0222.
        assertEquals("078-800-0222", ((TextView) screen.findViewById(R.id.callerNumber)).getText().toString());
        assertEquals(3, advertWidth(screen));
        // The first of the two adverts was shown, leaving the queue at 1.
        assertEquals(1, new PreferenceStore(context()).getAdQueue());
        // The stored hit is the advert's hit URL with type=1 and the caller appended.
        assertEquals(List.of(server.base + "hit?ad=7&type=1&caller=0788000222"), hits());
        waitFor(() -> !server.queries("/hit").isEmpty());
        // The server sees those parameters first, then the user's id, key and number from the
        // installed test data.
        assertTrue(server.queries("/hit").get(0).startsWith("ad=7&type=1&caller=0788000222&uid=1001&key=k1&msisdn=0788000111"));

        screen.findViewById(R.id.actionAnswer).performClick();
        Intent press = shadowOf((Application) context()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).findFirst().get();
        // Answer is sent as a media-button broadcast carrying the headset-hook key, and Cancel
        // below leaves the screen open.
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, ((KeyEvent) press.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        screen.findViewById(R.id.actionCancel).performClick();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.smsIcon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SEND SMS", shadowOf(dialog).getTitle().toString());
        assertEquals(6, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(2);
        waitFor(() -> true);
        assertEquals("0788000222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("I'm Busy, please call in 10mins", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void advertsRotateAndWrapAndAMissingImageLogsNoView() throws Exception {
        // Advert 8 has no image file, so the second screen shows something other than the 3-pixel
        // bitmap and stores no hit.
        advert("7", true);
        advert("8", false);
        CallScreen first = call("0788999999").get();
        // The number is not in the fake contacts, so the name falls back to "Unknown".
        assertEquals("Unknown", ((TextView) first.findViewById(R.id.callerNames)).getText().toString());
        CallScreen second = call("0788999999").get();
        assertNotEquals(3, advertWidth(second));
        assertEquals(2, new PreferenceStore(context()).getAdQueue());
        assertEquals(1, hits().size());
        // A third call wraps back to advert 7, setting the queue to 1 and storing a second,
        // identical hit.
        call("0788999999");
        assertEquals(1, new PreferenceStore(context()).getAdQueue());
        String seven = server.base + "hit?ad=7&type=1&caller=0788999999";
        assertEquals(List.of(seven, seven), hits());
        waitFor(() -> server.queries("/hit").size() == 3);
    }

    @Test
    public void callScreenClosesWithoutAdvertsOnPhoneStateAndWhenLeft() throws Exception {
        // With no adverts stored, the screen finishes as soon as it is set up.
        assertTrue(call("0788000222").get().isFinishing());

        advert("7", true);
        CallScreen rung = call("0788000222").get();
        // Back doesn't close the ringing screen; the PHONE_STATE broadcast does.
        rung.onBackPressed();
        assertFalse(rung.isFinishing());
        context().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        waitFor(() -> true);
        assertTrue(rung.isFinishing());

        ActivityController<CallScreen> left = call("0788000222");
        assertFalse(left.get().isFinishing());
        left.pause();
        // Leaving the screen, here by pausing it, also finishes it.
        assertTrue(left.get().isFinishing());
        waitFor(() -> server.queries("/hit").size() >= 3);
    }
}
