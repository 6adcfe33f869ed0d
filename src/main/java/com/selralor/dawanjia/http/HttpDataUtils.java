package com.selralor.dawanjia.http;

import com.weldera.androidfk.http.HttpData;

import java.util.List;

public class HttpDataUtils {

	/**
	 * Null values are skipped, not sent as empty strings.
	 */
	public static void add(HttpData data, String key, Object value) throws Exception {
		if (value != null) {
			data.add(key, value.toString());
		}
	}
	
	/**
	 * Each element is added under the same key, so the key repeats in the request.
	 */
	public static void add(HttpData data, String key, Object[] values) throws Exception {
		if (values != null) {
			for (Object value : values) {
				data.add(key, value.toString());
			}
		}
	}

	public static void add(HttpData data, String key, List<?> values) throws Exception {
		if (values != null) {
			for (Object o : values) {
				add(data, key, o);
			}
		}
	}
}
