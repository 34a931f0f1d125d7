/*
 * Sends one stored hit to the server in the background and applies the reply on the UI thread. The
 * hit's URL gets device parameters from owner.urlBuilder, and the fetched reply is parsed into
 * parser and status. Back on the UI thread, the reply code decides whether the hit is deleted from
 * owner.hitStore and whether rewards, points and an advert removal are handed to MainActivity. The
 * hit id is kept in itemId so the second phase can delete the right hit.
 */
package galledex.wiad;

import android.os.AsyncTask;

import java.util.List;

import mivodor.device.HttpFetcher;
import mivodor.hits.Hit;

class AdvertFetchTask extends AsyncTask{
    final MainActivity owner;
    ApiResponse parser= new ApiResponse();
    String status= null;
    String response, itemId, requestUrl;
    List items;

    AdvertFetchTask(MainActivity theActivity){
        owner= theActivity;
    }

    /**
     * Only hits[0] is used, so an empty array throws here. showFetchResult reads status, not this
     * returned "-1".
     */
    protected String fetchData(Hit... hits) {
        requestUrl= owner.urlBuilder.appendDeviceParams(hits[0].getUrl());
        // Concatenating with an empty string turns the id into the String that deleteHit receives.
        itemId= ""+hits[0].getId();
        response= HttpFetcher.fetch(requestUrl);
        // A null reply leaves status null, so showFetchResult takes none of its branches and the
        // hit stays stored.
        if (response !=null) {
            parser.parseJson(response);
            status= parser.getCode();
        }
        return "-1";
    }

    protected void showFetchResult(String resultStatus) {
        String points, dropAd;

        // Code 1 consumes the hit and stores its rewards and points. Code "-77" does the same and
        // also drops the advert named by getDropAd. Code 6 only deletes the hit, and any other
        // code keeps it.
        if(parser !=null && status !=null && status.equalsIgnoreCase("1")){
            owner.hitStore.deleteHit(itemId);

            items= parser.getRewards();
            owner.storeRewards(items);
            points= parser.getPoints();
            owner.savePoints(points);
        }else if(parser !=null && status !=null && status.equalsIgnoreCase("-77")){
            owner.hitStore.deleteHit(itemId);

            items= parser.getRewards();
        owner.storeRewards(items);
            points= parser.getPoints();
            owner.savePoints(points);

            dropAd= parser.getDropAd();
            owner.removeAdvert(dropAd);
        }else if(parser !=null && status !=null && status.equalsIgnoreCase("6")){
            owner.hitStore.deleteHit(itemId);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      // The cast holds only when execute received a Hit[] as its argument array.
      return  fetchData((Hit[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showFetchResult((String)o);
    }

    @Override
    protected void onPreExecute() {

    }
}
