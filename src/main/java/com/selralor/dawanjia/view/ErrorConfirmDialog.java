/*
 * A confirmation dialog tied to one failed response. Clicking either button closes it and hands
 * the context and that response to an optional callback.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.http.BaseRes;

public class ErrorConfirmDialog extends ConfirmDialog {

    private BaseRes mErrorRes;

    private Callback mCallback;

    public ErrorConfirmDialog(Context context, BaseRes errorRes) {
        super(context);
        mErrorRes = errorRes;
    }

    @Override
    public void onClick(View view) {
        // Dismissal is requested before the callback runs. Views with any other id are ignored.
        if (view.getId() == R.id.btn_left) {
            dismiss();
            if (mCallback != null) {
                mCallback.onLeftButtonClick(getContext(), mErrorRes);
            }
        } else if (view.getId() == R.id.btn_right) {
            dismiss();
            if (mCallback != null) {
                mCallback.onRightButtonClick(getContext(), mErrorRes);
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Both methods receive the response passed to the constructor, so one handler can decide, per
     * error, how each button reacts.
     */
    public interface Callback {
        public void onLeftButtonClick(Context context, BaseRes errorRes);
        public void onRightButtonClick(Context context, BaseRes errorRes);
    }

}
