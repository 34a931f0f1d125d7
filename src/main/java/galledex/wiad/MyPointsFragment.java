/*
 * Shows the points screen: a toggle that starts and stops WiadService, buttons that open the data
 * bundle, airtime and money redemption screens, a share button, and a label with the stored
 * points. onAttach must run first, since it creates the PreferenceStore that onCreateView reads.
 * The stored service state decides both the icon and whether the service runs. The points label is
 * held in a static field, and onDestroyView releases it.
 */
package galledex.wiad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mivodor.device.DeviceInfo;
import mivodor.redeem.airtime.AirtimeActivity;
import mivodor.redeem.data.DataBundleActivity;
import mivodor.redeem.money.MoneyActivity;

public class MyPointsFragment extends Fragment {
	
	/**
	 * Application context taken in onAttach and used to build every Intent here.
	 */
	private Context context;		
	private PreferenceStore preferences;
	private DeviceInfo dataStore;	
	/**
	 * Mirror of the stored serviceState, re-read on each toggle or refresh instead of being
	 * trusted between calls.
	 */
	private boolean serviceOn; 
	private ImageView statusIcon=null;
	private Button dataButton=null;
	private Button airtimeButton=null;
	private Button moneyButton=null;
	private Button recommendButton=null;
	/**
	 * Static so setCredits can reach the label without an instance; it holds the label of the most
	 * recently created layout until that layout is destroyed.
	 */
	private static TextView creditsText=null;
	
	
	/**
	 * Trigger Service To Start and Stop
	 */
	final void toggleService(){
		// Reads the stored state first, so the toggle flips what was saved, not what was last
		// shown. For example, a stored true sets the icon inactive, stores false and stops the
		// service.
		serviceOn=preferences.getServiceState();
	
	
		    if(serviceOn)
		     {
		    	 statusIcon.setImageResource(R.drawable.ic_inactive);
		    	 preferences.setServiceState(false);
		    	 setServiceRunning(0);
		     }
		    else if(!serviceOn){
		    	preferences.setServiceState(true);
		    	statusIcon.setImageResource(R.drawable.ic_active);
		    	setServiceRunning(1);
		    	
		    }			   
		
	
	}
	
	/**
	 * Brings the icon in line with the stored state and applies that state to the service, so each
	 * new layout starts a service that should run or stops one that should not.
	 */
	private void updateStatusIcon(){
		serviceOn=preferences.getServiceState();
		if(serviceOn){
			statusIcon.setImageResource(R.drawable.ic_active);
			setServiceRunning(1);
			
		}
		else if(!serviceOn){
			statusIcon.setImageResource(R.drawable.ic_inactive);			
			setServiceRunning(0);
		}
		
		
	}
	
	/**
	 * Shows the stored points, which read as "0" before any value has been saved.
	 */
	private void updateCredits(){
		String points=preferences.getPoints();
		creditsText.setText(points);
	}
	
	final void openDataBundle(){
		Intent intent=new Intent();
		intent.setClass(context, DataBundleActivity.class);
		startActivity(intent);
	}
	
	final void openAirtime(){
		Intent intent=new Intent();
		intent.setClass(context, AirtimeActivity.class);
		startActivity(intent);
	}	
	
    final void openMoney(){
		Intent intent=new Intent();
		intent.setClass(context, MoneyActivity.class);
		startActivity(intent);
	}
    
    /**
     * Offers plain text through the system chooser, so the user picks any app that accepts
     * ACTION_SEND.
     */
    final void shareApp(){
    	
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      	String shareBody = "\n View adverts and earn free Airtime, Data Bundles or Mobile Money on TAHURA APP\n\nClick to Download NOW \n https://play.google.com/store/apps/details?id=galledex.wiad";
      	sharingIntent.setType("text/plain");
      	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello");
      	sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
      	startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
	
	   // 1 starts the service, 0 stops it
	   private void setServiceRunning(int state){
	    	// Needs the fragment to be attached, since getActivity() supplies the context; any
	    	// state other than 0 or 1 does nothing.
	    	if(state==1){
	    		Intent service=new Intent(getActivity().getApplicationContext(),WiadService.class);
	            getActivity().getApplicationContext().startService(service);
	    		
	    	}
	    	else if(state==0){
	    		Intent service=new Intent(getActivity().getApplicationContext(),WiadService.class);
	            getActivity().getApplicationContext().stopService(service);
	    		
	    	}
	    	
	    }

	
	/**
	 * Callable without an instance; does nothing when no layout is showing or points is null.
	 */
	public static void setCredits(String points){
		if(points!=null&&creditsText!=null){
			creditsText.setText(points);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		 // Each view is looked up in this freshly inflated layout and wired to its action; the
		 // icon is synced with the stored state before its listener is set.
		 View rootView = inflater.inflate(R.layout.fragment_mypoints, container, false);		
			
			    //Service toggle
			    statusIcon=rootView.findViewById(R.id.status);			
		        updateStatusIcon();						
				statusIcon.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View v) {
								toggleService();
								
							}
				});
				
				dataButton=rootView.findViewById(R.id.dataButton);
				dataButton.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						openDataBundle();
						
					}
				});
				
				airtimeButton=rootView.findViewById(R.id.airtimeButton);
				airtimeButton.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						openAirtime();
						
					}
				});
				
				moneyButton=rootView.findViewById(R.id.moneyButton);
				moneyButton.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						openMoney();
						
					}
				});			
				
				recommendButton=rootView.findViewById(R.id.recommendButton);
				recommendButton.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						shareApp();
						
					}
				});
				
				// Replaces any label from an earlier layout, then fills it from the stored points.
				creditsText=rootView.findViewById(R.id.credits);
				updateCredits();			

        return rootView;
    }

	@Override
	public void onDestroyView() {
		// Lets the closed layout go; a label that a newer layout has replaced is left to that one.
		if(creditsText==getView().findViewById(R.id.credits)){
			creditsText=null;
		}
		super.onDestroyView();
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// getActivity() is set once super.onAttach has run; the application context outlives this
		// fragment.
		context=getActivity().getApplicationContext();
        preferences=new PreferenceStore(context);
        dataStore=new DeviceInfo(context);
        
	}
	
	


}
