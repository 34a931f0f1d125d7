/*
 * Robolectric tests for the InstallOne sign-up screen, run against a TestServer whose replies are
 * set before each activity is built. Each test checks what follows from those replies: a dialog, a
 * toast, a stored item, a preference or a started intent. The helpers build on one another: config
 * sets the "/config" reply, signUpScreen waits until storage item 1 ends with the chosen register
 * path, and signUp fills in the number field and presses the button. A new server is created
 * before each test and stopped after it.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.click;
import static galledex.wiad.TestServer.context;
import static galledex.wiad.TestServer.dialogSaying;
import static galledex.wiad.TestServer.tables;
import static galledex.wiad.TestServer.title;
import static galledex.wiad.TestServer.json;
import static galledex.wiad.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mivodor.storage.StorageDatabase;

@RunWith(RobolectricTestRunner.class)
public class InstallRulesTest {
    /**
     * The terms link on both the install screen and AboutApp is expected to open this URL.
     */
    static final String LEGAL = "https://app.example/legal.php";
    TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static InstallOne installOne() {
        return Robolectric.buildActivity(InstallOne.class).setup().get();
    }

    private static InstallOne offlineInstallOne() {
        // Setting the active network info to null makes the connectivity manager report no
        // connection, so the activity built next takes its offline branch.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return installOne();
    }

    private static void assertViews(Activity activity, String url) {
        // getNextStartedActivity removes the intent it returns, so each call checks a later start
        // than the one before.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    private void config(String registerPath) {
        // The register URL is the server base plus the given path. A path with no reply, such as
        // "gone" below, therefore makes the later sign-up request fail.
        server.reply("/config", json("1", "OK", "{\"register\":\"" + server.base + registerPath + "\",\"ads\":\"" + server.base
                + "adverts\",\"recommend\":\"r\",\"location\":\"Rwanda\",\"operator\":\"MTN\"}"));
    }

    private InstallOne signUpScreen(String registerPath) {
        config(registerPath);
        InstallOne activity = installOne();
        StorageDatabase storage = new StorageDatabase(context());
        // Storage item 1 holds the register URL from the config reply. Waiting for it ensures the
        // config reply has been handled before the test signs up.
        waitFor(() -> String.valueOf(storage.getItem(1)).endsWith(registerPath));
        return activity;
    }

    private void signUp(InstallOne activity, String number) {
        ((EditText) activity.findViewById(R.id.mobileNumber)).setText(number);
        activity.findViewById(R.id.button).performClick();
    }

    @Test
    public void offlineShowsConnectionErrorAndCreatesTheTables() {
        offlineInstallOne();
        Dialog dialog = dialogSaying("Please make sure you have an Active Internet Connection!");
        assertEquals("Connection Error", title(dialog));
        // No "/config" query reached the server, yet the five tables still exist, so they are
        // created even when offline.
        assertTrue(server.queries("/config").isEmpty());
        assertEquals(5, tables().size());
    }

    @Test
    public void configCodesShowTheirOutcome() {
        installOne();
        // No "/config" reply has been set yet, so this launch ends in a connection dialog. Its
        // text differs by one word from the offline message above.
        dialogSaying("Please make sure your have an Active Internet Connection!");

        server.reply("/config", json("1", "OK", "{\"register\":\"R\"}"));
        installOne();
        // Code "1" stores the register value "R" as storage item 1.
        waitFor(() -> "R".equals(new StorageDatabase(context()).getItem(1)));

        server.reply("/config", json("0", "Service paused", null));
        installOne();
        dialogSaying("Service paused");
        // Code "0" shows the server message and clears the app status preference.
        assertFalse(new PreferenceStore(context()).getAppStatus());

        for (String code : new String[] {"4", "5"}) {
            server.reply("/config", json(code, "Message " + code, null));
            installOne();
            dialogSaying("Message " + code);
        }

        server.reply("/config", json("3", "Old", null));
        InstallOne activity = installOne();
        Dialog update = dialogSaying("Oops you are trying to install an old version! \n Please Update..");
        // Code "3" clears the update status. The positive button then opens the server base plus
        // "update" and finishes the screen.
        assertFalse(new PreferenceStore(context()).getUpdateStatus());
        click(update, AlertDialog.BUTTON_POSITIVE);
        assertViews(activity, server.base + "update");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpRejectionsCloseTheScreen() {
        server.reply("/register", json("4", "Number refused", null));
        InstallOne activity = signUpScreen("register");
        // An empty number only shows a toast and sends nothing, which the single "/register" query
        // asserted below confirms.
        signUp(activity, "");
        assertEquals("PLEASE ENTER MOBILE NUMBER....", ShadowToast.getTextOfLatestToast());
        signUp(activity, "0788123456");
        // A refused number shows the server's message, and the negative button closes the screen.
        click(dialogSaying("Number refused"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, server.queries("/register").size());

        // The "gone" path has no reply, so registration fails and the connection dialog appears
        // instead.
        activity = signUpScreen("gone");
        signUp(activity, "0788123456");
        click(dialogSaying("Please make sure you have an Active Internet Connection!"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsLinkOpensTheLegalPage() {
        // The terms link is tested offline, so opening it does not wait for any request.
        InstallOne install = offlineInstallOne();
        install.findViewById(R.id.tC).performClick();
        assertViews(install, LEGAL);

        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        about.findViewById(R.id.tC).performClick();
        assertViews(about, LEGAL);
    }
}
