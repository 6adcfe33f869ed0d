/*
 * Runs the coin top-up screen, where the user picks a package from a grid and pays for it through
 * WeChat Pay. On creation it fetches the pay-in options, keeps the response in mGetPayInOptionRes,
 * and fills the coin count, the avatar, the package grid and the banner image from it. Tapping the
 * pay button records the selected package in mCurrentOperateGoods, sets up mPayProxy, sends a
 * prepay request, and passes the returned signing fields to the proxy. The payment result comes
 * back later as a new intent with the WX_PAY action. processIntent then reads the result code and
 * adds the purchased coins to the stored count and the animated counter. The options response and
 * the chosen package must both be set before that result arrives.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.impl.AutoFormChecker;
import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetPayInOptionsRes;
import com.selralor.dawanjia.model.http.InitRes;
import com.selralor.dawanjia.model.http.PrepayReq;
import com.selralor.dawanjia.model.http.PrepayRes;
import com.selralor.dawanjia.sdk.pay.IPayProxy;
import com.selralor.dawanjia.sdk.pay.PayCallback;
import com.selralor.dawanjia.sdk.pay.WXPayProxy;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;

import java.util.HashMap;
import java.util.Map;

public class FundInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the WX_PAY intent carries the payment result code read by
     * processIntent.
     */
    public static final String EXTRA_WX_PAY_RESULT_CODE = "WX_PAY_RESULT_CODE";

    private CounterView mCoinNumView;
    private ImageView mAvatarView;
    private GridView mAmountGridView;
    private ImageView mAdView;
    private FundInAmountAdapter mAmountGridAdapter;
    private GetPayInOptionsRes mGetPayInOptionRes;

    private IPayProxy mPayProxy;

    /**
     * The package being paid for, captured when the pay button is tapped; processIntent adds its
     * num to the coin count once the payment result arrives.
     */
    private GetPayInOptionsRes.Goods mCurrentOperateGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_in);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("充值中心")
                .setRightTextButton("充值记录", this);
        mCoinNumView = (CounterView) findViewById(R.id.tv_coin_num);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mAmountGridView = (GridView) findViewById(R.id.gv_amount);
        mAdView = (ImageView) findViewById(R.id.iv_ad);

        mAmountGridAdapter = new FundInAmountAdapter(this);
        // Makes the first package the default choice before any data has loaded, so getSelection()
        // returns 0 unless the user taps another row.
        mAmountGridAdapter.setSelection(0);

        // 协议
        ViewUtils.setUnderline((TextView) findViewById(R.id.tv_agree));

        findViewById(R.id.iv_ad).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.btn_wxpay).setOnClickListener(this);
        // AutoFormChecker links the pay button to the agreement checkbox.
        AutoFormChecker.build(findViewById(R.id.btn_wxpay))
                .addView((CheckBox) findViewById(R.id.cb_agree))
                .check();
    }

    private void initData() {
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.getPayInOptions(this, new HttpListener<GetPayInOptionsRes>() {
            @Override
            public void onCompleted(GetPayInOptionsRes res) {
                dismissLoading();
                if (res.getRetCode() == 0) {
                    // The response is kept because the banner click, the pay button and
                    // processIntent all read from it later; until it is set, both click branches
                    // do nothing.
                    mGetPayInOptionRes = res;
                    showData(res);
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showData(GetPayInOptionsRes res) {
        mCoinNumView.setText(String.valueOf(res.coin_num));
        CommonUtils.loadAvatarImage(mAvatarView, Session.getInstance(this).avatar);
        mAmountGridAdapter.setDataList(res.goods);
        mAmountGridView.setAdapter(mAmountGridAdapter);
        CommonUtils.loadImage(mAdView, res.active.img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                // Opens the history screen with argument 0.
                startActivity(FundHistoryActivity.getLaunchIntent(this, 0));
                break;
            case R.id.iv_ad:
                if (mGetPayInOptionRes == null) {
                    break;
                }
                String title = mGetPayInOptionRes.active.title;
                String url = mGetPayInOptionRes.active.url;
                CommonUtils.jumpUrl(getActivity(), title, url);
                break;
            case R.id.tv_agree:
                enterAgree();
                break;
            case R.id.btn_wxpay:
                if (mGetPayInOptionRes == null) {
                    break;
                }
                // The package is read from the grid's current selection at tap time, so taps made
                // on rows after this point do not change the package being paid for.
                mCurrentOperateGoods = mAmountGridAdapter.getItem(mAmountGridAdapter.getSelection());
                // Registration with the app's WeChat app id happens before the proxy is stored and
                // used, and requestPrepay depends on mPayProxy being set here.
                WXPayProxy.getInstance(getApplicationContext()).register(App.getApp(getActivity()).mWeixinAppId);
                mPayProxy = WXPayProxy.getInstance(getApplicationContext());
                requestPrepay();
                break;
        }
    }

    private void enterAgree() {
        showProgressing();
        // Asks the server for the recharge agreement's title and link, then opens the link in
        // BrowserActivity.
        HttpApi.init(this, "recharge", new HttpListener<InitRes>() {
            @Override
            public void onCompleted(InitRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    String title = res.title;
                    String url = res.link;
                    startActivity(BrowserActivity.getLaunchIntent(getActivity(), title, url));
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void requestPrepay() {
        // Returns without any message when the session is not logged in or the proxy reports it
        // cannot pay, so the tap then has no visible effect.
        if (!Session.getInstance(this).isLogin()) {
            return;
        }
        if (!mPayProxy.isCanPay()) {
            return;
        }
        showProgressing();
        PrepayReq req = new PrepayReq(this);
        req.pay_mode = "wxPay";
        req.goods_name = mCurrentOperateGoods.name;
        // The price goes to the server as text formatted by FormatUtils, which is the same
        // formatting the grid uses to display it; the package count is narrowed to int.
        req.goods_price = FormatUtils.formatMoneyMaybeKeeyFen(mCurrentOperateGoods.price);
        req.goods_num = (int) mCurrentOperateGoods.num;
        req.goods_type = "coin";

        HttpApi.prepay(this, Session.getInstance(this).token, req, new HttpListener<PrepayRes>() {
            @Override
            public void onCompleted(PrepayRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    wxPay(res);
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void wxPay(PrepayRes res) {
        Map<String, String> params = new HashMap<>();
        // Each field of the server's prepay response is copied under the key the pay proxy reads;
        // the prepay _package field is sent as packagevalue.
        params.put("appid", res.prepay.appid);
        params.put("partnerid", res.prepay.partnerid);
        params.put("prepayid", res.prepay.prepayid);
        params.put("noncestr", res.prepay.noncestr);
        params.put("timestamp", res.prepay.timestamp);
        params.put("packagevalue", res.prepay._package);
        params.put("sign", res.prepay.sign);
        mPayProxy.pay(params, new PayCallback() {
            @Override
            public void onSuccess() {
                // 支付结果在 processIntent 中处理
            }

            @Override
            public void onFailure() {
                CommonUtils.showMessage(getActivity(), "支付失败");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    private void processIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.selralor.dawanjia.action.WX_PAY".equals(action)) {
            // A missing extra yields 0, which matches no case, so nothing is shown.
            int code = intent.getIntExtra(EXTRA_WX_PAY_RESULT_CODE, 0);
            switch (code) {
                // Code 3011 takes the success path. For example, with coin_num 100 and a package
                // num of 50, the counter animates from 100 to 150 and 150 is stored, so a second
                // purchase continues from 150.
                case 3011:
                    long oldValue = mGetPayInOptionRes.coin_num;
                    long newValue = oldValue + mCurrentOperateGoods.num;
                    mGetPayInOptionRes.coin_num = newValue;
                    CommonUtils.startCounterView(mCoinNumView, oldValue, newValue);
                    // RESULT_OK tells the launching screen that a purchase completed.
                    setResult(RESULT_OK);
                    CommonUtils.showMessage(this, "购买成功，获得" + mCurrentOperateGoods.num + "玩币");
                    break;
                case 3012:
                    CommonUtils.showMessage(this, "支付失败");
                    break;
            }
        }
    }


    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, FundInActivity.class);
        return intent;
    }
}
