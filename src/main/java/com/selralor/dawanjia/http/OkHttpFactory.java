/*
 * Performs one request with OkHttp. A proxy configured from the request's timeouts and charset
 * builds a GET, POST or multipart POST from the request's data. It sends the request synchronously
 * and lets the response object parse the body.
 */
package com.selralor.dawanjia.http;

import com.weldera.androidfk.http.HttpData;
import com.weldera.androidfk.http.OkHttpConfiguration;
import com.weldera.androidfk.http.OkHttpProxy;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.util.ClassUtils;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFactory extends AbsHttpFactory {

	/**
	 * A new proxy is made per call so each request's own timeouts apply; the socket timeout sets
	 * both read and write.
	 */
	private OkHttpProxy newProxy(AbsReq req) {
		OkHttpProxy proxy = new OkHttpProxy();
		OkHttpConfiguration config = OkHttpConfiguration.getDefault().
				setWriteTimeout(req.getSocketTimeout()).
				setReadTimeout(req.getSocketTimeout()).
				setConnectionTimeout(req.getConnectionTimeout());
		proxy.init(config);
		proxy.setCharset(req.getCharset());
		return proxy;
	}

	@Override
	public AbsRes doRequest(AbsReq req) throws Exception {
		OkHttpProxy proxy = newProxy(req);
		String url = req.getUrl();
		Class<? extends AbsRes> resType = req.getResType();
		// Created before the try, so a failure while building, sending or reading can still be
		// returned as a response of the declared type.
		AbsRes res = ClassUtils.newInstance(resType);
		try {
			HttpData data = req.toHttpData();
			Request.Builder builder = null;
			switch (req.getMethod()) {
			case GET:
				builder = proxy.createGetRequest(url, data);
				break;
			case POST:
				builder = proxy.createPostRequest(url, data);
				break;
			case MULTIPART_POST:
				builder = proxy.createMultipartPostRequest(url, data);
				break;

			default:
				break;
			}
			Response response = proxy.syncRequest(builder);
			String strRes = proxy.getResponseString(response);
			res.parse(strRes);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e);
			// Every exception caught here, including one from toHttpData, becomes the
			// network-failure code -1 that AbsHttpFactory retries on. BaseRes.parse catches its
			// own errors, so those end as -2 instead.
			res.setRetCode(-1);
			res.setRetMsg("连接失败，请检查您的网络");
		}
		return res;
	}
}
