package mivodor.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * Reports GSM cell identity. Every getter returns 0 on non-GSM phones or when the data is missing.
 */
public class CellInfo {

	private Context context;
	
	private GsmCellLocation cellLocation; 
	private TelephonyManager telephony; 
	
	private int lac=-1;
	private int cellId=-1;
	private int mcc;
	private int mnc;
	
	/**
	 * Class Constructor
	 * @param context Context Object
	 */
	public CellInfo(Context context){
		this.context=context;
		
		telephony=(TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// The location is read once here, and later getters do not refresh it. A non-GSM
		// location is kept as null.
		CellLocation location = telephony.getCellLocation();
		cellLocation = location instanceof GsmCellLocation ? (GsmCellLocation)location : null;
	}

	/**
	 * Gets Location Area Code
	 * @return LAC
	 */
	public int getLac(){
		
		int lac=0;
		
		if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
			if(cellLocation != null) {
				// GsmCellLocation reports -1 when the value is unknown, so callers can get -1 as
				// well as 0.
				this.lac=cellLocation.getLac();
				lac=this.lac;
			} else {
				lac=0;
			}
		} else {
			lac=0;
		}
		
		return lac;
	}

	/**
	 * Gets Cell Id
	 * @return Cell Id
	 */
	public int getCellId(){
		
		int cellID=0;
		
		if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			if(cellLocation != null) {
				cellId=cellLocation.getCid();
				cellID=cellId;
			} else {
				cellID=0;
			}
		} else {
			cellID=0;
		}
		
		return cellID;
	}

	/**
	 * Gets Mobile Country Code
	 * @return MCC
	 */
	public int getMcc(){
		int mcc=0;

		try{
			if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
				String networkOperator=telephony.getNetworkOperator();
				if(networkOperator!=null){
					// The operator string is the MCC followed by the MNC, so "123456" gives MCC
					// 123. An empty or short string throws, and the catch leaves 0.
					this.mcc = Integer.parseInt(telephony.getNetworkOperator().substring(0, 3));

					mcc=this.mcc;
				}
			}
		}catch(Exception e){

		}

		return mcc;
	}

	/**
	 * Gets Mobile Network Code
	 * @return MNC
	 */
	public int getMnc(){

		int mnc=0;

		try{
			if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
				String networkOperator=telephony.getNetworkOperator();
				if(networkOperator!=null){
					// Everything after the first three digits: "12345" gives 45, and leading zeros
					// are lost, so "12305" gives 5.
					this.mnc = Integer.parseInt(telephony.getNetworkOperator().substring(3));
					mnc=this.mnc;
				}
			}
		}catch(Exception e){

		}

		return mnc;
	}
}
