/*
 * Shows a message with two buttons, built from R.layout.dialog_confirm in the constructor. Callers
 * set the message, may relabel either button, and register a Callback before showing. A tap on
 * either button dismisses the dialog first and then tells the callback which side was tapped.
 * Without a callback, a tap still closes the dialog.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selralor.dawanjia.R;

/**
 * 确认对话框：一段提示文字，左右两个按钮（默认“取消”“确定”）。
 * Each button dismisses the dialog first and then reports to the callback.
 */
public class ConfirmDialog extends CustomDialog implements View.OnClickListener {

    private TextView mMessageView;
    private Button mLeftButton;
    private Button mRightButton;

    private Callback mCallback;

    public ConfirmDialog(Context context) {
        super(context, R.style.Dialog_DimBackground);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated without a parent because the dialog window is the container, which is why the
        // lint warning is suppressed.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);
        setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);

        mMessageView = (TextView) findViewById(R.id.tv_message);
        mLeftButton = (Button) findViewById(R.id.btn_left);
        mRightButton = (Button) findViewById(R.id.btn_right);
        // Default labels; setLeftButton and setRightButton overwrite them whenever they are called
        // after construction.
        mLeftButton.setText("取消");
        mRightButton.setText("确定");
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setLeftButton(String text) {
        mLeftButton.setText(text);
    }

    public void setRightButton(String text) {
        mRightButton.setText(text);
    }

    /**
     * A null callback is allowed; taps then only dismiss.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // Both branches dismiss before calling back, so the dialog is already closing even if no
        // callback is set or the callback throws.
        if (view.getId() == R.id.btn_left) {
            dismiss();
            if (mCallback != null) {
                mCallback.onLeftButtonClick();
            }
        } else if (view.getId() == R.id.btn_right) {
            dismiss();
            if (mCallback != null) {
                mCallback.onRightButtonClick();
            }
        }
    }

    public interface Callback {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
