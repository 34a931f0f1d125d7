package galledex.wiad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import mivodor.device.CellInfo;
import mivodor.device.DeviceInfo;
import mivodor.storage.StorageDatabase;

/**
 * Builds every request URL. The API's base URL is the api_base_url setting; the other endpoints
 * are the ones the config reply stored (1 register, 2 adverts, 5 bug report).
 */
public class RequestUrlBuilder {

    private Context context;
    private PreferenceStore prefs;
    private StorageDatabase storage;

    public RequestUrlBuilder(Context context) {
        this.context = context;
        this.prefs = new PreferenceStore(context);
        this.storage = new StorageDatabase(context);
    }

    /**
     * Adds "ver", the app's version code, as the URL's first query parameter.
     */
    private String withVersion(String url) {
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 0;
        }
        return url + (url.contains("?") ? "&" : "?") + "ver=" + version;
    }

    private String apiUrl(String path) {
        return context.getString(R.string.api_base_url) + path;
    }

    public String getConfigUrl() {
        return appendDeviceParams(withVersion(apiUrl("config")));
    }

    public String getServiceUrl() {
        return appendDeviceParams(withVersion(apiUrl("service")));
    }

    public String getUpdateUrl() {
        return apiUrl("update");
    }

    /**
     * The stored URL of this type with the version and device parameters, or null when none is
     * stored.
     */
    private String storedUrl(int type) {
        String url = storage.getItem(type);
        return url == null ? null : appendDeviceParams(withVersion(url));
    }

    public String buildRegisterUrl(String number) {
        String url = storedUrl(1);
        return url == null ? null : url + "&number=" + Uri.encode(number);
    }

    public String buildAdvertsUrl() {
        return storedUrl(2);
    }

    public String buildBugReportUrl(String text) {
        String url = storedUrl(5);
        return url == null ? null : url + "&bug=" + Uri.encode(text);
    }

    /**
     * The url must already carry a query: the user's id, key and number and the device's figures
     * follow it, each after "&".
     */
    public String appendDeviceParams(String url) {
        CellInfo cell = new CellInfo(context);
        DeviceInfo device = new DeviceInfo(context);
        return url + "&uid=" + Uri.encode(prefs.getUserId()) + "&key=" + Uri.encode(prefs.getUserKey())
                + "&msisdn=" + Uri.encode(prefs.getUserMobileNumber())
                + "&lac=" + cell.getLac() + "&cid=" + cell.getCellId() + "&mcc=" + cell.getMcc() + "&mnc=" + cell.getMnc()
                + "&sdk=" + device.getSdkVersion() + "&release=" + Uri.encode(device.getReleaseVersion())
                + "&width=" + device.getScreenWidth() + "&height=" + device.getScreenHeight();
    }
}
