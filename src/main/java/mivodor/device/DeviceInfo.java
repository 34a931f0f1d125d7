package mivodor.device;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Reads device properties. The screen size getters need the Context constructor.
 */
public class DeviceInfo {
	private Context context;

	
	/**
	 * Class Constructor
	 */
	public DeviceInfo(){
		
	}
	
	/**
	 * Class Constructor
	 * @param context Context Object
	 */
	public DeviceInfo(Context context){
		this.context=context;
	}

	/**
	 * Gets this Device SDK Version.
	 * @return SDK Version
	 */
	public int getSdkVersion(){
		// API level as a number, for example 21, unlike the release string such as "5.0" returned
		// by getReleaseVersion.
		int version = Build.VERSION.SDK_INT;

		return version;
	}
	
	/**
	 * Gets this Device Screen Width
	 * @return Screen Width
	 */
	public int getScreenWidth(){
		// Requires the Context constructor, because context is null after the no-argument one.
		WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Size of the default display in pixels.
		@SuppressWarnings("deprecation")
		int width=wm.getDefaultDisplay().getWidth();
		
		return width;
	}
	/**
	 * Gets this Device Screen Height
	 * @return Screen Height
	 */
	public int getScreenHeight(){
		WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height=wm.getDefaultDisplay().getHeight();
		
		return height;
	}
		/**
	 * Gets this Device Android Release Version
	 * @return Android Release Version
	 */
	public String getReleaseVersion(){
		String releaseVersion=Build.VERSION.RELEASE;

		return releaseVersion;
	}
}
