/*
 * Shows three account balances, each in the same included row layout with two action buttons.
 * initIncItemView fills one row and returns its amount view and buttons, and onClick identifies
 * the pressed button by comparing it with those arrays. requestFund loads the balances on start
 * and on reload. It runs again when a screen opened with REQUEST_UPDATE_FUND returns RESULT_OK.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetFundRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class FundActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * All four result-launched screens share this code, so any of them reporting RESULT_OK
	 * triggers one refetch.
	 */
	private static final int REQUEST_UPDATE_FUND = 13;

	/**
	 * Each array holds the amount view at index 0, the left button at 1 and the right button at 2,
	 * fixed by initIncItemView's return order.
	 */
	private View[] mCoinViews;
	private View[] mBeanViews;
	private View[] mMoneyViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund);
		setTranslucentStatus(true);
		initView();
		initData();
	}

	private void initView() {
		CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("我的账户");
		mCoinViews = initIncItemView(R.id.inc_coin, "玩币", R.drawable.fund_coin, "充值", "明细");
		mBeanViews = initIncItemView(R.id.inc_bean, "玩豆", R.drawable.fund_bean, "获取", "游乐场");
		mMoneyViews = initIncItemView(R.id.inc_money, "零钱", R.drawable.fund_money, "提现", "明细");
	}

	private View[] initIncItemView(int includeId, String type, int iconId, String leftButtonText,
			String rightButtonText) {
		// All three rows reuse the same child ids, so lookups are scoped to the included view
		// rather than to the activity.
		View includeView = findViewById(includeId);
		((TextView) includeView.findViewById(R.id.tv_type)).setText(type);
		((ImageView) includeView.findViewById(R.id.iv_icon)).setImageResource(iconId);
		((Button) includeView.findViewById(R.id.btn_left)).setText(leftButtonText);
		((Button) includeView.findViewById(R.id.btn_right)).setText(rightButtonText);
		// showFund casts this view to CounterView, so tv_amount in the row layout must be one.
		TextView amountView = (TextView) includeView.findViewById(R.id.tv_amount);
		Button leftButton = (Button) includeView.findViewById(R.id.btn_left);
		Button rightButton = (Button) includeView.findViewById(R.id.btn_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		return new View[] { amountView, leftButton, rightButton };
	}

	private void initData() {
		showLoading();
		requestFund();
	}

	@Override
	public void onReload() {
		super.onReload();
		initData();
	}

	private void requestFund() {
		HttpApi.getFund(this, Session.getInstance(this).token, new HttpListener<GetFundRes>() {
			@Override
			public void onCompleted(GetFundRes res) {
				dismissLoading();
				// A 0 code shows balances, -1 shows the load-failed view with reload, and any
				// other code only toasts, leaving the previous numbers displayed.
				if (res.getRetCode() == 0) {
					showFund(res);
				} else if (res.getRetCode() == -1) {
					showLoadFailed();
				} else {
					res.showToastRetMsg(getActivity());
				}
			}
		});
	}

	private void showFund(GetFundRes res) {
		((CounterView) mCoinViews[0]).setText(String.valueOf(res.coin_num));
		((CounterView) mBeanViews[0]).setText(String.valueOf(res.bean_num));
		((CounterView) mMoneyViews[0]).setText(String.valueOf(res.money_num));
	}

	@Override
	public void onClick(View v) {
		// Reference comparison works because the listener receives the same button instances
		// stored in the arrays.
		if (v == mCoinViews[1]) {
			startActivityForResult(FundInActivity.getLaunchIntent(getActivity()), REQUEST_UPDATE_FUND);
		} else if (v == mCoinViews[2]) {
			// History screens are opened without a result, so returning from them never refetches;
			// 0 opens the incoming tab and 1 the outgoing tab.
			startActivity(FundHistoryActivity.getLaunchIntent(getActivity(), 0));
		} else if (v == mBeanViews[1]) {
			startActivityForResult(HaremListActivity.getLaunchIntent(getActivity()), REQUEST_UPDATE_FUND);
		} else if (v == mBeanViews[2]) {
			startActivityForResult(PlaygroundListActivity.getLaunchIntent(getActivity()), REQUEST_UPDATE_FUND);
		} else if (v == mMoneyViews[1]) {
			startActivityForResult(FundOutActivity.getLaunchIntent(getActivity()), REQUEST_UPDATE_FUND);
		} else if (v == mMoneyViews[2]) {
			startActivity(FundHistoryActivity.getLaunchIntent(getActivity(), 1));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a canceled screen, or a result for another request code, leaves
		// the balances as they are.
		if (requestCode == REQUEST_UPDATE_FUND && resultCode == RESULT_OK) {
			// 有改变，更新
			requestFund();
		}
	}

	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, FundActivity.class);
		return intent;
	}

}
