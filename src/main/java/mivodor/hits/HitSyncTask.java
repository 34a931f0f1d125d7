/*
 * Uploads one stored hit to its recorded URL off the UI thread, then acts on the server's reply
 * code back on the UI thread. upload fills the hitId, result and api fields that handleResult
 * reads later, so both must run on the same instance in that order. handleResult decides from the
 * result field, not from its parameter.
 */
package mivodor.hits;

import galledex.wiad.ApiResponse;

import android.os.AsyncTask;

import java.util.List;

import mivodor.device.HttpFetcher;

class HitSyncTask extends AsyncTask {

    final HitManager owner;
    ApiResponse api = new ApiResponse();
    List rewards;
    String hitId;
    String result = null;
    String response = null;
    String url;

    HitSyncTask(HitManager owner) {
        this.owner = owner;
    }
    
    protected void handleResult(String result) {
        // With no response or no code, the hit stays in the table and is sent again on a later
        // sync.
        if (api == null || this.result == null) {
            return;
        }
        // Code "1" deletes the hit and saves the rewards and points. "-77" does the same and also
        // deactivates the advert named by getDropAd. "6" only deletes the hit, and any other code
        // keeps it.
        boolean creditAccepted = this.result.equalsIgnoreCase("1");
        boolean advertDropped = this.result.equalsIgnoreCase("-77");
        boolean deleteOnly = this.result.equalsIgnoreCase("6");
        if (creditAccepted) {
            this.owner.database.deleteHit(hitId);
            rewards = api.getRewards();
            this.owner.saveRewards(rewards);
            String points = api.getPoints();
            this.owner.savePoints(points);
        } else if (advertDropped) {
            this.owner.database.deleteHit(hitId);
            rewards = api.getRewards();
            this.owner.saveRewards(rewards);
            String points = api.getPoints();
            this.owner.savePoints(points);
            String advertId = api.getDropAd();
            this.owner.removeAdvert(advertId);
        } else if (deleteOnly) {
            this.owner.database.deleteHit(hitId);
        }
    }

    protected String upload(Hit... hits) {
        // Only the first hit is used; device parameters are appended to its stored URL before the
        // fetch.
        url = this.owner.urlBuilder.appendDeviceParams(hits[0].getUrl());
        hitId = hits[0].getId() + "";
        response = HttpFetcher.fetch(url);
        if (response != null) {
            api.parseJson(response);
            result = api.getCode();
        }
        return "-1";
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] data) {

        return upload((Hit[]) data);
    }

    @Override
    protected void onPostExecute(Object result) {

        handleResult((String) result);

    }

}
