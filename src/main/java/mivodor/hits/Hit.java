/*
 * Plain holder for one stored hit row: its id, URL and timestamp, filled by HitDatabase.getHits.
 * The timestamp has a setter but no getter.
 */
package mivodor.hits;

public class Hit {

    private int id;
    private String url;
    private String timestamp;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
