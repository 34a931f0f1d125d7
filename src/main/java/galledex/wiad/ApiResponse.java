/*
 * Wraps one JSON reply from the service. parseJson stores the parsed root object, and every getter
 * then reads one value out of it, turning a missing key, a wrong shape or a failed parse into a
 * null result rather than an exception. Replies are read in two shapes: a status object holding a
 * code and a message, and a data member that is either an array of records (adverts, uid, pk) or
 * an object (points, rewards, single settings). Getters return null until a parse has succeeded.
 */
package galledex.wiad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mivodor.adverts.Advert;
import mivodor.rewards.Reward;

public class ApiResponse {
	
	
	
	
	/**
	 * Set only by a successful parseJson and read by every getter; before any successful parse it
	 * is null, and the resulting exception ends up as a null result.
	 */
	private JSONObject json;
	/**
	 * Scratch holder that each array-reading getter overwrites, so it keeps only the most recent
	 * array read.
	 */
	private JSONArray dataArray;
	/**
	 * Hold the values last read by getCode and getMessage.
	 */
	private String code, message;
	
	
	private String statusKey="status";
	private String codeKey="code";
	private String msgKey="msg";
	private String realmKey="realm";
	private String dataKey="data";
	private String idKey="id";
	private String imgStaticKey="img_static";
	private String audioKey="audio";
	private String videoKey="video";
	private String imgAnimatedKey="img_animated";
	private String txtAdKey="txtad";
	private String hitKey="hit";
	private String otxtKey="otxt";
	private String olinkKey="olink";
	private String slotKey="slot";
	private String titleKey="title";
	private String phoneKey="phone";
	private String emailKey="email";
	private String uidKey="uid";
	private String pkKey="pk";
	private String locationKey="location";
	private String lacKey="lac";
	private String cidKey="cid";
	/**
	 * Same key as idKey.
	 */
	private String itemIdKey="id";
	private String questionKey="question";
	private String answerKey="answer";
	private String rewardsKey="rewards";
	private String rewardKey="reward";
	private String typeKey="type";
	private String urlKey="url";
	private String pointsKey="points";
	private String dropAdKey="dropad";
	private String userId,pk;
	private String versionKey="ver";
	private String timestampKey="tstamp";
	private String appStatusKey="appStatus";
	private String globalKey="global";
	private String registerKey="register";
	private String adsKey="ads";
	private String operatorKey="operator";	
	private String apkKey="apk";
	private String recommendKey="recommend";
	private String bugKey="bug";
	
	
	
	/**
	 * Returns true once the text parses into a JSON object, which then replaces the stored one.
	 * Malformed text, or text that is not an object such as a bare JSON array, returns false and
	 * leaves any earlier object in place.
	 */
	public Boolean parseJson(String jsonData){		
		
		try{
	        json = new JSONObject(jsonData);	
	            
	        return true;
	    } catch(JSONException e){   
	         
	        return false;
	    } catch(Exception e){
	        
	         
	        return false;
	    }
		
	}
	

    
    /**
     * Reads status.code and keeps a copy in the code field. A reply with no status object or no
     * code gives null, which LaterTask handles like a failed fetch.
     */
    public String getCode(){
    	
    	String code=null;
    	try{
    		this.code=json.getJSONObject(statusKey).getString(codeKey);
    		code=this.code;
    		
       	}catch(JSONException e){
    		
    		code=null;
    	}catch(Exception e){
    		
    		code=null;
    	}
    	return code;
    	
    }
    
    
    /**
     * Reads status.msg; the message field keeps the last result, including null after a failure.
     */
    public String getMessage(){
    	
    	try{
    		message=json.getJSONObject(statusKey).getString(msgKey);
    		
        }catch(JSONException e){
    		
    		message=null;
    	}catch(Exception e){
    		
    		message=null;
    	}
    	return message;
    	
    }
    
