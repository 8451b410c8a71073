/*
 * Two helpers that swallow JSONException: copyJson copies by reserializing and returns null on
 * failure, and putJson silently skips a failed write.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static final boolean DEBUG = false;
	
	/**
	 * 复制JSON，返回新的（失败时返回 null）
	 */
	public static JSONObject copyJson(final JSONObject src) {
		JSONObject dst = null;
		try {
			// A null src is not handled, because calling toString on it throws
			// NullPointerException, which is not caught.
			dst = new JSONObject(src.toString());
		} catch (JSONException e) {
            // 复制失败，返回 null
		}
		return dst;
	}
	
	/**
	 * 值设入JSONObject
	 */
	public static <T> void putJson(JSONObject obj, String key, T val) {
		try {
            obj.put(key, val);
        } catch (JSONException e) {
            // 忽略写入失败
        }
	}
}
