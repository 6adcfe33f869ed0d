/*
 * Fills one page of the gift picker grid from a list of gifts. Whenever a list is set, the grid
 * reports exactly mPageSize cells, and cells past the list's end have their contents hidden so a
 * short last page keeps its full grid shape. Each real cell shows the gift image and two text
 * lines, whose content depends on the flag set with setIsHerMaster.
 */
package com.selralor.dawanjia.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.List;

/**
 * 送礼面板菜单的适配器
 */
public class GiftPickerGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<QueryGiftListRes.Award> mDataList;
	private int mPageSize;
	private boolean mIsHerMaster;
	
	public GiftPickerGridAdapter(Context context, List<QueryGiftListRes.Award> list, int pageSize){
		mContext = context;
		mDataList = list;
		mPageSize = pageSize;
	}
	
	public void setIsHerMaster(boolean isHisGift){
		this.mIsHerMaster = isHisGift;
	}

	/**
	 * 如果显示的数据条数小于GridView每页加载的数据条数
	 * 则使用无数据的占位view显示空的位置
	 */
	@Override
	public int getCount() {
		// Page size 8 with 3 gifts gives 8 cells, of which positions 3 to 7 are fillers; a null
		// list gives 0 cells.
		return mDataList == null ? 0 : mPageSize;
	}

	@Override
	public QueryGiftListRes.Award getItem(int position) {
		// Returns null for filler positions, and click handlers receive that null.
		return position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A recycled view carries its ViewHolder in its tag, so the views are looked up only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.widget_gift_picker_gridview_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.bindData(position);
		
		return convertView;
	}
	
	class ViewHolder {
		
		private ViewGroup mView;
		private ImageView mIconView;
	    private TextView mDesc1View;
	    private TextView mDesc2View;

		public ViewHolder(View convertView){
			this.mView = (ViewGroup) convertView;
			this.mIconView = (ImageView) convertView.findViewById(R.id.gift_icon);
			this.mDesc1View = (TextView) convertView.findViewById(R.id.gift_desc1);
			this.mDesc2View = (TextView) convertView.findViewById(R.id.gift_desc2);
		}
		
		public void bindData(int position){
			QueryGiftListRes.Award entry = getItem(position);
			
			// INVISIBLE hides a filler cell's contents while keeping the cell's size in the grid.
			int visibility = entry == null ? View.INVISIBLE : View.VISIBLE;
			
			int childCount = mView.getChildCount();
			// Visibility is set on every bind because views are reused; a cell that was a filler
			// must show its children again when it is bound to a real gift.
			for (int i = 0; i < childCount; i++) {
				mView.getChildAt(i).setVisibility(visibility);
			}
			
			if (entry != null) {
				mView.setVisibility(View.VISIBLE);
				
				CommonUtils.loadImageWithoutLoading(mIconView, entry.img);
				// With the flag set, the lines show the coin cost and the intimacy bonus;
				// otherwise they show the gift name and the coin cost.
				if (mIsHerMaster) {
					mDesc1View.setText(entry.num + "玩币");
					mDesc2View.setText("(+" + entry.intimacy + "亲密)");
				}else {
					mDesc1View.setText(entry.name);
					mDesc2View.setText(entry.num + "玩币");
				}
			}
		}
	}

}
