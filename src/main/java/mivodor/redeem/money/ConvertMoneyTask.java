/*
 * Sends one mobile money redemption request on a worker thread and reports the outcome in a
 * dialog. onPreExecute shows a non-cancelable progress dialog. doInBackground passes the first URL
 * to convertPoints, which fetches it and keeps the parsed code in fields. onPostExecute calls
 * showResult on the UI thread, which reads those fields. Each button handler is given this task
 * and reaches MoneyActivity through its activity field.
 */
package mivodor.redeem.money;

import galledex.wiad.ApiResponse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import mivodor.device.HttpFetcher;

class ConvertMoneyTask extends AsyncTask {

    ApiResponse parser = new ApiResponse();

    public ProgressDialog progressDialog;

    String response;
    String responseCode;
    String message;

    /**
     * Serves as the dialogs' context, and the success and limit handlers finish it through this
     * field.
     */
    final MoneyActivity activity;

    ConvertMoneyTask(MoneyActivity activity ){
        this.activity = activity;
        // Created in the constructor with the activity as context, so onPreExecute can show it
        // before the fetch begins.
        progressDialog= new ProgressDialog(activity);
    }

    protected String convertPoints(String... urls) {

        // A null response leaves responseCode null, which later selects the connection error
        // dialog.
        this.response = HttpFetcher.fetch(urls[0]);
        String statusCode;

        if (response != null){

            this.parser.parseJson(response);
            // If getCode throws a NullPointerException, responseCode becomes null, so showResult
            // handles it like a failed fetch and shows the connection error dialog.
            try {
                responseCode = this.parser.getCode();
            }catch(NullPointerException e){
                responseCode = null;
            }
            // This status only says whether a body arrived; showResult decides from responseCode
            // instead.
            statusCode = "1";

        }else{
            statusCode = "-1";
        }

        return  statusCode;
    }

    protected void showResult(String result) {
        // Dismissed before any result dialog is built, so the two never stack.
        progressDialog.dismiss();

        if (this.parser != null && responseCode != null) {

            // Compared case-insensitively; a code of "1" shows the server's message with a button
            // that finishes MoneyActivity.
            if (!(this.responseCode == null) && this.responseCode.equalsIgnoreCase("1")) {

                this.message = this.parser.getMessage();

                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.message);
                builder.setCancelable(false);
                builder.setNegativeButton("OKAY", new ConvertMoneySuccessListener(this));
                builder.show();

            } else if (!(this.responseCode == null) && this.responseCode.equalsIgnoreCase("402")) {

                this.message = this.parser.getMessage();

                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.message);
                builder.setCancelable(false);
                builder.setNegativeButton("OKAY", new ConvertMoneyLimitListener(this));
                builder.show();

            }

        } else  {
            // Reached when no body came back or getCode failed, since both leave responseCode
            // null.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Connection Error");
            builder.setMessage("Please make sure you have an Active Internet Connection!");
            builder.setCancelable(false);
            builder.setNegativeButton("OKAY", new MoneyConnectionErrorListener(this));
            builder.show();

        }
    }


    @Override
    protected Object doInBackground(Object[] urls) {
        return convertPoints((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result){
        showResult( (String) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setMessage("Converting Points......");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
