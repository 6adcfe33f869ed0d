/*
 * Selects which OkHttp request builder OkHttpFactory uses; requests default to MULTIPART_POST.
 */
package com.selralor.dawanjia.http;

public enum HttpMethod {

	GET,
	POST,
	MULTIPART_POST;
}
