/*
 * Update screen that sets its layout and creates its storage, preference and device-info helpers
 * in onCreate. The onLater button handler starts an UpdateTask bound to this activity. The other
 * helpers do one of three things. They reset local data by recreating or dropping the advert, hit,
 * storage, reward and bug tables, show a non-cancelable message dialog, or open a URL and close
 * the screen.
 */
package galledex.wiad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import mivodor.adverts.AdvertDatabase;
import mivodor.bugs.BugDatabase;
import mivodor.device.DeviceInfo;
import mivodor.hits.HitDatabase;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.StorageDatabase;

public class UpdateApp extends Activity {
    PreferenceStore appPrefs;
    DeviceInfo updateChecker;
    private StorageDatabase storage;


    /**
     * Tables are recreated in a fixed order: adverts, hits, storage, rewards, bugs. If one call
     * throws, the later tables are not touched. The local storage variable is separate from the
     * storage field.
     */
    final void recreateTables(){
        AdvertDatabase adverts= new AdvertDatabase(getApplicationContext());
        adverts.recreateTables();

        HitDatabase hits= new HitDatabase(getApplicationContext());
        hits.recreateTable();

        StorageDatabase storage= new StorageDatabase(getApplicationContext());
        storage.recreateTable();

        RewardDatabase rewards= new RewardDatabase(getApplicationContext());
        rewards.recreateTable();

        BugDatabase bugs= new BugDatabase(getApplicationContext());
        bugs.recreateTable();
    }

    /**
     * Hands content and an OKAY label to an AlertDialog.Builder together with UpdateRestartListener,
     * which receives this activity.
     */
    final void showMessage(String content){
        AlertDialog.Builder myBox = new AlertDialog.Builder(UpdateApp.this);
        myBox.setMessage(content);

        myBox.setCancelable(false);
        myBox.setPositiveButton("OKAY", new UpdateRestartListener(this));
        myBox.show();
    }



    /**
     * Drops the same five tables that recreateTables recreates, without recreating them.
     */
    final void dropTables(){
        AdvertDatabase adverts= new AdvertDatabase(getApplicationContext());
        adverts.dropTable();

        HitDatabase hits= new HitDatabase(getApplicationContext());
        hits.dropTable();

        StorageDatabase storage= new StorageDatabase(getApplicationContext());
        storage.dropTable();

        RewardDatabase rewards= new RewardDatabase(getApplicationContext());
        rewards.dropTable();

        BugDatabase bugs= new BugDatabase(getApplicationContext());
        bugs.dropTable();
    }

    final void openUrl(String url){
        // If no installed app can handle the URL, startActivity throws and finish is not reached.
        Intent i  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
        // finish runs right after the viewer starts, so going back does not return to this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app);
        // These helpers exist only from onCreate on, and are null before it runs.
        this.storage= new StorageDatabase(getApplicationContext());
        appPrefs= new PreferenceStore(getApplicationContext());
        updateChecker= new DeviceInfo(getApplicationContext());
    }

    /**
     * Has the View-argument signature a layout onClick attribute needs, and v is not read. The
     * task receives this activity and an empty String array.
     */
    public void onLater(View v){
        new UpdateTask(UpdateApp.this).execute(new String[0]);
    }


}
