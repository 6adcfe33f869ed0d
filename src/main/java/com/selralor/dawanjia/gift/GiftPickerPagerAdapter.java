/*
 * Splits a flat gift list into pages of mPageSize gifts and shows each page as a grid inside a
 * ViewPager. setDataList stores the layout settings and builds every page view at once;
 * instantiateItem only attaches a prebuilt view and destroyItem only detaches it, so pages are
 * never rebuilt while paging. A tap on a grid cell is passed to the Callback with that cell's
 * gift, which is null for a filler cell.
 */
package com.selralor.dawanjia.gift;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.model.http.QueryGiftListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼面板的页面Adapter
 */
public class GiftPickerPagerAdapter extends PagerAdapter {
	
	private Context mContext;
	/**
	 * Prebuilt page views, indexed by page position.
	 */
	private List<View> mViewList = new ArrayList<View>();
	
	private List<QueryGiftListRes.Award> mDataList;
	private int mNumColumns;
	private int mPageSize;
	private boolean mIsHerMaster;
	
	public GiftPickerPagerAdapter(Context context) {
		mContext = context;
	}

	public void setDataList(List<QueryGiftListRes.Award> list,int numColumns,int pageSize,
			boolean isHisGift){
		mDataList = list;
		mNumColumns = numColumns;
		mPageSize = pageSize;
		mIsHerMaster = isHisGift;
		
		// Must run after the fields are set, because getCount and getItem read mDataList and
		// mPageSize.
		initViewList();
	}
	
	private void initViewList(){
		int count = getCount();
		
		for (int i = 0; i < count; i++) {
			View view = getItemView(i);
			mViewList.add(view);
		}
	}
	
	private View getItemView(int position){
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.widget_gift_picker_viewpager_item, null, false);
		
		GridView gridView = (GridView) view.findViewById(R.id.gift_gridview);
		gridView.setNumColumns(mNumColumns);
		
		// Each page gets its own grid adapter over that page's slice of the list.
		GiftPickerGridAdapter adapter = new GiftPickerGridAdapter(mContext, getItem(position), mPageSize);
		adapter.setIsHerMaster(mIsHerMaster);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mCallback != null) {
					// The adapter comes from the tapped grid; entry is null for a filler cell,
					// e.g. cell 5 on a page that holds 3 gifts.
					GiftPickerGridAdapter adapter = (GiftPickerGridAdapter) parent.getAdapter();
					QueryGiftListRes.Award entry = adapter.getItem(position);
					mCallback.onItemClick(entry);
				}
			}
		});
		
		return view;
	}

	public static interface Callback {
		public void onItemClick(QueryGiftListRes.Award entry);
	}

	private Callback mCallback;

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		int dataSize = mDataList == null ? 0 : mDataList.size();
		// Rounds up: 10 gifts with a page size of 8 give 1 + 1 = 2 pages, and 16 give exactly 2;
		// mPageSize must be positive or the division throws ArithmeticException.
		int count = dataSize / mPageSize + (dataSize % mPageSize == 0 ? 0 : 1);
		
		return count;
	}

	public List<QueryGiftListRes.Award> getItem(int position){
		List<QueryGiftListRes.Award> list = new ArrayList<QueryGiftListRes.Award>();
		
		// Takes indices from position*mPageSize up to, but not including, the next page's start,
		// stopping at the list's end; page 1 of 10 gifts at size 8 holds items 8 and 9.
		for (int i = position * mPageSize; i < (position + 1) * mPageSize; i++) {
			if (i < mDataList.size()) {
				list.add(mDataList.get(i));
			}
		}
		
		return list;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Attaches the view built in setDataList instead of inflating a new one.
		View view = mViewList.get(position);
		container.addView(view);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches only; the view stays in mViewList for the next instantiateItem.
		container.removeView((View)object);
	}
}
