/*
 * Contract for objects whose pending work can be stopped through a single cancel call.
 */
package com.weldera.androidfk.task;

public interface Cancelable {
	abstract void cancel();
}
