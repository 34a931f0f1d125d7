/*
 * Checks the URLs that RequestUrlBuilder makes: the fixed config and service URLs, and the
 * register, advert and bug-report URLs it reads from StorageDatabase by item type, each with
 * device parameters added. setUp fixes the user, operator and cell values, so every expected URL
 * can be written as a literal.
 */
package galledex.wiad;

import static galledex.wiad.TestServer.context;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivodor.storage.ConfigItem;
import mivodor.storage.StorageDatabase;

@RunWith(RobolectricTestRunner.class)
public class RequestUrlBuilderTest {
    /**
     * Expected device suffix for the values in setUp. "k 1" and "+250788" come back
     * percent-encoded, and operator "63510" splits into mcc=635 and mnc=10.
     */
    private static final String DEVICE = "&uid=1001&key=k%201&msisdn=%2B250788&lac=12&cid=345&mcc=635&mnc=10"
            + "&sdk=35&release=15&width=320&height=470";
    RequestUrlBuilder builder;

    @Before
    public void setUp() {
        // The tables must exist before StorageDatabase is read or written below.
        TestServer.createTables();
        PreferenceStore prefs = new PreferenceStore(context());
        prefs.setUserId("1001");
        prefs.setUserKey("k 1");
        prefs.setUserMobileNumber("+250788");
        TelephonyManager phone = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("63510");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(12, 345);
        shadowOf(phone).setCellLocation(cell);
        builder = new RequestUrlBuilder(context());
    }

    @Test
    public void apiUrlsCarryTheVersionAndDeviceParameters() {
        String base = context().getString(R.string.api_base_url);
        assertEquals(base + "config?ver=1" + DEVICE, builder.getConfigUrl());
        assertEquals(base + "service?ver=1" + DEVICE, builder.getServiceUrl());
        assertEquals("http://h/x?a=1" + DEVICE, builder.appendDeviceParams("http://h/x?a=1"));
    }

    @Test
    public void storedUrlsAreUsedAndNullWhenMissing() {
        // With nothing stored under types 1, 2 and 5, each builder gives null instead of a URL.
        assertNull(builder.buildRegisterUrl("0788"));
        assertNull(builder.buildAdvertsUrl());
        assertNull(builder.buildBugReportUrl("bug"));
        StorageDatabase storage = new StorageDatabase(context());
        storage.addItem(new ConfigItem(1, "http://h/register"));
        storage.addItem(new ConfigItem(2, "http://h/ads?a=1"));
        storage.addItem(new ConfigItem(5, "http://h/bug"));
        // A stored URL with no query gets ?ver=1 first; the number is encoded and added last, so
        // "+250 788" becomes %2B250%20788.
        assertEquals("http://h/register?ver=1" + DEVICE + "&number=%2B250%20788", builder.buildRegisterUrl("+250 788"));
        // Type 2 already has ?a=1, so ver=1 joins it with & rather than a second ?.
        assertEquals("http://h/ads?a=1&ver=1" + DEVICE, builder.buildAdvertsUrl());
        // The space, & and = in the bug text are encoded so they cannot split into extra
        // parameters.
        assertEquals("http://h/bug?ver=1" + DEVICE + "&bug=a%20b%26c%3Dd", builder.buildBugReportUrl("a b&c=d"));
    }
}
