/*
 * Tests JsonUtils. copyJson must copy nested objects deeply, so changing the source's inner object
 * leaves the copy unchanged. putJson with NaN, which JSONObject rejects, must leave the existing
 * value in place.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void copyIsIndependentOfItsSource() throws Exception {
        JSONObject src = new JSONObject("{\"a\":1,\"inner\":{\"b\":2}}");
        JSONObject copy = JsonUtils.copyJson(src);
        src.put("a", 9);
        src.getJSONObject("inner").put("b", 9);
        assertEquals("{\"a\":1,\"inner\":{\"b\":2}}", copy.toString());
    }

    @Test
    public void refusedValueLeavesObjectAsItWas() throws Exception {
        JSONObject obj = new JSONObject("{\"a\":1}");
        JsonUtils.putJson(obj, "a", Double.NaN);
        assertEquals("{\"a\":1}", obj.toString());
    }
}
