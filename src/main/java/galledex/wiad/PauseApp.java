package galledex.wiad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shown when the server has paused the app; onLater checks the state again through
 * LaterTask.
 */
public class PauseApp extends android.support.v7.app.AppCompatActivity {
    // HELPERS //
    RequestUrlBuilder urlBuilder;
    PreferenceStore appPrefs;

    void showDialog(String msg){
        // Dialog to show paused state
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OKAY", new PauseOkListener(this));
        builder.show();
    }

    /**
     * Finishes after opening the URL.
     */
    final void openUrl(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pause_app);
        appPrefs = new PreferenceStore(getApplicationContext());
        urlBuilder = new RequestUrlBuilder(getApplicationContext());
    }

    /**
     * Public with a single View parameter, which is the form a layout onClick attribute needs.
     */
    public void onLater(View view){
        final LaterTask paused = new LaterTask(this);
        paused.execute();
    }
}
