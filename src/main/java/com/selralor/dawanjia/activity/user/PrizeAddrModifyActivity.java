/*
 * Edits the shipping contact (name, phone, WeChat, postal code, address) and sends it to the
 * server together with a prize_id taken unchanged from the launch intent; callers in this document
 * pass null for the shared shipping info or a prize's id for a single prize. onCreate copies the
 * intent extras into the ems_ fields and initData writes them into the inputs. The toolbar's save
 * button runs requestModifyAddr, which checks the five inputs in order, sends them with the
 * session token, and on return code 0 hands them back as RESULT_OK extras and finishes. The static
 * getResult readers use the same keys as the launch intent.
 */
package com.selralor.dawanjia.activity.user;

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
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.ModifyLogisticsAddrRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class PrizeAddrModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys name the extras of both the launch intent and the result intent, so
     * getLaunchIntent, the result built after saving and the getResult readers must all use the
     * same constants.
     */
    private static final String EXTRA_EMS_NAME = "ems_name";
    private static final String EXTRA_EMS_MOBILE = "ems_mobile";
    private static final String EXTRA_EMS_WX = "ems_wx";
    private static final String EXTRA_EMS_CODE = "ems_code";
    private static final String EXTRA_EMS_ADDRESS = "ems_address";
    private static final String EXTRA_PRIZE_ID = "prize_id";

    /**
     * Values from the launch intent; getStringExtra gives null for any extra the caller did not
     * put.
     */
    public String ems_name;
    public String ems_mobile;
    public String ems_wx;
    public String ems_code;
    public String ems_address;
    public String prize_id;

    /**
     * Filled at save time and read again in the response callback, so the result returns exactly
     * what was sent, even if the inputs change while the request runs.
     */
    public String temp_ems_name;
    public String temp_ems_mobile;
    public String temp_ems_wx;
    public String temp_ems_code;
    public String temp_ems_address;

    private EditText mNameView;
    private EditText mMobileView;
    private EditText mWXView;
    private EditText mCodeView;
    private EditText mAddressView;
    private TextView mAddressLengthView;
    
    /**
     * Maximum address length, taken from the counter label's initial text in the layout.
     */
    private String mAddressMaxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prize_addr_modify);

        ems_name = getIntent().getStringExtra(EXTRA_EMS_NAME);
        ems_mobile = getIntent().getStringExtra(EXTRA_EMS_MOBILE);
        ems_wx = getIntent().getStringExtra(EXTRA_EMS_WX);
        ems_code = getIntent().getStringExtra(EXTRA_EMS_CODE);
        ems_address = getIntent().getStringExtra(EXTRA_EMS_ADDRESS);
        prize_id = getIntent().getStringExtra(EXTRA_PRIZE_ID);

        setTranslucentStatus(true);

        // initView must come first: the text watcher is already attached when initData sets the
        // address, so the counter shows the prefilled length.
        initView();
        initData();
    }

    private void initView() {
        // The save button's clicks arrive in onClick, which matches them by
        // R.id.toolbar_right_button.
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text).setTitle("收货信息")
                .setRightTextButton("保存", this);

        mNameView = (EditText) findViewById(R.id.et_name);
        mMobileView = (EditText) findViewById(R.id.et_mobile);
        mWXView = (EditText) findViewById(R.id.et_wx);
        mCodeView = (EditText) findViewById(R.id.et_code);
        mAddressView = (EditText) findViewById(R.id.et_address);
        mAddressLengthView = (TextView) findViewById(R.id.tv_address_length);
        // Drops the label's first two characters, e.g. an initial "0/200" leaves "200"; a label
        // shorter than two characters would make substring throw.
        mAddressMaxLength = mAddressLengthView.getText().toString().substring(2);
        
        mAddressView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt after every edit, e.g. 37 characters show as "37/200" with that maximum.
                mAddressLengthView.setText(s.length() + "/" + mAddressMaxLength);
            }
        });
    }

    private void initData() {
        mNameView.setText(ems_name);
        mMobileView.setText(ems_mobile);
        mWXView.setText(ems_wx);
        mCodeView.setText(ems_code);
        mAddressView.setText(ems_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                requestModifyAddr();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first empty input with its own toast; only empty strings
     * are rejected, so input made only of spaces is accepted.
     */
    private void requestModifyAddr() {
        temp_ems_name = mNameView.getText().toString();
        if (TextUtils.isEmpty(temp_ems_name)) {
            App.getApp(this).showToast("请填写姓名");
            return;
        }

        temp_ems_mobile = mMobileView.getText().toString();
        if (TextUtils.isEmpty(temp_ems_mobile)) {
            App.getApp(this).showToast("请填写电话");
            return;
        }

        temp_ems_wx = mWXView.getText().toString();
        if (TextUtils.isEmpty(temp_ems_wx)) {
            App.getApp(this).showToast("请填写微信");
            return;
        }

        temp_ems_code = mCodeView.getText().toString();
        if (TextUtils.isEmpty(temp_ems_code)) {
            App.getApp(this).showToast("请填写邮编");
            return;
        }

        temp_ems_address = mAddressView.getText().toString();
        if (TextUtils.isEmpty(temp_ems_address)) {
            App.getApp(this).showToast("请填写地址");
            return;
        }

        // The progress indicator is dismissed first in the callback, whatever the return code.
        showProgressing();
        HttpApi.modifyLogisticsAddr(this, Session.getInstance(this).token,
                temp_ems_name, temp_ems_mobile, temp_ems_wx, temp_ems_code, temp_ems_address, prize_id,
                new HttpListener<ModifyLogisticsAddrRes>() {
                    @Override
                    public void onCompleted(ModifyLogisticsAddrRes res) {
                        dismissProgressing();
                        // On any non-zero code the screen stays open with the inputs kept, so the
                        // user can correct them and save again.
                        if (res.getRetCode() == 0) {
                            Intent data = new Intent();
                            data.putExtra(EXTRA_EMS_NAME, temp_ems_name);
                            data.putExtra(EXTRA_EMS_MOBILE, temp_ems_mobile);
                            data.putExtra(EXTRA_EMS_WX, temp_ems_wx);
                            data.putExtra(EXTRA_EMS_CODE, temp_ems_code);
                            data.putExtra(EXTRA_EMS_ADDRESS, temp_ems_address);
                            // prize_id is echoed back so the caller can tell which record the new
                            // values belong to.
                            data.putExtra(EXTRA_PRIZE_ID, prize_id);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }

    /**
     * Each reader returns null when the result intent lacks its extra.
     */
    public static String getResultEmsName(Intent data) {
        return data.getStringExtra(EXTRA_EMS_NAME);
    }

    public static String getResultEmsMobile(Intent data) {
        return data.getStringExtra(EXTRA_EMS_MOBILE);
    }

    public static String getResultEmsWx(Intent data) {
        return data.getStringExtra(EXTRA_EMS_WX);
    }

    public static String getResultEmsCode(Intent data) {
        return data.getStringExtra(EXTRA_EMS_CODE);
    }

    public static String getResultEmsAddress(Intent data) {
        return data.getStringExtra(EXTRA_EMS_ADDRESS);
    }

    public static String getResultPrizeId(Intent data) {
        return data.getStringExtra(EXTRA_PRIZE_ID);
    }

    /**
     * Any argument may be null; the editor then starts with that input empty.
     */
    public static Intent getLaunchIntent(Context context, String ems_name, String ems_mobile, String ems_wx,
            String ems_code, String ems_address, String prize_id) {
        Intent intent = new Intent(context, PrizeAddrModifyActivity.class);
        intent.putExtra(EXTRA_EMS_NAME, ems_name);
        intent.putExtra(EXTRA_EMS_MOBILE, ems_mobile);
        intent.putExtra(EXTRA_EMS_WX, ems_wx);
        intent.putExtra(EXTRA_EMS_CODE, ems_code);
        intent.putExtra(EXTRA_EMS_ADDRESS, ems_address);
        intent.putExtra(EXTRA_PRIZE_ID, prize_id);
        return intent;
    }

}
