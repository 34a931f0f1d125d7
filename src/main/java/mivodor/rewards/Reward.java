/*
 * Plain data holder for one reward row: numeric id, type, display value, the URL fetched to redeem
 * it, and a timestamp. RewardDatabase fills it from cursors, and RewardAdapter shows the value and
 * id.
 */
package mivodor.rewards;

public class Reward {

    private long id;
    private String type;
    private String value;
    private String url;
    private String timestamp;

    public Reward(){

    }
    public Reward(String type,String value,String url){
        this.type=type;
        this.value=value;
        this.url=url;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int that widens into the long field; RewardDatabase passes the value from
     * Cursor.getInt.
     */
    public void setId(int id) {
        this.id = id;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }



    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
