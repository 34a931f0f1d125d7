package galledex.wiad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import mivodor.adverts.AdvertDatabase;
import mivodor.adverts.AdvertDownloader;
import mivodor.bugs.BugDatabase;
import mivodor.device.NetworkChecker;
import mivodor.hits.HitDatabase;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.StorageDatabase;

/**
 * First-run screen. It checks connectivity, starts registration, rebuilds the local tables and
 * takes the user's mobile number.
 */
public class InstallOne extends android.support.v7.app.AppCompatActivity {

    // VARIABLES //
    private String mobileNumber;
    private String signUpUrl;


    // ACTIVITY VIEWS //
    private EditText mobileInput;
    StorageDatabase configStore;
    private TextView legalLink;
    private Button continueButton;

    // HELPERS //
    RequestUrlBuilder urlBuilder;
    PreferenceStore appPrefs;
    private NetworkChecker networkChecker; // This checks for a network connection

    private void showConnectionError(){
        // Dialog to show network error
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Connection Error")
                .setMessage("Please make sure you have an Active Internet Connection!")
                .setCancelable(false)
                .setPositiveButton("OKAY", new InstallOneCancelListener(this));
        builder.show();
    }

    private void startRegistration(){
        // Creates the registration task
        new InstallTask(this).execute(new String[0]);
    }

    /**
     * The activity finishes right after handing the URL to a viewer, so back does not return here.
     */
    void openUrlAndFinish(String url){
        // Goes to whatever url it's passed and ends the activity
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        this.finish();
    }

    final void openLegal(){
        // Shows the terms and conditions
        String legalUrl = "https://app.example/legal.php";
        Intent legalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(legalUrl));
        startActivity(legalIntent);
    }

    /**
     * Empty input only shows a toast. Otherwise the number is saved to preferences first, then
     * turned into a request URL by buildRegisterUrl and handed to SignUpTask.
     */
    final void submitMobileNumber(){
        // Handles the mobile phone input by the user
        mobileNumber = mobileInput.getText().toString();
        if(mobileNumber.length()==0 || mobileNumber.equalsIgnoreCase("")){
            Toast.makeText(getApplicationContext(), "PLEASE ENTER MOBILE NUMBER....", Toast.LENGTH_SHORT).show();
        }
        else{
            appPrefs.setUserMobileNumber(mobileNumber);
            signUpUrl = urlBuilder.buildRegisterUrl(mobileNumber);

            //ASYNC CALL TO SERVICE
            new SignUpTask(this).execute(new String[]{signUpUrl});

        }
    }

    /**
     * Images go in "adverts" under the app's internal files dir. .nomedia is only created together
     * with the folder, so an existing folder without it is left as is. A failed create is ignored,
     * and the download starts either way.
     */
    final void prepareAdverts(){
        // Sets up a location to store the adverts' images
        File adverts = new File(getApplicationContext().getFilesDir(), "adverts");
        //CHECK IF FOLDER EXISTS AND IF NOT CREATE ONE
        if(!adverts.exists()) {
            adverts.mkdirs();
            //SO THAT MEDIA SCANNER SKIPS THIS FOLDER
            File mediascan = new File(adverts, ".nomedia");
            //THEN CREATE THE FILE INSIDE THE FOLDER
            try {
                mediascan.createNewFile();
            } catch (IOException e) {
                //DO NOTHING
            }
        }
        //RETRIEVE ADVERT BASIC DATA FROM THE WEB
        String advertsUrl = new RequestUrlBuilder(getApplicationContext()).buildAdvertsUrl();
        //DOINBACKGROUND
        (new AdvertDownloader(getApplicationContext())).startDownload(advertsUrl);
    }

    final void restartApp(){
        // Restarts the whole app, erasing current activities
        PackageManager pm = getBaseContext().getPackageManager();
        // CLEAR_TOP on the launch intent, followed by finish(), makes the launcher activity the
        // fresh top of the task.
        Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_one);

        // START HELPER CLASSES //
        urlBuilder = new RequestUrlBuilder(getApplicationContext());
        configStore = new StorageDatabase(getApplicationContext());
        appPrefs = new PreferenceStore(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());

        // CHECK FOR CONNECTION
        Boolean isOnline = networkChecker.isOnline();
        if(isOnline) startRegistration(); else showConnectionError();

        //TABLES SET UP
        AdvertDatabase adverts = new AdvertDatabase(getApplicationContext());
        adverts.recreateTables();

        HitDatabase hits = new HitDatabase(getApplicationContext());
        hits.recreateTable();

        StorageDatabase storage = new StorageDatabase(getApplicationContext());
        storage.recreateTable();

        RewardDatabase rewards = new RewardDatabase(getApplicationContext());
        rewards.recreateTable();

        BugDatabase bugs = new BugDatabase(getApplicationContext());
        bugs.recreateTable();

        // VIEWS //
        mobileInput = findViewById(R.id.mobileNumber);
        legalLink = findViewById(R.id.tC);
        legalLink.setOnClickListener(new InstallOneLegalClickListener(this));
        continueButton = findViewById(R.id.button);
        continueButton.setOnClickListener(new InstallOneClickListener(this));
    }
}
