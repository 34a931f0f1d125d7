package galledex.wiad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import mivodor.device.NetworkChecker;

/**
 * Shows the app version name and links to the terms page. The close button's behaviour lives in
 * CloseClickListener.
 */
public class AboutApp extends android.support.v7.app.AppCompatActivity {
    private Button closeButton;
    private TextView legalLink;
    private TextView versionText;
    private String versionName;
    private int versionCode;
    private NetworkChecker networkChecker;

    /**
     * Opens the terms page in whatever app handles web links.
     */
    final void openLegal() {
        String legalUrl = "https://app.example/legal.php";
        Intent legalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(legalUrl));
        startActivity(legalIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        networkChecker = new NetworkChecker(getApplicationContext());

        // TERMS AND CONDITIONS
        legalLink = findViewById(R.id.tC);
        legalLink.setOnClickListener(new AboutAppClickListener(this));

        // CLOSE BUTTON
        closeButton = findViewById(R.id.button);
        closeButton.setOnClickListener(new CloseClickListener(this));

        // VERSION DETAILS
        final PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo pInfo;
        try {
            // Flags 0 asks for basic package info only. If the lookup fails, versionCode falls
            // back to 0.
            pInfo = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        versionText = findViewById(R.id.versionText);
        String versionDetails = "Version Name: "+versionName;
        versionText.setText(versionDetails);
    }
}
