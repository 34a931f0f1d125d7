package galledex.wiad;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.adverts.AdvertDownloader;
import mivodor.bugs.BugManager;
import mivodor.device.NetworkChecker;
import mivodor.hits.Hit;
import mivodor.hits.HitDatabase;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;
import mivodor.storage.StorageDatabase;

/**
 * Main screen with "MY POINTS" and "ADVERTS" tabs. onCreate starts the chain checkInstalled,
 * checkPaused, checkUpdate, scheduleRefresh.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity {
    // ACTIVITY VIEWS //
    private Toolbar toolbar;
    private ViewPager viewPager;
    private AdvertPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private CharSequence [] tabTitles = {"MY POINTS","ADVERTS"};
    /**
     * Must match the length of tabTitles; both go to AdvertPagerAdapter.
     */
    private int tabCount = 2;

    // HELPERS //
    private RewardDatabase rewardStore; // This stores the rewards
    private AdvertDatabase advertStore; // This stores all the adverts
    PreferenceStore appPrefs; // This is the settings file
    HitDatabase hitStore; // This stores the advert hits
    RequestUrlBuilder urlBuilder;
    private NetworkChecker networkChecker; // This checks for a network connection
    private List hits;
    StorageDatabase configStore;

    // BACKGROUND HANDLER //
    Handler handler;

    // THIS APP'S BACKGROUND RUNNABLE //
    final Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * A null list keeps the stored rewards. Any other list, even an empty one, clears the table
     * before inserting.
     */
    void storeRewards(List rewards){
        //SAVE REWARDS IN DATABASE
        if(rewards!=null){
            rewardStore.clearTable();
            for (int i = 0;i<rewards.size();i++){
                rewardStore.insertReward((Reward) rewards.get(i));
            }
        }
    }

    /**
     * The points are stored and shown through MyPointsFragment.
     */
    void savePoints(String points){
        //WRITE THE UPDATED POINTS TO THE SETTINGS AND SHOW THEM
        appPrefs.setPoints(points);
        MyPointsFragment.setCredits(points);

    }

    /**
     * An unknown index does nothing. A found advert is deactivated, not deleted.
     */
    final void removeAdvert(String index){
        // Deactivates an advert in the database
        Advert advertToRemove = advertStore.getAdvert(index);
        if(advertToRemove != null){
            advertStore.deactivateAdvert(advertToRemove.getAdvertId());
        }
    }

    /**
     * Runs only when installed, online and not finishing (a paused or old app would loop through
     * the config check); otherwise no next run is posted and the refresh chain stops. The delay is
     * 1000*60*90 = 5,400,000 ms, which is 90 minutes.
     */
    final void scheduleRefresh(){
        // Schedules the next refresh at a fixed interval
        Boolean installed = appPrefs.getInstallState();
        Boolean isOnline = networkChecker.isOnline();
        if(installed && isOnline && !isFinishing()){
            //NOW REFRESH THE ADVERT DATABASE
            checkConfig();
            downloadAdverts();
            sendHits();
            uploadBugs();
            //SCHEDULE NEXT RUN OF THIS REPEATED TASK
            handler.postDelayed(refreshRunnable, (1000 * 60 * 90));
        }
    }

    /**
     * finish() does not return, so the method returns after opening InstallOne.
     */
    private void checkInstalled(){
        // Sanity check for installation before anything else
        Boolean config = appPrefs.getInstallState();
        if(!config){
            Intent starterIntent = new Intent();
            starterIntent.setClass(this, InstallOne.class);
            startActivity(starterIntent);
            this.finish();
            return;
        }
        // If installed then move on to check if service is paused or app should auto-update
        checkPaused();
    }

    /**
     * finish() does not return, so the method returns after opening PauseApp.
     */
    final void checkPaused(){
        // checks if the server has paused the app
        Boolean isRunning = appPrefs.getAppStatus();
        if(!isRunning){
            Intent pauseIntent = new Intent();
            pauseIntent.setClass(this, PauseApp.class);
            startActivity(pauseIntent);
            this.finish();
            return;
        }
        // if not the app has to check for an update
        checkUpdate();
    }

    final void checkUpdate(){
        Boolean isLatest = appPrefs.getUpdateStatus();
        if(!isLatest){
            // Stop the service
            Intent wiadService = new Intent(getApplicationContext(), WiadService.class);
            getApplicationContext().stopService(wiadService);
            // Handle the update
            Intent pauseIntent = new Intent();
            pauseIntent.setClass(this, UpdateApp.class);
            startActivity(pauseIntent);
            this.finish();
        }
        scheduleRefresh();
    }

    private void checkConfig(){
        // Starts the configuration check task
        new ConfigCheckTask(this).execute(new String[0]);
    }

    private void downloadAdverts(){
        //RETRIEVE ADVERT BASIC DATA FROM THE WEB
        String advertsUrl = urlBuilder.buildAdvertsUrl();
        //DOINBACKGROUND
        (new AdvertDownloader(getApplicationContext())).startDownload(advertsUrl);
    }

    final void openAdvertise(){
        String url="https://app.example/advertise.php?country=rw";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    final void openManual(){
        // Shows a webpage specified by the url variable below
        String url="https://app.example/manual.php";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    final void openReportBug(){
        Intent reportBugIntent = new Intent();
        reportBugIntent.setClass(this, ReportBug.class);
        startActivity(reportBugIntent);
    }

    final void openAbout(){
        Intent about = new Intent();
        about.setClass(this, AboutApp.class);
        startActivity(about);
    }

    public void uploadBugs(){
        (new BugManager(getApplicationContext())).uploadBugs();
    }

    /**
     * Sends at most 21 hits (indices 0 to 20), with one AdvertFetchTask per hit.
     */
    public void sendHits(){
        //LOOKUP ADVERT HITS AND SEND THEM
        hits = hitStore.getHits();
        if(hits!=null){
            for(int i = 0;i<hits.size();i++){
                if(i>20){
                    break;
                }
                new AdvertFetchTask(this).execute(new Hit[]{(Hit)hits.get(i)});
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Start the data stores
        appPrefs = new PreferenceStore(getApplicationContext());
        urlBuilder = new RequestUrlBuilder(getApplicationContext());
        hitStore = new HitDatabase(getApplicationContext());
        rewardStore = new RewardDatabase(getApplicationContext());
        advertStore = new AdvertDatabase(getApplicationContext());
        configStore = new StorageDatabase(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());

        // Start the background handler
        handler = new Handler();

        // Set up the ui
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Prepare the slider
        // Setup a page adapter and connect a viewPager to it
        pagerAdapter = new AdvertPagerAdapter(getSupportFragmentManager(),tabTitles,tabCount);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Now setup the slider tabs and give the viewPager to them
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);

        tabLayout.setCustomTabColorizer(new TabColorProvider(this));
        tabLayout.setViewPager(viewPager);

        // CHECK INSTALLATION STATE
        checkInstalled();
    }

    @Override
    protected void onDestroy() {
        // The pending refresh would keep this screen alive and refreshing after it is gone.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; all others go to the superclass.
        boolean returnValue = true;
        int id = item.getItemId();

        if (id == R.id.action_help) {
            final CharSequence[] items = {"About APP", "Suggest A Feature"};
            AlertDialog.Builder menuItemDialog = new AlertDialog.Builder(MainActivity.this);
            menuItemDialog.setTitle("HELP MENU")
                    .setItems(items, new MenuItemClickListener(this, items)).show();
        }
        else if (id == R.id.action_location){
            // show the network details
            AlertDialog.Builder deviceInfoDialog = new AlertDialog.Builder(MainActivity.this);
            deviceInfoDialog.setTitle("Network Details")
                    .setMessage("MSISDN : "+appPrefs.getUserMobileNumber()+"\n \n Operator : "+appPrefs.getOperator()+"\n \n Country : "+appPrefs.getLocation())
                    .show();
        }
        else{
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
