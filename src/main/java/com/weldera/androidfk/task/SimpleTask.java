/*
 * Wraps AsyncTask so subclasses supply only a background computation and a UI-thread consumer of
 * its result, without progress reporting. The framework calls doInBackground, which forwards to
 * onBackgroundThread; onPostExecute then passes the result to onUiThread and calls onRelease
 * afterwards.
 */
package com.weldera.androidfk.task;

import android.os.AsyncTask;

import com.weldera.androidfk.util.LogUtils;

public abstract class SimpleTask<Param, Result> extends AsyncTask<Param, Integer, Result> implements Cancelable {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result doInBackground(Param... params) {
		return onBackgroundThread(params);
	}

	public abstract Result onBackgroundThread(Param... params);

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// An exception from onUiThread is logged as a warning so that onRelease below still runs.
		try {
			onUiThread(result);
		} catch (Exception e) {
			LogUtils.w(e);
		}
		onRelease();
	}

	protected void onRelease() {
		try {
			finalize();
		} catch (Throwable throwable) {
			LogUtils.e(throwable);
		}
	}

	public abstract void onUiThread(Result result);

	/**
	 * Passes true, so a thread already running onBackgroundThread is interrupted as well.
	 */
	public void cancel() {
		super.cancel(true);
	}
}
