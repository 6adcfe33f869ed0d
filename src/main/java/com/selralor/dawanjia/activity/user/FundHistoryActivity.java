/*
 * Shows two fund-history lists in a ViewPager, with two radio buttons kept in step with the
 * current page. The start page comes from the "page" intent extra. Tapping a radio button scrolls
 * the pager, and a page change checks the matching button, so index i of mRadioButtons must match
 * fragment i. The toolbar's right text button opens the feedback screen.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.settings.FeedbackActivity;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FundHistoryActivity extends BaseActivity implements View.OnClickListener {

	private static final String EXTRA_PAGE = "page";

	private RadioButton mHistoryInButton;
	private RadioButton mHistoryOutButton;
	/**
	 * Order must match the fragment list, because onPageSelected indexes this array with the page
	 * position directly.
	 */
	private RadioButton[] mRadioButtons;
	/** 子界面显示控件 由ViewPager实现*/
	private ViewPager mViewPager;

	private SimpleFragmentPagerAdapter mViewAdapter;

	private int mPagePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_history);

		// A missing extra opens page 0.
		mPagePosition = getIntent().getIntExtra(EXTRA_PAGE, 0);

		setTranslucentStatus(true);
		initView();
		initData();
	}

	private void initView() {
		CustomToolbarHelper.init(this, R.layout.toolbar_back_text).setTitle("我的账单").setRightTextButton("反馈", this);
		mHistoryInButton = (RadioButton) findViewById(R.id.btn_history_in);
		mHistoryOutButton = (RadioButton) findViewById(R.id.btn_history_out);
		// 初始化选项按钮数组 方便后面调用
		mRadioButtons = new RadioButton[] { mHistoryInButton, mHistoryOutButton };

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mHistoryInButton.setOnClickListener(this);
		mHistoryOutButton.setOnClickListener(this);

		List<BaseFragment> fragmentList = new ArrayList<>();
		// Fragment order fixes the page numbers: 0 is incoming and 1 is outgoing, matching the
		// extra and the button order.
		fragmentList.add(new FundHistoryInListFragment());//存入入账信息界面Fragment 
		fragmentList.add(new FundHistoryOutListFragment());//存入出账信息界面Fragment 

		mViewAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
		mViewAdapter.setFragmentList(fragmentList);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mRadioButtons[position].setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setAdapter(mViewAdapter);

		mViewPager.setCurrentItem(mPagePosition);
		// The button is checked explicitly here rather than left to the page listener; a value
		// other than 0 or 1 checks neither button.
		switch (mPagePosition) {
		case 0:
			mHistoryInButton.setChecked(true);
			break;
		case 1:
			mHistoryOutButton.setChecked(true);
			break;
		}
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// One listener handles the toolbar button and both radio buttons by id.
		switch (v.getId()) {
		case R.id.toolbar_right_button:
			startActivity(FeedbackActivity.getLaunchIntent(this));
			break;
		case R.id.btn_history_in:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.btn_history_out:
			mViewPager.setCurrentItem(1, true);
			break;
		}
	}

	/**
	 * Pass 0 to open the incoming list and 1 for the outgoing list.
	 */
	public static Intent getLaunchIntent(Context context, int page) {
		Intent intent = new Intent(context, FundHistoryActivity.class);
		intent.putExtra(EXTRA_PAGE, page);
		return intent;
	}

}
