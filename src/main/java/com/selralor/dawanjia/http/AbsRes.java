/*
 * Base for responses, holding a return code and message that callers check; parse fills them from
 * the raw body string. Codes used in this package are 0 for success, -1 for network failure, -2
 * for an unparsable body and -3 for a server status other than 1.
 */
package com.selralor.dawanjia.http;

import java.io.Serializable;

public abstract class AbsRes implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int _ret_code;
	private String _ret_msg;

	public void setRetCode(int retCode) {
		this._ret_code = retCode;
	}
	
	public int getRetCode() {
		return this._ret_code;
	}
	
	public void setRetMsg(String retMsg) {
		this._ret_msg = retMsg;
	}
	
	public String getRetMsg() {
		return this._ret_msg;
	}
	
	public abstract void parse(String strRes);
}
