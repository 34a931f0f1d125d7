/*
 * Runs AdvertDownloader against TestServer. A reply with code 1 and complete adverts replaces the
 * stored adverts and fetches each img_static into files/adverts/<id>.png. Other replies leave the
 * table alone, except code 201, which empties it. Each test starts with advert 99 stored, so a
 * kept table and a cleared one can be told apart. download registers the reply, starts the
 * download and drains the AsyncTask queue before the test asserts anything.
 */
package mivodor.adverts;

import static galledex.wiad.TestServer.drain;
import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galledex.wiad.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertDownloadTest {
    /**
     * These are the text fields besides id and img_static. advert(id) gives each one the value
     * key+id, so each stored field can be matched to its JSON key.
     */
    static final String[] KEYS = {"audio", "video", "img_animated", "txtad", "otxt", "olink", "hit", "slot", "location", "title", "phone", "email"};
    TestServer server;
    AdvertDatabase adverts;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        TestServer.createTables();
        adverts = new AdvertDatabase(context());
        adverts.insertAdvert(new Advert("99", "i", "", "", "", "", "old", "", "h", "1", "RW", "Old", "", ""));
    }

    @After
    public void stop() {
        server.stop();
    }

    private String advert(String id) {
        // img_static points at the server's /img path, so every image fetch is recorded there.
        StringBuilder json = new StringBuilder("{\"id\":\"" + id + "\",\"img_static\":\"" + server.base + "img\"");
        for (String key : KEYS) {
            json.append(",\"").append(key).append("\":\"").append(key).append(id).append('"');
        }
        return json.append('}').toString();
    }

    private static String fields(Advert a) {
        return String.join("|", a.getAdvertId(), a.getImageUrl(), a.getAudioUrl(), a.getVideoUrl(), a.getAnimatedUrl(), a.getTextAdvert(),
                a.getDescription(), a.getMoreUrl(), a.getHitUrl(), a.getSlot(), a.getLocations(), a.getTitle(), a.getTelephone(), a.getEmail());
    }

    private void download(String reply) {
        server.reply("/adverts", reply);
        new AdvertDownloader(context()).startDownload(server.base + "adverts?ver=1");
        drain();
    }

    @Test
    public void downloadReplacesTheAdvertsAndSavesTheirImages() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG; both saved files must decode to the same size.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.reply("/img", png.toByteArray());
        download(json("1", "OK", "[" + advert("5") + "," + advert("6") + "]"));
        File dir = new File(context().getFilesDir(), "adverts");
        // The table is read only after both image files exist.
        waitFor(() -> new File(dir, "5.png").exists() && new File(dir, "6.png").exists());

        List stored = adverts.getActiveAdverts();
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            String id = String.valueOf(5 + i);
            StringBuilder expected = new StringBuilder(id + "|" + server.base + "img");
            for (String key : KEYS) {
                expected.append('|').append(key).append(id);
            }
            assertEquals(expected.toString(), fields((Advert) stored.get(i)));
            Bitmap saved = BitmapFactory.decodeFile(new File(dir, id + ".png").getPath());
            assertEquals(4, saved.getWidth());
            assertEquals(3, saved.getHeight());
        }
        // There is one image request per advert, both to the same /img URL.
        assertEquals(2, server.queries("/img").size());
    }

    @Test
    public void code201ClearsTheAdvertsAndOtherRepliesKeepThem() {
        // Code "0" is not accepted, so advert 99 stays as the only row.
        download(json("0", "Failed", "[" + advert("5") + "]"));
        assertEquals("99", ((Advert) adverts.getAllAdverts().get(0)).getAdvertId());
        assertEquals(1, adverts.getAllAdverts().size());
        download("not json");
        assertEquals(1, adverts.getAllAdverts().size());
        // A list item with only an id is rejected, and advert 99 stays.
        download(json("1", "Incomplete", "[{\"id\":\"5\"}]"));
        assertEquals(1, adverts.getAllAdverts().size());
        // Code 201 with an empty list clears the table, after which getAllAdverts gives null.
        download(json("201", "No adverts", "[]"));
        assertNull(adverts.getAllAdverts());
        // Four downloads make four requests, so every reply was actually fetched.
        assertEquals(4, server.queries("/adverts").size());
    }
}
