/*
 * Lets the user edit the remark for one user, pre-filled with the old value passed in through the
 * launch intent. A character counter next to the input is rebuilt on every edit, taking its limit
 * from the tip view's initial text. The save button sends the new remark with the session token.
 * On success the screen returns RESULT_OK with the user id and remark, which callers read back
 * through the static result getters.
 */
package com.selralor.dawanjia.activity.follow;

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
import com.selralor.dawanjia.model.http.ModifyUserRemarkRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class ModifyUserRemarkActivity extends BaseActivity implements View.OnClickListener{
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_OLD_VALUE = "old_value";
    
    private EditText mInputView;
    private TextView mTipView;
    /**
     * Limit shown after the slash in the counter, taken from the layout's initial tip text rather
     * than from the EditText's own settings.
     */
    private String mMaxLength;
    private String mUserId, mOldValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_remark);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mOldValue = getIntent().getStringExtra(EXTRA_OLD_VALUE);
        setTranslucentStatus(true);
        initView();
    }
    
    private void initView(){
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
            .setTitle("设置备注")
            .setRightTextButton("保存", this);
        mInputView = (EditText) findViewById(R.id.inputView);
        mTipView = (TextView) findViewById(R.id.tipView);
        // Drops the first two characters of the tip's initial text, e.g. "0/30" yields "30"; that
        // text must have at least two characters or substring throws.
        mMaxLength = mTipView.getText().toString().substring(2);
        mInputView.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the counter as current length over the limit, e.g. 5 characters with
                // limit "30" shows "5/30"; this only displays the count and does not restrict
                // input.
                mTipView.setText(s.length() + "/" + mMaxLength);
            }
        });
        // Runs after the watcher is attached so the counter already reflects the pre-filled
        // remark.
        mInputView.setText(mOldValue);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                requestModifyUserRemark();
                break;
        }
    }
    
    private void requestModifyUserRemark(){
        // Captured as a final local so the result carries exactly the text that was sent, even if
        // the field changes while the request is pending.
        final String remark = mInputView.getText().toString();
        
        showProgressing();
        HttpApi.modifyUserRemark(this, 
                Session.getInstance(this).token, 
                mUserId, 
                remark, 
                new HttpListener<ModifyUserRemarkRes>() {

                    @Override
                    public void onCompleted(ModifyUserRemarkRes res) {
                        dismissProgressing();
                        // Only return code 0 counts as success, in which case the caller gets
                        // RESULT_OK with the user id and new remark and the screen closes. Any
                        // other code toasts the server message and leaves the screen open for
                        // another try.
                        if (res.getRetCode() == 0) {
                            Intent data = new Intent();
                            data.putExtra(RESULT_USERID, mUserId);
                            data.putExtra(RESULT_REMARK, remark);
                            setResult(RESULT_OK, data);
                            
                            finish();
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }
    
    /**
     * These keys are shared by the success handler and the static getters below, so they must
     * change together.
     */
    private static final String RESULT_USERID = "userid";
    private static final String RESULT_REMARK = "remark";
    public static String getResultUserid(Intent data){
        return data.getStringExtra(RESULT_USERID);
    }
    
    public static String getResultRemark(Intent data){
        return data.getStringExtra(RESULT_REMARK);
    }
    
    /**
     * The old value pre-fills the input, and its length seeds the counter.
     */
    public static Intent getLaunchIntent(Context context, String userId, String oldValue){
        Intent intent = new Intent(context, ModifyUserRemarkActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_OLD_VALUE, oldValue);
        return intent;
    }
}
