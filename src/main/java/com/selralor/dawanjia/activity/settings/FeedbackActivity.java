/*
 * Shows a feedback form with a content field, a live length counter and a contact field, and sends
 * both texts to the server when the toolbar's right button is tapped. The activity closes itself
 * only after the server reports success; otherwise it stays open and shows the server's message.
 */
package com.selralor.dawanjia.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FeedbackRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContentView;
    private TextView mContentLengthView;
    private EditText mContactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("问题反馈")
                .setRightTextButton("提交", this);

        mContentView = (EditText) findViewById(R.id.et_content);
        mContentLengthView = (TextView) findViewById(R.id.tv_content_length);
        mContactView = (EditText) findViewById(R.id.et_contact);

        // Only the counter text changes after each edit; it shows the current length over a fixed
        // 100.
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mContentLengthView.setText(s.length() + "/100");
            }
        });
    }

    private void initData() {

    }

    /**
     * Receives clicks from the toolbar's right text button registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                requestFeedback();
                break;
        }
    }

    /**
     * Content is checked before contact, so with both fields empty only the content prompt
     * appears. No request is sent until both fields are non-empty.
     */
    private void requestFeedback() {
        ActivityUtils.hideSoftInput(this);

        String content = mContentView.getText().toString();
        String contact = mContactView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            App.getApp(this).showToast("请输入您的问题或建议");
        } else if (TextUtils.isEmpty(contact)) {
            App.getApp(this).showToast("请输入联系方式");
        } else {
            showProgressing();
            HttpApi.feedback(this, content, contact, new HttpListener<FeedbackRes>() {
                @Override
                public void onCompleted(FeedbackRes res) {
                    dismissProgressing();
                    // A zero return code means success: the user is told and the activity
                    // finishes. Any other code keeps the form filled so the user can retry after
                    // reading the server message.
                    if (res.getRetCode() == 0) {
                        App.getApp(getActivity()).showToast("提交成功");
                        finish();
                    } else {
                        res.showToastRetMsg(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Takes no extras, so the form always starts empty.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }
}
