/*
 * Runs the membership screen. Options load at creation and on reload. The avatar comes from the
 * session; the badge and expiry date are shown only when is_vip is true, along with the
 * purchasable meal options and the privileges grid. Choosing an option stores it in mCurrentBuyVip
 * and opens a confirmation dialog. Confirming sends a buy request with the session token and the
 * option id. On success the session is marked VIP and saved, and the options are fetched again to
 * redraw the screen.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.BuyVipRes;
import com.selralor.dawanjia.model.http.GetVipOptionsRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class VipActivity extends BaseActivity {
    private ImageView mAvatarView;
    private ImageView mVipView;
    private ListView mOptionListView;
    private VipOptionAdapter mOptionAdapter;
    private TextView mExpireDateView;
    private GridView mPrivilegeGridView;
    private VipPrivilegeAdapter mPrivilegeAdapter;
    /**
     * This is set by the option callback just before the dialog opens. The dialog message and
     * requestBuyVip both read it, so it must be set before either runs.
     */
    private GetVipOptionsRes.Meal mCurrentBuyVip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("会员中心");
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mVipView = (ImageView) findViewById(R.id.iv_vip);
        mOptionListView = (ListView) findViewById(R.id.lv_option);
        mOptionAdapter = new VipOptionAdapter(this);
        mOptionAdapter.setCallback(new VipOptionAdapter.Callback() {
            @Override
            public void onBuyVip(GetVipOptionsRes.Meal item) {
                mCurrentBuyVip = item;
                showBuyVipConfirmDialog();
            }
        });
        mExpireDateView = (TextView) findViewById(R.id.tv_expire_date);
        mPrivilegeGridView = (GridView) findViewById(R.id.gv_privilege);
        mPrivilegeAdapter = new VipPrivilegeAdapter(this);
    }

    private void initData() {
        // This is the full-screen loading state, which the request callback dismisses.
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.getVipOptions(this, new HttpListener<GetVipOptionsRes>() {
            @Override
            public void onCompleted(GetVipOptionsRes res) {
                dismissLoading();
                // retCode 0 draws the data, -1 shows the load-failed view that leads to onReload,
                // and any other code shows the server message.
                if (res.getRetCode() == 0) {
                    showData(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showData(GetVipOptionsRes res) {
        CommonUtils.loadAvatarImage(mAvatarView, Session.getInstance(this).avatar);
        // The badge is hidden for non-members, and its image loads only for members.
        mVipView.setVisibility(res.is_vip ? View.VISIBLE : View.GONE);
        if (res.is_vip) {
            CommonUtils.loadIconImage(mVipView, res.vip_img);
        }
        // The adapters are given the data and reattached on every successful response, so a
        // re-fetch after buying replaces the old lists.
        mOptionAdapter.setDataList(res.meal);
        mOptionListView.setAdapter(mOptionAdapter);
        mPrivilegeAdapter.setDataList(res.power);
        mPrivilegeGridView.setAdapter(mPrivilegeAdapter);
        if (res.is_vip) {
            // The expiry date is shown as "yyyy-MM-dd" after a prefix, and only for members.
            mExpireDateView.setText("到期:" + FormatUtils.formatDate(res.vip_endtime, "yyyy-MM-dd"));
            mExpireDateView.setVisibility(View.VISIBLE);
        } else {
            mExpireDateView.setVisibility(View.GONE);
        }
    }

    private void showBuyVipConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Months come from integer division of days by 30, so 90 days shows 3, 45 shows 1 and 20
        // shows 0.
        dialog.setMessage("是否要支付" + mCurrentBuyVip.price + "玩币购买" + mCurrentBuyVip.days / 30L + "个月会员");
        dialog.setLeftButton("取消");
        dialog.setRightButton("支付");
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                requestBuyVip();
            }
        });
        dialog.show();
    }

    private void requestBuyVip() {
        // The progress indicator is closed on both branches of the callback.
        getActivity().showProgressing();
        HttpApi.buyVip(this, Session.getInstance(this).token, mCurrentBuyVip.id, new HttpListener<BuyVipRes>() {
            @Override
            public void onCompleted(BuyVipRes res) {
                dismissProgressing();

                if (res.getRetCode() == 0) {
                    // The success message shows the new end date from this response.
                    CommonUtils.showMessage(getActivity(), "会员购买成功，到期时间：" + FormatUtils.formatDate(res.vip_endtime, "yyyy-MM-dd"));
                    Session session = Session.getInstance(getActivity());
                    // Only the VIP flag is changed locally; it is saved so other screens reading
                    // the session see the member state.
                    session.is_vip = true;
                    session.save();
                    // The data is re-fetched without showLoading, so the old content stays visible
                    // until the new badge, expiry date and options arrive.
                    requestData();
                } else {
                    // 102 (too few coins) offers the top-up screen; other codes toast the message
                    CommonUtils.handleBusinessError(getActivity(), res, null);
                }
            }
        });
    }

    /**
     * No extras are needed; the screen loads everything itself.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent launchIntent = new Intent(context, VipActivity.class);
        return launchIntent;
    }
}
