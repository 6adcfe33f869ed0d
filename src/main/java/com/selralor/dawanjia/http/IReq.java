/*
 * Request items that turn themselves into JSON; JsonUtils.put calls toJson on list elements of
 * this type.
 */
package com.selralor.dawanjia.http;

import java.io.Serializable;

import org.json.JSONObject;

public interface IReq extends Serializable {

	JSONObject toJson() throws Exception;
}
