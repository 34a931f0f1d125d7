/*
 * Runs one update check: onPreExecute shows a progress dialog the user can't cancel, and
 * doInBackground requests the service URL built in the constructor and keeps the parsed reply in
 * fields. onPostExecute reads those fields to choose the outcome.
 */
package galledex.wiad;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Asks the server again whether this version is current: 1 restores the app and its tables, 3
 * opens the apk link, anything else shows the connection message.
 */
class UpdateTask extends AsyncTask<String, Void, String> {

	final UpdateApp activity;
	public ProgressDialog progressDialog;
	ApiResponse apiResponse=new ApiResponse();
	String serviceUrl,statusCode=null,responseBody=null;

	UpdateTask(UpdateApp activity){
		this.activity=activity;
		serviceUrl=new RequestUrlBuilder(activity.getApplicationContext()).getServiceUrl();
		progressDialog= new ProgressDialog(this.activity);
	}

	protected String fetchStatus(String... urls) {
		// The urls arguments are ignored; the request always goes to serviceUrl.
		responseBody = mivodor.device.HttpFetcher.fetch(serviceUrl);
		if(responseBody!=null){
			apiResponse.parseJson(responseBody);
			statusCode=apiResponse.getCode();
		}
		// showResult does not use the returned value; the outcome travels in statusCode and
		// apiResponse.
		return "-1";
	}

	protected void showResult(String response) {
		progressDialog.dismiss();

		// statusCode stays null when no body came back, so that case, like any code other than 1
		// or 3, falls to the connection message.
		if(statusCode!=null&&statusCode.equalsIgnoreCase("1")){
			activity.appPrefs.setUpdateStatus(true);
			activity.recreateTables();
			activity.showMessage(apiResponse.getMessage());
		}
		else if(statusCode!=null&&statusCode.equalsIgnoreCase("3")){
			activity.dropTables();
			activity.openUrl(apiResponse.getApk());
		}
		else{
			activity.showMessage("Please make sure you have an Active Internet Connection");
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
		progressDialog.setMessage("Checking for updates......");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
