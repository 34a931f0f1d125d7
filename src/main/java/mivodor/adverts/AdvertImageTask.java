package mivodor.adverts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one advert image off the UI thread and saves it as a PNG in the owner's advert
 * directory. The outcome is recorded in owner.imageSaved.
 */
public class AdvertImageTask extends AsyncTask {

    final AdvertDownloader owner;
    private Bitmap bitmap = null;
    final DefaultHttpClient httpClient = new DefaultHttpClient();
    private String fileName;

    public AdvertImageTask(AdvertDownloader owner) {
        super();
        this.owner = owner;
    }

    /**
     * Runs on the UI thread after downloadImage finishes. The argument is not used, because the
     * bitmap and file name come from fields.
     */
    protected void saveImage(String result) {

        // A non-200 reply or an undecodable body leaves bitmap null, so no file is written and
        // imageSaved is left as it was.
        if (bitmap == null) return;  //check if the Bitmap has been set correctly

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // The name comes from params[1], so advert id "42" is saved as "42.png".
        File f = new File(this.owner.advertsDir, this.fileName + ".png");

        try {
            // If the file already exists, createNewFile returns false and FileOutputStream
            // overwrites it anyway.
            f.createNewFile();
            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
            this.owner.imageSaved = true;
        } catch (FileNotFoundException e) {
            this.owner.imageSaved = false;

        } catch (IOException e) {
            this.owner.imageSaved = false;
        }

    }

    /**
     * params must hold the image URL and then the file name. With fewer than two entries this
     * throws before any request is made.
     */
    protected String downloadImage(String... params) {

        /* Setup */
        String url = params[0];
        // Kept in a field because saveImage reads it later, on the UI thread.
        fileName = params[1];

        HttpGet getRequest = new HttpGet(url);

        try {

            HttpResponse response = httpClient.execute(getRequest);

            //check 200 OK for success
            final int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }

            final HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream inputStream = null;
                try {
                    // getting contents from the stream
                    inputStream = entity.getContent();
                    // convert stream to bitmap
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Consuming the entity releases the connection so the client can reuse it.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {

            // Any failure, including an error while closing the stream, aborts the request and
            // disables adverts.
            getRequest.abort();
            this.owner.imageSaved = false;

        }

        return null;
    }

    /**
     * Called before the task is run
     **/
    @Override
    protected void onPreExecute() {

    }

    /**
     * Called to initiate the background activity
     **/
    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage((String[]) params);
    }

    /**
     * Called when the background activity has completed
     **/
    @Override
    protected void onPostExecute(Object result) {
        saveImage((String) result);
    }

}
