package mivodor.redeem.airtime;

import galledex.wiad.ApiResponse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import mivodor.device.HttpFetcher;

/**
 * Fetches a reward URL in the background, then shows an alert chosen by the result code in the
 * JSON reply.
 */
class ConvertPointsTask extends AsyncTask {

    String resultCode;
    ApiResponse parser=new ApiResponse();
    String response;
    String message;

    final AirtimeActivity activity;
    public ProgressDialog progressDialog;

    ConvertPointsTask(AirtimeActivity activity){
        this.activity=activity;
        // Built with the activity rather than the application context, because showing a dialog
        // needs the activity's window.
        progressDialog = new ProgressDialog(this.activity);
    }
    /**
     * Manages Convert Points Task
     * @param urls URL for Convert Points Task
     * @return Task status code. 1 -> a response was received, -1 -> fetching failed
     */
    protected String convertPoints(String... urls){
        String status;//task status
        // Runs on the background thread, and only the first URL is used.
        response= HttpFetcher.fetch(urls[0]);//retrieve results from server

        // Null means the fetch threw.
        if(response!=null){
            parser.parseJson(response);//parse server's response

            // A reply without a usable code leaves resultCode null, which showResult reports as a
            // connection error.
            try{
                resultCode= parser.getCode();//retrieve the result code from response
            }catch (NullPointerException ex){
                resultCode=null;
            }

            // "1" only means a body came back. Success is decided later from resultCode.
            status="1";//finished fetching response
        }else {
            status="-1";//error fetching response
        }
        return status;
    }
    /**
     * Displays Results from {@link #convertPoints(String...)}.
     * @param status as returned from the {@link #convertPoints(String...)} method.
     */
    protected void showResult(String status){

        // Branching below uses resultCode alone, so a failed fetch and a reply without a code show
        // the same connection message.
        progressDialog.dismiss();//Hide progress indicator

        if(parser==null || resultCode==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Connection Error");
            builder.setMessage("Please make sure you have an Active Internet Connection!");
            builder.setCancelable(false);//prevents user from being able to dismiss the alert dialog except on the confirm OKAY button
            builder.setNegativeButton("OKAY", new ConnectionErrorListener(this));
            builder.show();
        }else if(resultCode!=null && resultCode.equalsIgnoreCase("1")){
            //successful Converting Points
            message=parser.getMessage();

            // Codes are compared as strings, ignoring case. Code "1" closes the screen when
            // confirmed.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setCancelable(false);//prevents user from being able to dismiss the alert dialog except on the confirm OKAY button

            builder.setNegativeButton("OKAY", new TaskFinishListener(this));
            builder.show();

        }else if(resultCode!=null && resultCode.equalsIgnoreCase("402")){
            //error converting points

            message=parser.getMessage();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setCancelable(false);//prevents user from being able to dismiss the alert dialog except on the confirm OKAY button

            // Code "402" only closes the dialog and keeps the list open so another reward can be
            // picked.
            builder.setNegativeButton("OKAY", new ErrorDismissListener(this));
            builder.show();
        }
    }
    @Override
    protected Object doInBackground(final Object[] params) {
        // Cast works because convertReward passes a String[] to execute.
        return convertPoints((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object o) {
        // Runs on the main thread, so dialogs can be shown here.
        showResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        //Show progress indicator
        progressDialog.setMessage("Converting Points......");
        // Back press cannot cancel the progress dialog, which is dismissed only in showResult.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
}
