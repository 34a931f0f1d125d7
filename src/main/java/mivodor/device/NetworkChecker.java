package mivodor.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	private Context context;
	private ConnectivityManager connectivityManager;
	
	/**
	 * Class Constructor
	 * @param context Context Object
	 */
	public NetworkChecker(Context context){
		this.context=context;
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}


	/**
	 * Check if System is ONLINE
	 * @return TRUE if ONLINE
	 */
	public boolean isOnline() {
		// Null when no network is active.
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		// A network that is still connecting counts as online, so a request can fail right after
		// this returns true.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
