/*
 * Chat settings screen for one other user, built from a GetPersonInfoRes passed in the launch
 * intent. From here the user can view the profile, open the other user's page, edit a remark,
 * switch message notifications, report the user, and add or remove the user from the blacklist.
 * Each change that succeeds is written back into the same mRes object, and that object is set as
 * the activity result. A later setResult replaces an earlier one, so getResultUser yields the
 * latest state. Blacklist changes go through a confirm dialog, then a server request, and the
 * button is toggled only after success.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.follow.ModifyUserRemarkActivity;
import com.selralor.dawanjia.activity.follow.ReportUserActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetPersonInfoRes;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.sdk.netease.nim.NimFriendProxy;
import com.selralor.dawanjia.util.ApplicationUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.ErrorConfirmDialog;
import com.selralor.dawanjia.widget.HandToggleButton;

public class ChatSettingsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String EXTRA_USER = "user";
    private static final String RESULT_USER = "user";

    /**
     * Holds both the displayed profile and the object returned as the result; blacklist and remark
     * changes mutate it in place.
     */
    private GetPersonInfoRes mRes;

    private TextView mRemarkView;
    private ToggleButton mMessageEnabledButton;
    private HandToggleButton mBlacklistButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);

        mRes = (GetPersonInfoRes) getIntent().getSerializableExtra(EXTRA_USER);

        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("聊天设置");

        mRemarkView = (TextView) findViewById(R.id.tv_remark);
        mMessageEnabledButton = (ToggleButton) findViewById(R.id.toggle_message_enabled);
        mBlacklistButton = (HandToggleButton) findViewById(R.id.toggle_blacklist);

        findViewById(R.id.iv_avatar).setOnClickListener(this);
        findViewById(R.id.tv_id).setOnLongClickListener(this);

        findViewById(R.id.lyt_remark).setOnClickListener(this);
        findViewById(R.id.toggle_message_enabled).setOnClickListener(this);

        findViewById(R.id.lyt_report).setOnClickListener(this);
        findViewById(R.id.toggle_blacklist).setOnClickListener(this);
    }

    private void initData() {
        CommonUtils.loadAvatarImage(((ImageView) findViewById(R.id.iv_avatar)), mRes.user.avatar);
        ((TextView) findViewById(R.id.tv_nickname)).setText(mRes.user.nickname);
        ((TextView) findViewById(R.id.tv_id)).setText("ID:" + mRes.user.uid);

        ImageView sexView = ((ImageView) findViewById(R.id.iv_sex));
        // The sex icon shows only for the two exact values matched here. Any other value,
        // including null, hides it, since equals is called on the constant.
        if ("男".equals(mRes.user.sex)) {
            sexView.setImageResource(R.drawable.ic_sex_male);
            sexView.setVisibility(View.VISIBLE);
        } else if ("女".equals(mRes.user.sex)) {
            sexView.setImageResource(R.drawable.ic_sex_female);
            sexView.setVisibility(View.VISIBLE);
        } else {
            sexView.setImageDrawable(null);
            sexView.setVisibility(View.GONE);
        }
        CommonUtils.loadIconImage(((ImageView) findViewById(R.id.iv_level)), mRes.user.grade);
        ((TextView) findViewById(R.id.tv_city)).setText(mRes.user.city);
        ((TextView) findViewById(R.id.tv_zodiac)).setText(mRes.user.xingz);

        ImageView vipView = ((ImageView) findViewById(R.id.iv_vip));
        // The VIP badge image is loaded only when is_vip is set; otherwise the view is hidden and
        // its drawable cleared.
        if (mRes.user.is_vip) {
            vipView.setVisibility(View.VISIBLE);
            CommonUtils.loadIconImage(vipView, mRes.user.vip_img);
        } else {
            vipView.setVisibility(View.GONE);
            vipView.setImageDrawable(null);
        }

        mRemarkView.setText(mRes.user.remark);
        // The switch is checked when notifications are off, because it holds the inverse of
        // isNeedMessageNotify for this user's yunxin_id.
        mMessageEnabledButton.setChecked(!NimFriendProxy.isNeedMessageNotify(mRes.user.yunxin_id));
        mBlacklistButton.setChecked(mRes.user.is_black);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                startActivity(VisitUserActivity.getLaunchIntent(this, mRes.user.uid));
                break;
            case R.id.lyt_remark:
                // 802 is the request code that onActivityResult matches in order to apply the
                // edited remark.
                startActivityForResult(ModifyUserRemarkActivity.getLaunchIntent(this, mRes.user.uid, mRes.user.remark), 802);
                break;
            case R.id.toggle_message_enabled:
                toggleMessageEnabled();
                break;
            case R.id.lyt_report:
                startActivity(ReportUserActivity.getLaunchIntent(this, mRes.user.uid));
                break;
            case R.id.toggle_blacklist:
                // This branch treats checked as "already blacklisted", matching initData, which
                // sets the button from is_black. A checked button leads to the removal flow and an
                // unchecked one to the add flow.
                if (mBlacklistButton.isChecked()) {
                    removeOutBlacklist();
                } else {
                    pullIntoBlacklist();
                }
                break;
        }
    }

    private void toggleMessageEnabled() {
        // A ToggleButton flips its checked state before the click listener runs, so the new state
        // is read here. For example, becoming checked calls setMessageNotify with false, which
        // mutes the user.
        NimFriendProxy.setMessageNotify(mRes.user.yunxin_id, !mMessageEnabledButton.isChecked());
    }

    private void pullIntoBlacklist() {
        CommonUtils.showPullIntoBlacklistConfirmDialog(this, new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                requestPullIntoBlacklist();
            }
        });
    }

    private void requestPullIntoBlacklist() {
        // The progress indicator shown here is dismissed at the start of the callback, whatever
        // the outcome.
        showProgressing();
        HttpApi.pullIntoBlacklist(this, Session.getInstance(this).token, mRes.user.uid, true, new HttpListener<PullIntoBlacklistRes>() {
            @Override
            public void onCompleted(PullIntoBlacklistRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    // The button flips only after the server confirms, so a failed request leaves
                    // it showing the old state.
                    mBlacklistButton.handToggle();
                    CommonUtils.showMessage(getActivity(), getString(R.string.message_pull_into_blacklist_success));

                    mRes.user.is_black = true;
                    Intent data = new Intent();
                    data.putExtra(RESULT_USER, mRes);
                    setResult(RESULT_OK, data);
                } else {
                    CommonUtils.handleBusinessError(getActivity(), res, null, new ErrorConfirmDialog.Callback() {
                        @Override
                        public void onLeftButtonClick(Context context, BaseRes errorRes) {
                        }

                        @Override
                        public void onRightButtonClick(Context context, BaseRes errorRes) {
                            // Only an error with status 107 offers a retry from the dialog's right
                            // button. The retry uses the uid carried on the error response rather
                            // than mRes.user.uid.
                            if (errorRes.status == 107) {
                                PullIntoBlacklistRes res = (PullIntoBlacklistRes) errorRes;
                                requestPullIntoBlacklistOnLimit(res.uid);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats the add request for the uid taken from the error response. A second failure only
     * shows the error and offers no further retry.
     */
    private void requestPullIntoBlacklistOnLimit(String uid) {
        showProgressing();
        HttpApi.pullIntoBlacklist(this, Session.getInstance(this).token, uid, true, new HttpListener<PullIntoBlacklistRes>() {
            @Override
            public void onCompleted(PullIntoBlacklistRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    mBlacklistButton.handToggle();
                    CommonUtils.showMessage(getActivity(), getString(R.string.message_pull_into_blacklist_success));

                    mRes.user.is_black = true;
                    Intent data = new Intent();
                    data.putExtra(RESULT_USER, mRes);
                    setResult(RESULT_OK, data);
                } else {
                    CommonUtils.handleBusinessError(getActivity(), res, null);
                }
            }
        });
    }

    private void removeOutBlacklist() {
        CommonUtils.showPullOutBlacklistConfirmDialog(this, mRes.user.nickname, new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                requestRemoveOutBlacklist();
            }
        });
    }

    private void requestRemoveOutBlacklist() {
        showProgressing();
        // Calls the same endpoint as adding, with false as the flag, to remove the user from the
        // blacklist.
        HttpApi.pullIntoBlacklist(this, Session.getInstance(this).token, mRes.user.uid, false, new HttpListener<PullIntoBlacklistRes>() {
            @Override
            public void onCompleted(PullIntoBlacklistRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    mBlacklistButton.handToggle();
                    CommonUtils.showMessage(getActivity(), getString(R.string.message_pull_out_blacklist_success));

                    mRes.user.is_black = false;
                    Intent data = new Intent();
                    data.putExtra(RESULT_USER, mRes);
                    setResult(RESULT_OK, data);
                } else {
                    CommonUtils.handleBusinessError(getActivity(), res, null);
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press on the ID text is consumed. It copies the raw uid, without the "ID:"
        // display prefix.
        boolean consume = false;

        if (v.getId() == R.id.tv_id) {
            ApplicationUtils.copy(this, mRes.user.uid);
            App.getApp(this).showToast("ID号已复制");
            consume = true;
        }

        return consume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 802:
                // A cancelled edit changes nothing. On RESULT_OK the new remark updates the view,
                // mRes and this screen's own result.
                if (resultCode == RESULT_OK) {
                    String remark = ModifyUserRemarkActivity.getResultRemark(data);
                    mRemarkView.setText(remark);

                    mRes.user.remark = remark;
                    Intent retData = new Intent();
                    retData.putExtra(RESULT_USER, mRes);
                    setResult(RESULT_OK, retData);
                }
                break;
        }
    }

    public static GetPersonInfoRes getResultUser(Intent data) {
        // Reads back the profile object set by the most recent successful change.
        return (GetPersonInfoRes) data.getSerializableExtra(RESULT_USER);
    }

    public static Intent getLaunchIntent(Context context, GetPersonInfoRes user) {
        Intent intent = new Intent(context, ChatSettingsActivity.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

}
