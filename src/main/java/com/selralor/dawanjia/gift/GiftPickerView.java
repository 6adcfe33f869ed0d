/*
 * Shows a paged grid of gifts with the user's coin balance and a pay-in button, and reports a
 * tapped gift together with that balance. The host sets the gift list, coin count and callback,
 * then calls initData. initData writes the balance, builds a fresh pager adapter from the list and
 * sizes the page indicator to match. Whether any gift has a positive intimacy is worked out from
 * the list on each build and handed to the adapter.
 */
package com.selralor.dawanjia.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.widget.CircleIndicator;

import java.util.List;

public class GiftPickerView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Together with NUM_COLUMNS this gives 2 × 4 = 8 gifts per pager page.
	 */
	private static final int NUM_ROWS = 2; //每页2行
	private static final int NUM_COLUMNS = 4; //每页4列

	private ViewPager mViewPager;
	private CircleIndicator mIndicator;
	private ViewPager.OnPageChangeListener mPageChangeListener;

	private GiftPickerPagerAdapter mViewAdapter;
	private TextView mCoinView;

	private long mMyCoinNum;

	private List<QueryGiftListRes.Award> mGiftList;

	private Callback mCallback;

	public GiftPickerView(Context context) {
		super(context);
		initView();
	}

	public GiftPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * showList recomputes this on every initData, so a value given through setIsHerMaster lasts
	 * only until the next build.
	 */
	private boolean mIsHerMaster;

	/**
	 * The layout is inflated without attaching and then added by hand, so the lookups below search
	 * this view's new children; the pay-in button routes to onClick.
	 */
	private void initView() {
		View parent = LayoutInflater.from(getContext()).inflate(R.layout.widget_gift_picker, this, false);
		addView(parent);

		mViewPager = (ViewPager)findViewById(R.id.gift_viewpager);
		mIndicator = (CircleIndicator)findViewById(R.id.gift_indicator);

		mCoinView = (TextView)findViewById(R.id.tv_coin);
		View payInView = findViewById(R.id.btn_pay_in);
		payInView.setOnClickListener(this);
	}

	/**
	 * setGiftList must have been given a non-null list first, because showList iterates it. The
	 * indicator is sized last because it reads the count of the adapter that showList creates.
	 */
	public void initData() {
		updateCoinView(mMyCoinNum);
		showList(mGiftList);
		showIndicator();
	}

	private void showList(List<QueryGiftListRes.Award> entryList) {

		// Items per page, 8, passed to the adapter along with the column count.
		int numPage = NUM_ROWS * NUM_COLUMNS;
		mIsHerMaster = false;

		// Stops at the first gift with intimacy above zero; for an empty list the flag stays
		// false.
		for (QueryGiftListRes.Award entry : entryList) {
			if (entry.intimacy > 0) {
				mIsHerMaster = true;
				break;
			}
		}
		mViewAdapter = new GiftPickerPagerAdapter(getContext());
		mViewAdapter.setDataList(entryList, NUM_COLUMNS, numPage, mIsHerMaster);
		// The balance is read at tap time, so a later setMyCoinNum is reflected; a null item is
		// not passed on.
		mViewAdapter.setCallback(new GiftPickerPagerAdapter.Callback() {
			@Override
			public void onItemClick(QueryGiftListRes.Award data) {
				if (mCallback != null && data != null) {
					mCallback.onItemClick(data, mMyCoinNum);
				}
			}
		});

		mViewPager.setAdapter(mViewAdapter);
	}

	private void showIndicator() {
		// A PagerAdapter's count is its number of pages, so there is one dot per page.
		mIndicator.setCount(mViewAdapter.getCount());
		// Removing the previous listener keeps repeated initData calls from stacking listeners on
		// the same pager.
		if (mPageChangeListener != null) {
			mViewPager.removeOnPageChangeListener(mPageChangeListener);
		}
		mPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mIndicator.setSelection(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		mViewPager.addOnPageChangeListener(mPageChangeListener);
	}

	private void updateCoinView(long coinNum) {
		mCoinView.setText(String.valueOf(coinNum));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pay_in:
				getContext().startActivity(FundInActivity.getLaunchIntent(getContext()));
				break;
		}
	}

	public interface Callback {
		void onItemClick(QueryGiftListRes.Award data, long balance);
	}

	public void setGiftList(List<QueryGiftListRes.Award> giftList) {
		this.mGiftList = giftList;
	}

	/**
	 * Refreshes the label at once, unlike setGiftList, which takes effect only at the next
	 * initData.
	 */
	public void setMyCoinNum(long coinNum) {
		this.mMyCoinNum = coinNum;
		updateCoinView(coinNum);
	}

	public long getMyCoinNum() {
		return mMyCoinNum;
	}

	public void setIsHerMaster(boolean herMaster) {
		this.mIsHerMaster = herMaster;
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
}
