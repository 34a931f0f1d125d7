/*
 * Fetches the advert list off the UI thread and replaces the adverts stored in the owner's
 * database. doInBackground passes the URL varargs to fetchAdverts, which parses the reply with
 * ApiResponse and returns "1" or "-1"; onPostExecute hands that string to publishResult on the UI
 * thread. An AdvertImageTask is started only for adverts whose insert returns a row id other than
 * -1.
 */
package mivodor.adverts;

import galledex.wiad.ApiResponse;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import mivodor.device.HttpFetcher;

class AdvertFetchTask extends AsyncTask {

    final AdvertDownloader owner;
    String response;

    ApiResponse api = new ApiResponse();
    JSONArray json = null;
    List adverts = new ArrayList();
    String result;

    AdvertFetchTask(AdvertDownloader owner) {
        this.owner = owner;
    }

    protected void publishResult(String result) {


    }

    protected String fetchAdverts(String... url) {

        // Only url[0] is fetched; any further URLs are ignored.
        response = HttpFetcher.fetch(url[0]);

        if (response != null) {
            api.parseJson(response);
            result = api.getCode();

            // Reply code "1" replaces the stored list, "201" empties it, and any other code or a
            // null reply leaves the table alone and returns "-1".
            if (result != null && result.equalsIgnoreCase("1")) {

                if (api != null) {

                    adverts = api.getAdverts();
                    // An incomplete advert makes the list null, and the stored adverts are kept.
                    if (adverts == null) {
                        return "-1";
                    }

                    // The table is cleared only after the null check, so a rejected list never
                    // wipes the stored adverts.
                    this.owner.database.clearAdverts();
                    for (int i = 0; i < adverts.size(); i++) {

                        long rowId = this.owner.database.insertAdvert((Advert) adverts.get(i));
                        String loc = " 'location' : " + ((Advert) adverts.get(i)).getLocations();
                        // insertAdvert returns -1 when SQLite rejects the row; otherwise the image
                        // URL and advert id are passed on, the id serving as the image file name.
                        if (rowId != -1) {
                            // this is a new advert download image
                            new AdvertImageTask(this.owner).execute(new String[]{((Advert) adverts.get(i)).getImageUrl(), ((Advert) adverts.get(i)).getAdvertId()});

                        }

                    }

                    return "1";

                }


            } else if (result != null && result.equalsIgnoreCase("201")) {

                if (api != null) {

                    // Code 201 clears the stored adverts, yet execution still falls through to
                    // return "-1".
                    this.owner.database.clearAdverts();

                }


            }


        }

        return "-1";


    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return fetchAdverts((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        publishResult((String) result);

    }
}
