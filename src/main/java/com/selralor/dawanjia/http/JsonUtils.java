/*
 * Null-tolerant helpers over org.json. Writers skip null values and turn lists into arrays.
 * Readers use the opt methods, so a missing key yields a default instead of throwing. Parse
 * helpers fill IRes objects and lists only when the nested node exists.
 */
package com.selralor.dawanjia.http;

import com.selralor.dawanjia.util.ClassUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * A null value is not written at all, so the key stays absent instead of being set to JSON
	 * null.
	 */
	public static void put(JSONObject jsonObject, String key, Object value) throws Exception {
		if (value != null) {
			jsonObject.put(key, value);
		}
	}

	public static void put(JSONObject jsonObject, String key, List<?> list) throws Exception {
		if (list != null) {
			JSONArray array = new JSONArray();

			// IReq elements become nested objects through toJson; everything else is stored as it
			// is.
			for (Object o : list) {
				if (o instanceof IReq) {
					array.put(((IReq) o).toJson());
				} else {
					array.put(o);
				}
			}

			jsonObject.put(key, array);
		}
	}

	/**
	 * opt returns JSONObject.NULL, not null, for an explicit null, so a key present with a null
	 * value still counts as present.
	 */
	public static boolean has(JSONObject jsonObject, String key) {
		return jsonObject.opt(key) != null;
	}

	/**
	 * Does nothing when the key is missing or not an object, leaving the target's fields as they
	 * were.
	 */
	public static void parseToObject(JSONObject jsonObject, String key, IRes object) throws Exception {
		JSONObject objData = getJSONObject(jsonObject, key);
		parseToObject(objData, object);
	}

	public static void parseToObject(JSONObject jsonObject, IRes object) throws Exception {
		if (jsonObject != null) {
			object.parseJson(jsonObject);
		}
	}

	public static <T extends IRes> void parseToList(JSONObject jsonObject, String key, List<T> list, Class<T> itemType)
			throws Exception {
		JSONArray listData = getJSONArray(jsonObject, key);
		parseToList(listData, list, itemType);
	}

	/**
	 * A new item is created reflectively for each element. getJSONObject throws if an element is
	 * not an object, and items added before that stay in the list.
	 */
	public static <T extends IRes> void parseToList(JSONArray jsonArray, List<T> list, Class<T> itemType) throws Exception {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				T object = ClassUtils.newInstance(itemType);
				object.parseJson(jsonArray.getJSONObject(i));
				list.add(object);
			}
		}
	}
	

	public static <T> void parseToBaseTypeList(JSONObject jsonObject, String key, List<T> list, Class<T> itemType)
			throws Exception {
		JSONArray listData = getJSONArray(jsonObject, key);
		parseToBaseTypeList(listData, list, itemType);
	}

	@SuppressWarnings("unchecked")
	public static <T> void parseToBaseTypeList(JSONArray jsonArray, List<T> list, Class<T> itemType) throws Exception {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				Object o;

				o = jsonArray.get(i);

				if (itemType == String.class) {
					if (o == null || JSONObject.NULL.equals(o)) {
						o = "";
					}
				}

				list.add((T) o);
			}
		}
	}

	public static JSONObject getJSONObject(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optJSONObject(key);
	}
	
	public static JSONArray getJSONArray(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optJSONArray(key);
	}
	
	public static Object get(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.opt(key);
	}
	
	public static String getString(JSONObject jsonObject, String key) throws Exception {
		return getString(jsonObject, key, "");
	}
	
	/**
	 * isNull is true both for a missing key and for an explicit null, so both give the default;
	 * any other value comes back in its string form.
	 */
	public static String getString(JSONObject jsonObject, String key, String defaultString) throws Exception {
		return !jsonObject.isNull(key) ? jsonObject.optString(key) : defaultString;
	}
	
	/**
	 * optInt returns 0 for a missing or non-numeric value.
	 */
	public static int getInt(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optInt(key);
	}
	
	public static int getInt(JSONObject jsonObject, String key, int defaultValue) throws Exception {
		return jsonObject.optInt(key, defaultValue);
	}
	
	public static long getLong(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optLong(key);
	}
	
	public static long getLong(JSONObject jsonObject, String key, long defaultValue) throws Exception {
		return jsonObject.optLong(key, defaultValue);
	}
	
	/**
	 * optDouble returns NaN when the key is missing or not a number.
	 */
	public static float getFloat(JSONObject jsonObject, String key) throws Exception {
		return (float) jsonObject.optDouble(key);
	}
	
	/**
	 * A present, non-empty value that is not a number makes Float.parseFloat throw
	 * NumberFormatException instead of falling back to the default.
	 */
	public static float getFloat(JSONObject jsonObject, String key, float defaultValue) throws Exception {
		String value = jsonObject.optString(key);
		// optString returns "" for a missing key
		return value != null && value.length() > 0 ? Float.parseFloat(value) : defaultValue;
	}
	
	public static double getDouble(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optDouble(key);
	}
	
	public static double getDouble(JSONObject jsonObject, String key, double defaultValue) throws Exception {
		return jsonObject.optDouble(key, defaultValue);
	}
	
	public static boolean getBoolean(JSONObject jsonObject, String key) throws Exception {
		return jsonObject.optBoolean(key, false);
	}
	
	public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) throws Exception {
		return jsonObject.optBoolean(key, defaultValue);
	}
	
	/**
	 * Reads epoch milliseconds; a missing key gives 0, which is the epoch itself rather than null.
	 */
	public static Date getDate(JSONObject jsonObject, String key) throws Exception {
		long l = jsonObject.optLong(key);
		return new Date(l);
	}
	
	/**
	 * Zero counts as missing, so a stored 0 also returns the default.
	 */
	public static Date getDate(JSONObject jsonObject, String key, Date defaultValue) throws Exception {
		long l = jsonObject.optLong(key);
		return l != 0 ? new Date(l) : defaultValue;
	}
}
