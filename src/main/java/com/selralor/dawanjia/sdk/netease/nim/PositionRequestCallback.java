/*
 * Keeps a list position and message alongside an SDK request callback, so subclasses implementing
 * the result methods know which item a response belongs to.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class PositionRequestCallback<T> implements RequestCallback<T> {
	private int mPosition;
	private IMMessage mIMMessage;

	public PositionRequestCallback(int position, IMMessage message) {
		mPosition = position;
		mIMMessage = message;
	}

	public int getPosition() {
		return mPosition;
	}

	public IMMessage getIMMessage() {
		return mIMMessage;
	}
}
