/*
 * Sends one bug report off the UI thread. upload builds a report URL from the bug text, fetches it
 * and parses the reply, and keeps the bug id in bugId. onPostExecute then deletes that bug from
 * the owner's database.
 */
package mivodor.bugs;

import galledex.wiad.ApiResponse;

import android.os.AsyncTask;

import mivodor.device.HttpFetcher;

class BugUploadTask extends AsyncTask {

    final BugManager owner;
    ApiResponse api = new ApiResponse();
    String result = null;
    String response = null;
    String bugId;

    BugUploadTask(BugManager owner) {
        this.owner = owner;
    }

    protected String upload(String... data) {

        String url;

        url = this.owner.server.buildBugReportUrl(data[0]);
        bugId = data[1];

        // A null URL from buildBugReportUrl means no request is sent.
        if (url != null) {

            response = HttpFetcher.fetch(url);

            if (response != null) {
                api.parseJson(response);
                result = api.getCode();

            }

        }

        return "-1";

    }

    protected void onUploaded(String result) {

        // The bug is deleted whatever the outcome, even when no request was sent or the fetch
        // returned null.
        this.owner.database.deleteBug(bugId);

    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] data) {

        return upload((String[]) data);
    }

    @Override
    protected void onPostExecute(Object result) {

        onUploaded((String) result);

    }

}
