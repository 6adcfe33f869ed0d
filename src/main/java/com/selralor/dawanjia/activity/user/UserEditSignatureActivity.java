/*
 * Lets the user edit their signature. It works like the nickname editor: the launch intent
 * supplies the current text, a live counter shows "length/max", and the toolbar save button sends
 * an update that sets only the signature field. On retCode 0 the returned user info is stored and
 * saved in the session, and the text is returned under RESULT_TEXT with RESULT_OK. Unlike the
 * nickname screen, it sends empty text as well.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.UpdateUserReq;
import com.selralor.dawanjia.model.http.UpdateUserRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class UserEditSignatureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The input and result keys hold the same string "text".
     */
    private static final String EXTRA_TEXT = "text";
    public static final String RESULT_TEXT = "text";
    private EditText mContentView;
    private TextView mContentLengthView;
    private String mMaxLength;
    private String mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_signature);
        mText = getIntent().getStringExtra(EXTRA_TEXT);
        setTranslucentStatus(true);
        initView();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("签名")
                .setRightTextButton("保存", this);
        mContentView = (EditText) findViewById(R.id.et_content);
        mContentLengthView = (TextView) findViewById(R.id.tv_content_length);
        // The counter text minus its first two characters becomes the max label, so "0/30" yields
        // "30". A layout text shorter than two characters makes substring throw.
        mMaxLength = mContentLengthView.getText().toString().substring(2);
        // The watcher is registered before the field is filled, so the counter already matches the
        // initial signature.
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is for display only; nothing here stops input beyond the max.
                mContentLengthView.setText(s.length() + "/" + mMaxLength);
            }
        });
        mContentView.setText(mText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                requestUpdateUser();
                break;
            default:
                break;
        }
    }

    private void requestUpdateUser() {
        // There is no emptiness check, so an empty signature is sent as-is. The value is final for
        // use in the callback's result intent.
        final String text = mContentView.getText().toString();
        showProgressing();
        UpdateUserReq data = new UpdateUserReq(this);
        data.signature = text;
        // The session token authenticates the update, and UpdateUserReq carries only the signature
        // set above.
        HttpApi.updateUser(Session.getInstance(this).token, data, new HttpListener<UpdateUserRes>() {
            @Override
            public void onCompleted(UpdateUserRes res) {
                // Progress is dismissed on every response before the result code is checked.
                dismissProgressing();

                if (res.getRetCode() == 0) {
                    Session session = Session.getInstance(getActivity());
                    // The session is updated and saved before finish so the caller and other
                    // screens see the new signature.
                    session.setUserInfo(res);
                    session.save();

                    Intent data = new Intent();
                    data.putExtra(RESULT_TEXT, text);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // On failure the activity stays open and shows the server's message.
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    public static Intent getLaunchIntent(Context context, String text) {
        Intent intent = new Intent(context, UserEditSignatureActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        return intent;
    }
}
