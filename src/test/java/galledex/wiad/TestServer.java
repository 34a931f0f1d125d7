package galledex.wiad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mivodor.adverts.AdvertDatabase;
import mivodor.bugs.BugDatabase;
import mivodor.hits.HitDatabase;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.StorageDatabase;

/**
 * Test fixture: an HTTP server on the port of the app's api_base_url setting that answers each
 * path with the body a test gives it and records the queries it got; plus the waits and set-ups
 * the tests share.
 */
public class TestServer {
    public final String base;
    private final HttpServer server;
    private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
    private final Map<String, List<String>> queries = new ConcurrentHashMap<>();

    public TestServer() throws Exception {
        base = context().getString(R.string.api_base_url);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(base).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.computeIfAbsent(path, p -> new ArrayList<>()).add(exchange.getRequestURI().getRawQuery());
            byte[] body = replies.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The reply {"status":{"code":code,"msg":msg},"data":data}; data is JSON text or null. */
    public static String json(String code, String msg, String data) {
        return "{\"status\":{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    public TestServer reply(String path, String body) {
        return reply(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public TestServer reply(String path, byte[] body) {
        replies.put(path, body);
        return this;
    }

    /** The queries received on this path, oldest first. */
    public List<String> queries(String path) {
        return queries.getOrDefault(path, new ArrayList<>());
    }

    /** Stops after the app's queued tasks are done. */
    public void stop() {
        drain();
        server.stop(0);
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every AsyncTask queued so far has run and delivered its result. */
    public static void drain() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        waitFor(() -> true);
    }

    /** MainActivity as the launcher starts it, with the tasks it starts done. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        return activity;
    }

    /** The app's five tables that exist in the "wiad" file. */
    public static final Set<String> TABLES = Set.of("adverts", "bug", "hits", "rewards", "storage");

    public static Set<String> tables() {
        Set<String> names = new TreeSet<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("wiad").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        names.retainAll(TABLES);
        return names;
    }

    /** Waits for a dialog with this message and returns it. */
    public static Dialog dialogSaying(String message) {
        waitFor(() -> latestDialog() != null && message.equals(message(latestDialog())));
        return latestDialog();
    }

    /** The latest dialog shown, the framework's or the support library's. */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog dialog) {
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle())
                : ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static String message(Dialog dialog) {
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage())
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the dialog's button (AlertDialog.BUTTON_POSITIVE, ...) and runs what it posts. */
    public static void click(Dialog dialog, int button) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
        waitFor(() -> true);
    }

    /** The five tables in the shared "wiad" file, as InstallOne creates them. */
    public static void createTables() {
        Context context = context();
        new AdvertDatabase(context).recreateTables();
        new HitDatabase(context).recreateTable();
        new StorageDatabase(context).recreateTable();
        new RewardDatabase(context).recreateTable();
        new BugDatabase(context).recreateTable();
    }

    /** An installed, signed-up user, with the server's endpoints stored as the config reply does. */
    public void install() {
        createTables();
        PreferenceStore prefs = new PreferenceStore(context());
        prefs.setInstallState(true);
        prefs.setUserId("1001");
        prefs.setUserKey("k1");
        prefs.setUserMobileNumber("0788000111");
        StorageDatabase storage = new StorageDatabase(context());
        storage.addItem(new mivodor.storage.ConfigItem(1, base + "register"));
        storage.addItem(new mivodor.storage.ConfigItem(2, base + "adverts"));
        storage.addItem(new mivodor.storage.ConfigItem(5, base + "bug"));
    }
}
