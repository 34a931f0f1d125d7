package mivodor.storage;

/**
 * One stored server setting: its type (1 register URL, 2 adverts URL, 3 apk URL, 4 recommend URL,
 * 5 bug-report URL) and its value.
 */
public class ConfigItem {

    private int type;
    private String value;

    public ConfigItem(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

}
