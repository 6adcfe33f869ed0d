/*
 * Binds incoming fund-history items to rows, choosing a layout by state_code. A state_code of 1
 * uses the success layout, and any other value uses the failure layout. Because getViewTypeCount
 * returns 2, the list recycles a row only for items of the same type, so getView can reuse a
 * convertView's holder without checking its layout. Both layouts must contain tv_date, tv_amount
 * and tv_state for the shared ViewHolder.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryFundInHistoryPageListRes;
import com.selralor.dawanjia.util.FormatUtils;

public class FundHistoryInListAdapter extends BaseListAdapter<QueryFundInHistoryPageListRes.List> {

	private static final int VIEW_TYPE_SUCCESS = 0;
	private static final int VIEW_TYPE_FAILURE = 1;

	public FundHistoryInListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type constants, since a list view expects every type returned to be
		// between 0 and this count minus one.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		QueryFundInHistoryPageListRes.List item = getItem(position);
		// For example, state_code 1 gives type 0 (success), and 0 or 2 give type 1 (failure).
		switch (item.state_code) {
		case 1:
			return VIEW_TYPE_SUCCESS;
		default:
			return VIEW_TYPE_FAILURE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The type is needed only when inflating, because a reused view already has the
			// matching layout.
			int type = getItemViewType(position);
			switch (type) {
			case VIEW_TYPE_SUCCESS:
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fund_history_list_for_success,
						parent, false);
				break;
			case VIEW_TYPE_FAILURE:
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fund_history_list_for_failure,
						parent, false);
				break;
			}
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	class ViewHolder {

		private TextView mDateView;
		private TextView mAmountView;
		private TextView mStateView;

		public ViewHolder(View convertView) {
			mDateView = (TextView) convertView.findViewById(R.id.tv_date);
			mAmountView = (TextView) convertView.findViewById(R.id.tv_amount);
			mStateView = (TextView) convertView.findViewById(R.id.tv_state);
		}

		public void bindData(int position) {
			QueryFundInHistoryPageListRes.List item = getItem(position);
			// The date is shown to the minute in this fixed pattern.
			mDateView.setText(FormatUtils.formatDate(item.time, "yyyy-MM-dd HH:mm"));
			mAmountView.setText(item.amount);
			// The amount and state strings are shown as received, with no formatting.
			mStateView.setText(item.state);
		}
	}

}
