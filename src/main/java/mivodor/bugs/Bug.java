/*
 * Plain holder for one bug report row: its id, text and timestamp, filled by BugDatabase.getBugs.
 * The timestamp has a setter but no getter.
 */
package mivodor.bugs;

public class Bug {

    private int id;
    private String text;
    private String timestamp;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
