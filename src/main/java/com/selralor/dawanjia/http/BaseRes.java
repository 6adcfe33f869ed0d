/*
 * Parses the JSON envelope shared by responses: status, message, version-upgrade fields and an
 * optional "data" object that subclasses read in parseJsonBody. It then maps the status onto the
 * return code.
 */
package com.selralor.dawanjia.http;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;

import org.json.JSONObject;

public abstract class BaseRes extends AbsRes {

	public static final int ERROR_LOGIN_KICK = -9;
	public static final int ERROR_FORCE_UPDATE_VERSION = -10;
	
	/**
	 * -9999 remains only if parsing throws before parseJson sets it; a missing "status" key reads
	 * as 0.
	 */
	public int status = -9999;
	public String msg;
	
	public void parse(String strRes) {
		LogUtils.d("response class = " + getClass().getName());
		LogUtils.d("response string = " + strRes);
		try {
			
			JSONObject jsonObject = new JSONObject(strRes);
			parseJson(jsonObject);
			// Subclass parsing is skipped when "data" is absent or not an object.
			JSONObject jsonBody = JsonUtils.getJSONObject(jsonObject, "data");
			if (jsonBody != null) {
				parseJsonBody(jsonBody);
			}
			
			setRetMsg(msg == null ? "" : msg);

			// Status 1 is the only success and any other becomes -3. A negative status such as -9
			// or -10 also swaps the server's message for a generic one.
			if (status == 1) {
				setRetCode(0);
			} else {
				setRetCode(-3);
				if (status < 0) {
					setRetMsg("服务器出了点小问题，请稍后再试");
				}
			}

			LogUtils.d(getClass().getName(), strRes);
		} catch (Exception e) {
			// Invalid JSON, or an exception from parseJson or a subclass's parseJsonBody, ends
			// here with code -2.
			LogUtils.e(e);
			setRetCode(-2);
			setRetMsg("服务器出现故障");
		}
	}
	
	public void parseJson(JSONObject object) throws Exception {
		status = JsonUtils.getInt(object, "status");
		msg = JsonUtils.getString(object, "msg");

		version_code = JsonUtils.getInt(object, "version_code");
		version_name = JsonUtils.getString(object, "version_name");
		download = JsonUtils.getString(object, "download");
		// True only when the field equals 1; a missing field reads as 0 and gives false.
		constraint = JsonUtils.getInt(object, "constraint") == 1;
		note = JsonUtils.getString(object, "note");

		JsonUtils.parseToObject(object, "upgrade", upgrade);
	}
	
	public abstract void parseJsonBody(JSONObject bodyObject) throws Exception;
	
	public void showToastRetMsg(Context context) {
		// Kick and forced update already trigger broadcasts in AbsHttpFactory, so no toast is
		// shown for them.
		if (status != BaseRes.ERROR_LOGIN_KICK && status != BaseRes.ERROR_FORCE_UPDATE_VERSION) {
			App.getApp(context).showToast(getRetMsg());
		}
	}

	public int version_code;
	public String version_name;
	public String download;
	public boolean constraint;
	public String note;
	public static class Upgrade implements IRes {

		@Override
		public void parseJson(JSONObject jsonObject) throws Exception {
			grade = JsonUtils.getLong(jsonObject, "grade");
		}

		public long grade;
	}
	public Upgrade upgrade = new Upgrade();
}