    /**
     * Builds one Advert per element of the data array from fourteen keys, passed in the order the
     * Advert constructor takes them. If any element lacks any key, or data is not an array, the
     * whole list is dropped and null returned. An empty array gives an empty list.
     */
    public List getAdverts(){
    	
    	List<Advert> adArray=new ArrayList<Advert>();;
   
    	
    	try{
    		
    		dataArray=json.getJSONArray(dataKey);
    		
    		for(int i=0;i<dataArray.length();i++){
    			JSONObject object = dataArray.getJSONObject(i);
    			String id=object.getString(idKey);
    			String img_static=object.getString(imgStaticKey);
    			String audio=object.getString(audioKey);
    			String video=object.getString(videoKey);
    			String img_animated=object.getString(imgAnimatedKey);
    			String txtad=object.getString(txtAdKey);
    			String otxt=object.getString(otxtKey);
    			String olink=object.getString(olinkKey);
    			String hit=object.getString(hitKey);
    			String slot=object.getString(slotKey);
    			String location=object.getString(locationKey);
    			String title=object.getString(titleKey);
    			String phone=object.getString(phoneKey);
    			String email=object.getString(emailKey);
    			
    			adArray.add(new Advert(id,img_static,audio,video,img_animated,txtad,otxt,olink,hit,slot,location,title,phone,email));
    			
    		}
    		
        }catch(JSONException e){
    		
    		adArray=null;
    	}catch(Exception e){
    		
    		adArray=null;
    	}
    	return adArray;
    	
    
    	
    }
    
/**
 * Returns uid from the first record only, because the loop breaks after one pass. An empty array,
 * or a first record without uid, gives null, and later records are never read.
 */
public String getUserId(){
    	
    	userId=null;
    	try{
    		
    		dataArray=json.getJSONArray(dataKey);
    		
    		for(int i=0;i<dataArray.length();i++){
    			JSONObject object = dataArray.getJSONObject(i);
    			userId=object.getString(uidKey);
    			break;
    			
    		}
   
       	}catch(JSONException e){
    		
    		userId=null;
    	}catch(Exception e){
    		
    		userId=null;
    	}
    	return userId;
    	
    }
    
/**
 * Same first-record rule as getUserId, reading pk instead.
 */
public String getPk(){
	
	pk=null;
	try{
		
		dataArray=json.getJSONArray(dataKey);
		
		for(int i=0;i<dataArray.length();i++){
			JSONObject object = dataArray.getJSONObject(i);
			pk=object.getString(pkKey);
			break;
			
		}
   
   	}catch(JSONException e){
		
		pk=null;
	}catch(Exception e){
		
		pk=null;
	}
	return pk;
	
}

/**
 * Unlike the record getters, this expects data to be an object and reads data.points, so a reply
 * whose data is an array returns null here.
 */
public String getPoints(){
	
	
	try{
		
		return json.getJSONObject(dataKey).getString(pointsKey);
	
	}catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

public String getDropAd(){
	
	
	try{
		
		return json.getJSONObject(dataKey).getString(dropAdKey);
	
	}catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

/**
 * Expects data to be an object holding a rewards array and maps each element's type, reward and
 * url into a Reward. As with adverts, one incomplete element makes the whole result null, while an
 * empty rewards array gives an empty list.
 */
public List getRewards(){
    	
	    List<Reward> rewardArray=new ArrayList<Reward>();
   
    	
    	try{
    		
    		dataArray=json.getJSONObject(dataKey).getJSONArray(rewardsKey);
    		
    		for(int i=0;i<dataArray.length();i++){
    			JSONObject object = dataArray.getJSONObject(i);
    			String type=object.getString(typeKey);
    			String reward=object.getString(rewardKey);
    			String url=object.getString(urlKey);
    			
    			rewardArray.add(new Reward(type,reward,url));
            }
    		
        }catch(JSONException e){
    		
    		rewardArray=null;
    	}catch(Exception e){
    		
    		rewardArray=null;
    	}
    	return rewardArray;
    	
    
    	
    }


/**
 * This and each getter below reads one string from the data object, returning null when the reply
 * has no data object or lacks the key.
 */
public String getRegister(){
	
	try{
		return json.getJSONObject(dataKey).getString(registerKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

public String getAds(){
	
	try{
		return json.getJSONObject(dataKey).getString(adsKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}



public String getRecommend(){
	
	try{
		return json.getJSONObject(dataKey).getString(recommendKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

public String getBug(){
	
	try{
		return json.getJSONObject(dataKey).getString(bugKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

public String getLocation(){
	
	try{
		return json.getJSONObject(dataKey).getString(locationKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

public String getOperator(){
	
	try{
		return json.getJSONObject(dataKey).getString(operatorKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}

/**
 * LaterTask passes this value to openUrl when the status code is 3.
 */
public String getApk(){
	
	try{
		return json.getJSONObject(dataKey).getString(apkKey);
		
    }catch(JSONException e){
		
		return null;
	}catch(Exception e){
		
		return null;
	}
	
}


	

}
