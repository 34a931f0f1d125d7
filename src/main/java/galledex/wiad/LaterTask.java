/*
 * Checks the service status in the background and reacts on the PauseApp screen. onPreExecute
 * shows a progress dialog that cannot be cancelled, doInBackground fetches the service URL and
 * records the status code, and onPostExecute dismisses the dialog and branches on that code.
 * Results pass from the worker thread to the UI thread through the statusCode and apiResponse
 * fields, not through the task's return value.
 */
package galledex.wiad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

class LaterTask extends AsyncTask<String, Void, String> {

	final PauseApp activity;
	public ProgressDialog progressDialog;
	ApiResponse apiResponse=new ApiResponse();
	String serviceUrl,statusCode=null,responseBody=null;		
	
	LaterTask(PauseApp activity){
		this.activity=activity;
		// The URL is fixed at construction from the activity's url builder, so the strings passed
		// to execute are not read.
		serviceUrl=this.activity.urlBuilder.getServiceUrl();
		progressDialog= new ProgressDialog(this.activity);
		
	}

	
	protected String fetchStatus(String... urls) {
		
		
		responseBody = mivodor.device.HttpFetcher.fetch(serviceUrl);
		// A null body leaves statusCode null, which falls through to the connection message in
		// showResult.
		if(responseBody!=null){
			apiResponse.parseJson(responseBody);
			statusCode=apiResponse.getCode();
			
		}
		return "-1";

	}

	
	protected void showResult(String response) {
		
		progressDialog.dismiss();
		
		// Code 0 marks the app as paused and shows the server's message; the dialog's only button
		// closes the activity.
		if(statusCode!=null&&statusCode.equalsIgnoreCase("0")){
			activity.appPrefs.setAppStatus(false);
			
			String messageText=apiResponse.getMessage();
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
            dlgAlert.setTitle("Status");
		    dlgAlert.setMessage(messageText);
		    dlgAlert.setCancelable(false);
		    dlgAlert.setPositiveButton("OKAY",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			dlgAlert.show();
			
		}
		else if(statusCode!=null&&statusCode.equalsIgnoreCase("1")&&apiResponse!=null){
			// Code 1 marks the app active again and reports this through the activity's own
			// dialog.
			activity.appPrefs.setAppStatus(true);
			String messageText="Service has been Restored";
			activity.showDialog(messageText);
												
		}
		else if(statusCode!=null&&statusCode.equalsIgnoreCase("3")&&apiResponse!=null){
			// Code 3 clears the update flag and opens the apk address taken from the reply's data.
			activity.appPrefs.setUpdateStatus(false);
			activity.openUrl(apiResponse.getApk());
												
		}
		else{
			// Any other code, or no reply at all, is reported as a connectivity problem, and the
			// button closes the activity.
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
		    dlgAlert.setMessage("Please make sure you have an Active Internet Connection");
		    dlgAlert.setCancelable(false);
		    dlgAlert.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   activity.finish();
			   }
			});
		    dlgAlert.show();

		}

	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchStatus(urls);
	}

	@Override
	protected void onPostExecute(String response) {
		showResult(response);
	}
	
	@Override
	protected void onPreExecute(){
		progressDialog.setMessage("Checking Service......");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
	

}
