/*
 * Prepares the adverts directory in app storage, the same one Advert.getImagePath points to, and
 * hands a URL to a new AdvertFetchTask that receives this downloader.
 */
package mivodor.adverts;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class AdvertDownloader {
    private Context context;
    AdvertDatabase database;
    File advertsDir;
    Boolean imageSaved;

    public AdvertDownloader(Context context) {
        //local storage place
        this.context = context;
        database = new AdvertDatabase(this.context);
        advertsDir = new File(this.context.getFilesDir(), "adverts");
        // The .nomedia file is created only when the directory is new; if creating it fails, the
        // error is ignored and the directory is still used.
        if(!advertsDir.exists()) {
            advertsDir.mkdirs();
            try {
                File nomedia = new File(advertsDir, ".nomedia");
                nomedia.createNewFile();
            } catch (IOException e) {
                //unable to create nomedia file
            }
        }

    }




    public void startDownload(String url) {
        // Each call starts a new task instance; passing this object lets the task reach the
        // package-private database and advertsDir fields.
        new AdvertFetchTask(this).execute(new String[]{url});

    }




}
