/*
 * Reports one user, whose id comes from the launch intent. The user picks a reason from a radio
 * list backed by ReportUserSeasonAdapter, with the first reason pre-selected. The OK button sends
 * the selected reason text with object type "user". A dialog confirms success, and a failure
 * toasts the server message.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.ReportRes;
import com.selralor.dawanjia.view.AlertDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ListRadioGroup;

public class ReportUserActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_USER_ID = "user_id";

    private ListRadioGroup mReasonGroup;
    private ReportUserSeasonAdapter mReasonAdapter;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        setTranslucentStatus(true);
        initView();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("用户举报");
        mReasonGroup = (ListRadioGroup) findViewById(R.id.grp_reason);
        mReasonAdapter = new ReportUserSeasonAdapter(this);
        mReasonGroup.setAdapter(mReasonAdapter);
        // checked looks up the group's child at index 0, so the group must already hold the
        // adapter's rows at this point and the reason array must not be empty.
        mReasonAdapter.checked(0, mReasonGroup);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                requestReport();
                break;
        }
    }

    private void requestReport() {
        showProgressing();
        String oid = mUserId;
        String otype = "user";
        // Sends the reason's display text, not its index, read through the adapter's current
        // selection.
        String reason = mReasonAdapter.getItem(mReasonAdapter.getSelection());
        HttpApi.report(this, oid, otype, reason, new HttpListener<ReportRes>() {

            @Override
            public void onCompleted(ReportRes res) {
                dismissProgressing();
                // On success the activity stays open behind the dialog, so the button can still
                // submit another report.
                if (res.getRetCode() == 0) {
                    AlertDialog alertDialog = new AlertDialog(getActivity());
                    alertDialog.setMessage("举报成功");
                    alertDialog.show();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    public static Intent getLaunchIntent(Context context, String userId) {
        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }
}
