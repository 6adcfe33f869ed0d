/*
 * Runs onRequest on an AsyncTask worker thread and reports back on the main thread. doInBackground
 * stores any exception thrown, then onPostExecute calls onSuccess if none was stored and onError
 * otherwise. If onSuccess itself throws, onError runs instead, and release follows either path.
 */
package com.weldera.androidfk.http;

import android.os.AsyncTask;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.util.LogUtils;

public abstract class HttpTask<Params, Result> extends AsyncTask<Params, Void, Result> implements Cancelable {
    private Exception mException;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        try {
            result = onRequest(params);
            mException = null;
        } catch (Exception e) {
            LogUtils.e(e);
            mException = e;
        }
        return result;
    }

    public abstract void onSuccess(Result result) throws Exception;

    public abstract void onError();

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (mException == null) {
            try {
                onSuccess(result);
            } catch (Exception e) {
                LogUtils.e(e);
                onError();
            }
        } else {
            try {
                onError();
            } catch (Exception e2) {
                LogUtils.e(e2);
            }
        }
        release();
    }

    protected void release() {
        try {
            finalize();
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    public abstract Result onRequest(Params... args) throws Exception;

    @Override
    public void cancel() {
        // Passing true lets AsyncTask interrupt the running worker. After cancelling, AsyncTask
        // calls onCancelled instead of onPostExecute, so neither onSuccess nor onError runs.
        super.cancel(true);
    }
}
