/*
 * Reads and writes the app's settings in one private SharedPreferences file, one key per value.
 * Each setter opens an editor, puts one value and calls commit, so the write reaches disk before
 * the setter returns and blocks the calling thread meanwhile. Getters return fixed defaults for
 * keys that were never written.
 */
package galledex.wiad;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	
	private SharedPreferences prefs;

	
	public PreferenceStore(Context context){
		
		 // Every instance, built from any context, opens this same named file, so a value written
		 // through one instance is read by all of them.
		 this.prefs = context.getSharedPreferences("WiAD", Context.MODE_PRIVATE);
	     
	}
	
	public void setAdQueue(int value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("adQueue", value);
        edit.commit();
	
        
	}
	
	/**
	 * putBoolean unboxes the argument, so passing null throws NullPointerException; the same holds
	 * for every Boolean setter here.
	 */
	public void setInstallState(Boolean value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("installState", value);
        edit.commit();
	
        
	}
	
	public void setUserMobileNumber(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("userMobileNumber", value);
        edit.commit();
	
        
	}
	
	/**
	 * Reads false until setInstallState has stored a value.
	 */
	public boolean getInstallState(){
	
	
		Boolean value=prefs.getBoolean("installState", false);
		return value; 
    
	    
    }
	
	public void setServiceState(Boolean value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("serviceState", value);
        edit.commit();
	
        
	}	
	
	
    public void setUserId(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("userID", value);
        edit.commit();
	
        
	}	
	

	public boolean getServiceState(){
		
		
		Boolean state=prefs.getBoolean("serviceState", false);
		return state; 
	    
	}
	
	public String getUserMobileNumber(){
	    
		
		return prefs.getString("userMobileNumber","");
	}
	
	public void setAppStatus(Boolean value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("appStatus", value);
        edit.commit();
	
        
	}
	
	public void setUserKey(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("userKey", value);
        edit.commit();
	
        
	}	
	

	public String getUserId(){
	    
		
		return prefs.getString("userID","");
	    
	}
	
	/**
	 * Defaults to true, so the app counts as active until a status check stores false.
	 */
	public boolean getAppStatus(){
	    
		
		boolean appStatus=prefs.getBoolean("appStatus",true);
		return appStatus;
	    
	}
	
	
	 public void setUpdateStatus(Boolean value){
			
			SharedPreferences.Editor edit = this.prefs.edit();
	        edit.putBoolean("updateStatus", value);
	        edit.commit();
		
	        
		}
	
	/**
	 * Points are stored as a string; getPoints returns "0" when none is stored.
	 */
	public void setPoints(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("points", value);
        edit.commit();
	
        
	}	

    public String getUserKey(){
	    
		
		return prefs.getString("userKey","");
	    
	}
    
    public void setLocation(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("location", value);
        edit.commit();
	
        
	}
    
    public void setOperator(String value){
		
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("operator", value);
        edit.commit();
	
        
	}	

    
	
	
	public String getPoints(){
	    
		
		return prefs.getString("points","0");
	    
	}	
	
	/**
	 * Defaults to true, like getAppStatus; LaterTask stores false when the server answers with
	 * code 3.
	 */
	public boolean getUpdateStatus(){
	    
		
		boolean updateStatus=prefs.getBoolean("updateStatus",true);
		return updateStatus;
	    
	}
	
	public String getLocation(){
	    
		
		return prefs.getString("location","");
	    
	}
	
	
	public String getOperator(){
	    
		
		return prefs.getString("operator","");
	    
	}
	
	/**
	 * Returns 0 when no queue value has been stored.
	 */
	public int getAdQueue(){
	    
		
		return prefs.getInt("adQueue",0);
	    
	}
	
	
}
