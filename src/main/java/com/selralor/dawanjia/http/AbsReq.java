/*
 * Base for requests: holds the Context used for broadcasts and app lookups. Subclasses may
 * override its defaults of 10-second timeouts, UTF-8 and multipart POST, and must name the URL,
 * body data and response class.
 */
package com.selralor.dawanjia.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;

import java.io.Serializable;

public abstract class AbsReq implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Context mContext;
	
	public AbsReq(Context context) {
		mContext = context;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	
	/**
	 * Milliseconds: 10 × 1000 = 10 seconds.
	 */
	public int getConnectionTimeout() {
		// 链接超时
		return 10 * 1000;
	}

	public int getSocketTimeout() {
		// 读写超时
		return 10 * 1000;
	}

	public String getCharset() {
		return "UTF-8";
	}
	
	public abstract String getUrl();
	
	public HttpMethod getMethod() {
		return HttpMethod.MULTIPART_POST;
	}
	
	public abstract HttpData toHttpData() throws Exception;
	

	/**
	 * 获取响应类型，必须继承自AbsRes类
	 */
	public abstract Class<? extends AbsRes> getResType();
}
