/*
 * Shows the user's current change balance, fetched with the session token, and opens the bill
 * screen from the toolbar's right button. Loading is shown before each request and hidden when it
 * returns. Return code 0 fills in the amount, -1 switches to the load-failed state, and any other
 * code shows the server's message as a toast.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetFundRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

/**
 * 零钱：显示当前零钱，提现记录在账单的出账页
 */
public class FundOutActivity extends BaseActivity implements View.OnClickListener {

	private TextView mMoneyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_out);
		setTranslucentStatus(true);
		initView();
		initData();
	}

	private void initView() {
		// The right text button passes its clicks to this activity's onClick.
		CustomToolbarHelper.init(this, R.layout.toolbar_back_text).setTitle("零钱").setRightTextButton("明细", this);
		mMoneyView = (TextView) findViewById(R.id.tv_money);
	}

	private void initData() {
		// Shows the loading state first; requestFund hides it in its callback.
		showLoading();
		requestFund();
	}

	/**
	 * A reload goes through initData again, so the loading state is shown before the new request.
	 */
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
				if (res.getRetCode() == 0) {
					mMoneyView.setText(res.money_num);
					// The account screen reloads its amounts on RESULT_OK, so it shows what this
					// screen has just read.
					setResult(RESULT_OK);
				} else if (res.getRetCode() == -1) {
					// Only -1 shows the failed state; other non-zero codes just show a toast.
					showLoadFailed();
				} else {
					res.showToastRetMsg(getActivity());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Page 1 of the bill screen is the outgoing (withdraw) list.
		startActivity(FundHistoryActivity.getLaunchIntent(this, 1));
	}

	/**
	 * Takes no extras; the screen loads everything itself.
	 */
	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, FundOutActivity.class);
		return intent;
	}

}
