/*
 * Pins how ApiResponse reads server JSON. parseJson returns false for text that isn't JSON, and
 * absent keys come back as null. Advert and reward lists are all-or-nothing: one incomplete entry
 * nulls the list. The fixtures AD and REWARD carry every field those entries are read with.
 */
package galledex.wiad;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivodor.adverts.Advert;
import mivodor.rewards.Reward;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {
    /**
     * Every field an advert is read with is present; the partial copy in the list test drops only
     * email.
     */
    private static final String AD = "{\"id\":\"7\",\"img_static\":\"i\",\"audio\":\"a\",\"video\":\"v\",\"img_animated\":\"g\",\"txtad\":\"t\","
            + "\"otxt\":\"d\",\"olink\":\"m\",\"hit\":\"h?ad=7\",\"slot\":\"1\",\"location\":\"RW\",\"title\":\"T\",\"phone\":\"p\",\"email\":\"e\"}";
    private static final String REWARD = "{\"type\":\"data\",\"reward\":\"1GB\",\"url\":\"u\"}";

    private ApiResponse parse(String json) {
        ApiResponse response = new ApiResponse();
        assertTrue(response.parseJson(json));
        return response;
    }

    @Test
    public void missingKeysGiveNull() {
        // Text that isn't JSON is rejected rather than parsed.
        assertFalse(new ApiResponse().parseJson("no json"));
        ApiResponse empty = parse("{}");
        assertNull(empty.getCode());
        assertNull(empty.getMessage());
        assertNull(empty.getAdverts());
        assertNull(empty.getRewards());
        assertNull(empty.getUserId());
        assertNull(empty.getPk());
        assertNull(empty.getPoints());
        assertNull(empty.getDropAd());
        assertNull(empty.getRegister());
        // A data object without the operator key gives a null operator.
        assertNull(parse("{\"data\":{\"ads\":\"x\"}}").getOperator());
        // A numeric code comes back as the string "0", and points are read from the data object.
        ApiResponse status = parse("{\"status\":{\"code\":0,\"msg\":\"m\"},\"data\":{\"points\":\"120\"}}");
        assertEquals("0", status.getCode());
        assertEquals("m", status.getMessage());
        assertEquals("120", status.getPoints());
    }

    @Test
    public void oneIncompleteAdvertOrRewardNullsTheWholeList() {
        // Removing one field from the second advert makes getAdverts return null, even though the
        // first advert is complete.
        String partialAd = AD.replace(",\"email\":\"e\"", "");
        assertNull(parse("{\"data\":[" + AD + "," + partialAd + "]}").getAdverts());
        List adverts = parse("{\"data\":[" + AD + "]}").getAdverts();
        Advert advert = (Advert) adverts.get(0);
        assertEquals("7", advert.getAdvertId());
        assertEquals("h?ad=7", advert.getHitUrl());
        assertEquals("e", advert.getEmail());

        // The second reward lacks its reward value, so the whole rewards list is null.
        assertNull(parse("{\"data\":{\"rewards\":[" + REWARD + ",{\"type\":\"data\",\"url\":\"u\"}]}}").getRewards());
        Reward reward = (Reward) parse("{\"data\":{\"rewards\":[" + REWARD + "]}}").getRewards().get(0);
        assertEquals("data", reward.getType());
        assertEquals("1GB", reward.getValue());
        assertEquals("u", reward.getUrl());
    }

    @Test
    public void emptyDataGivesEmptyListsAndIdsComeFromTheFirstElement() {
        // An empty data array gives an empty advert list and no user id or key.
        ApiResponse empty = parse("{\"data\":[]}");
        assertTrue(empty.getAdverts().isEmpty());
        assertNull(empty.getUserId());
        assertNull(empty.getPk());
        assertTrue(parse("{\"data\":{\"rewards\":[]}}").getRewards().isEmpty());
        // With two user entries, id and key come from the first: "1001" and "k1".
        ApiResponse users = parse("{\"data\":[{\"uid\":\"1001\",\"pk\":\"k1\"},{\"uid\":\"2\",\"pk\":\"k2\"}]}");
        assertEquals("1001", users.getUserId());
        assertEquals("k1", users.getPk());
    }
}
