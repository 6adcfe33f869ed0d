/*
 * A dimmed dialog built from dialog_alert with zoom animations; setMessage fills its text view and
 * the OK button dismisses it.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;

/**
 * 提示对话框：一段提示文字和一个“确定”按钮，点击后关闭。
 */
public class AlertDialog extends CustomDialog implements View.OnClickListener {

    private TextView mMessageView;

    public AlertDialog(Context context) {
        super(context, R.style.Dialog_DimBackground);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the lint
        // warning for this is suppressed.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
        setContentView(contentView);
        setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);

        // findViewById only finds these views after setContentView, so these lookups must stay
        // below it.
        mMessageView = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}
