/*
 * Drives the advert screens ViewAdvert, ViewImage, ViewAudio and ViewVideo through Robolectric,
 * with an installed user and TestServer. Each screen opens with an advert id in the "advertID"
 * extra. The detail screen fills its text views and starts the image, video or view intents, and
 * an unknown id makes every screen toast and finish. Playing media records a hit, which is both
 * sent to the server's /hit path and stored in HitDatabase, and the tests check both. Missing
 * media or links show a SORRY dialog instead.
 */
package mivodor.adverts;

import static galledex.wiad.TestServer.drain;
import static galledex.wiad.TestServer.context;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import galledex.wiad.R;
import galledex.wiad.TestServer;
import mivodor.hits.Hit;
import mivodor.hits.HitDatabase;

@RunWith(RobolectricTestRunner.class)
public class AdvertScreensTest {
    TestServer server;
    String hit;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        server.install();
        // This is the hit URL of every stored advert. Its a=1 shows up as the start of each query
        // that /hit receives.
        hit = server.base + "hit?a=1";
    }

    @After
    public void stop() {
        server.stop();
    }

    private void store(String id, String audio, String video, String web, String title, String text, String phone, String email) {
        // text becomes the description, and web the more link. The argument order matches the
        // getters read in AdvertDownloadTest.fields.
        new AdvertDatabase(context()).insertAdvert(new Advert(id, "i", audio, video, "", "", text, web, hit, "1", "RW", title, phone, email));
    }

    private static <T extends Activity> T open(Class<T> type, String id) {
        // setup runs create, start and resume, so the screen has already loaded its advert when
        // open returns.
        return Robolectric.buildActivity(type, new Intent(context(), type).putExtra("advertID", id)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Buttons are found by their visible label. Only a Button match is clicked, and a label
        // with no button fails the test. Idling the looper once runs whatever the click posted.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                waitFor(() -> true);
                return;
            }
        }
        fail(label);
    }

    private static List<String> storedHits() {
        List<String> urls = new ArrayList<>();
        List hits = new HitDatabase(context()).getHits();
        // getHits gives null on an empty table, and that is read here as no hits.
        for (Object h : hits == null ? new ArrayList<>() : hits) {
            urls.add(((Hit) h).getUrl());
        }
        return urls;
    }

    @Test
    public void detailShowsTheAdvertAndOpensItsMedia() {
        store("7", "http://m/a.mp3", "http://m/v.mp4", "http://m/more", "Soap", "Clean", "0788", "a@b.rw");
        ViewAdvert screen = open(ViewAdvert.class, "7");
        assertEquals("Soap", text(screen, R.id.advertFullTitle));
        assertEquals("Clean", text(screen, R.id.advertDescription));
        assertEquals("0788", text(screen, R.id.mobile));
        assertEquals("a@b.rw", text(screen, R.id.email));

        // IMAGE and VIDEO start in-app screens carrying the same id. AUDIO and WEB start
        // ACTION_VIEW intents carrying the URL itself.
        click(screen, "IMAGE");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("advertID"));
        click(screen, "AUDIO");
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://m/a.mp3", next.getDataString());
        // The audio click sends a hit from a background task, so the test waits until /hit has
        // received it.
        waitFor(() -> !server.queries("/hit").isEmpty());
        // The query starts with the hit's own a=1, then type=3, then uid and key from install.
        assertTrue(server.queries("/hit").get(0).startsWith("a=1&type=3&uid=1001&key=k1"));
        // /hit has no reply set and answers 404, so the hit stays stored, with &type=3 added to
        // the advert's hit URL.
        assertEquals(List.of(hit + "&type=3"), storedHits());
        click(screen, "VIDEO");
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewVideo.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("advertID"));
        click(screen, "WEB");
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://m/more", next.getDataString());
    }

    @Test
    public void emptyFieldsShowNotAvailableAndMissingMediaSaySorry() {
        // Empty strings, the text "null" and a real null all show the not_available string.
        store("8", "", "", "", "", "", "null", null);
        ViewAdvert screen = open(ViewAdvert.class, "8");
        String none = context().getString(R.string.not_available);
        for (int id : new int[] {R.id.advertFullTitle, R.id.advertDescription, R.id.mobile, R.id.email}) {
            assertEquals(none, text(screen, id));
        }
        String[][] cases = {{"AUDIO", "No Audio for this Advert"}, {"VIDEO", "No Video for this Advert"}, {"WEB", "No Web Link for this Advert"}};
        for (String[] c : cases) {
            click(screen, c[0]);
            Dialog dialog = latestDialog();
            assertEquals("SORRY", title(dialog));
            assertEquals(c[1], message(dialog));
            // Each SORRY dialog closes with its positive button.
            TestServer.click(dialog, AlertDialog.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
        }
        // Clicks on missing media start nothing, finish nothing and store no hit.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(storedHits().isEmpty());
    }

    @Test
    public void unknownAdvertToastsAndClosesEachScreen() {
        Object[][] cases = {{ViewAdvert.class, "Error Failed to Fetch Advert Details"}, {ViewImage.class, "Error Failed to Fetch Advert Details"},
                {ViewAudio.class, "Error Failed to Load Audio"}, {ViewVideo.class, "Error Failed to Load Video"}};
        for (Object[] c : cases) {
            // Id "404" is not stored, so each screen finishes at once with its own toast.
            // ViewAdvert and ViewImage share one message.
            Activity screen = open((Class<? extends Activity>) c[0], "404");
            assertTrue(screen.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(storedHits().isEmpty());
    }

    @Test
    public void mediaScreensShowTheImageAndPlayTheUrlsWithHits() throws Exception {
        store("7", "http://m/a.mp3", "http://m/v.mp4", "", "Soap", "Clean", "", "");
        // ViewImage reads files/adverts/<id>.png, the path the downloader saves to, so a 3 by 2
        // PNG is written there by hand.
        File png = new File(context().getFilesDir(), "adverts/7.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewImage image = open(ViewImage.class, "7");
        Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.advertImage)).getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());

        ViewAudio audio = open(ViewAudio.class, "7");
        // The audio screen also plays through a VideoView. Both media screens show a buffering
        // dialog, titled with the advert title, until the player is prepared.
        assertPlays(audio.audioPlayer, audio.bufferDialog, "http://m/a.mp3");
        // Draining between screens lets each screen's hit request finish before the next screen
        // opens.
        drain();
        ViewVideo video = open(ViewVideo.class, "7");
        assertPlays(video.videoPlayer, video.bufferDialog, "http://m/v.mp4");
        drain();
        // Audio stores the plain hit URL, and video adds &type=1.
        assertEquals(List.of(hit, hit + "&type=1"), storedHits());
        assertTrue(server.queries("/hit").stream().anyMatch(q -> q.startsWith("a=1&uid=1001")));
        assertTrue(server.queries("/hit").stream().anyMatch(q -> q.startsWith("a=1&type=1&uid=1001")));

        audio = open(ViewAudio.class, "7");
        // Calling the error listener by hand, with a null player, must close the buffering dialog.
        shadowOf(audio.audioPlayer).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(audio.bufferDialog.isShowing());
    }

    private static void assertPlays(VideoView player, ProgressDialog buffering, String url) {
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(url, shadow.getVideoURIString());
        assertTrue(buffering.isShowing());
        assertEquals("Soap", shadowOf(buffering).getTitle().toString());
        assertEquals("Buffering....", shadowOf(buffering).getMessage().toString());
        // Calling the prepared listener by hand ends buffering: the dialog closes and playback
        // starts.
        shadow.getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
