/*
 * Receives the finished response of an asynchronous request, whether it succeeded or failed.
 */
package com.selralor.dawanjia.http;

public interface HttpListener<T> {
	void onCompleted(T t);
}
