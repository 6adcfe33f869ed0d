/*
 * Objects that fill their fields from a JSON object; JsonUtils uses this type for nested objects
 * and list items.
 */
package com.selralor.dawanjia.http;

import java.io.Serializable;

import org.json.JSONObject;

public interface IRes extends Serializable {

	void parseJson(JSONObject jsonObject) throws Exception;
}
