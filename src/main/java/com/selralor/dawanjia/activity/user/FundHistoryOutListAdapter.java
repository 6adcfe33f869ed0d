/*
 * Binds fund-out history records to list rows, choosing between two row layouts by each record's
 * state code. getItemViewType sends state_code 1 to the success layout and every other code to the
 * failure layout. getView inflates that layout only when no recycled view is given and then fills
 * the ViewHolder stored in the view's tag.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryFundOutHistoryPageListRes;
import com.selralor.dawanjia.util.FormatUtils;

public class FundHistoryOutListAdapter extends BaseListAdapter<QueryFundOutHistoryPageListRes.List> {

    private static final int VIEW_TYPE_SUCCESS = 0;
    private static final int VIEW_TYPE_FAILURE = 1;

    public FundHistoryOutListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0 and 1), so that
        // ListView keeps a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // For example, state_code 1 selects item_fund_history_list_for_success, while 0, 2 or any
        // other value selects item_fund_history_list_for_failure.
        switch (getItem(position).state_code) {
            case 1:
                viewType = VIEW_TYPE_SUCCESS;
                break;
            default:
                viewType = VIEW_TYPE_FAILURE;
                break;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A non-null convertView is reused without checking its layout; this holds because
        // ListView hands back only views of the type that getItemViewType reports for this
        // position.
        if (convertView == null) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_SUCCESS:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fund_history_list_for_success, parent, false);
                    break;
                case VIEW_TYPE_FAILURE:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fund_history_list_for_failure, parent, false);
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

        /**
         * Both layouts must provide tv_date, tv_amount and tv_state, because the same holder class
         * looks up all three in either layout.
         */
        public ViewHolder(View convertView) {
            mDateView = (TextView) convertView.findViewById(R.id.tv_date);
            mAmountView = (TextView) convertView.findViewById(R.id.tv_amount);
            mStateView = (TextView) convertView.findViewById(R.id.tv_state);
        }

        public void bindData(int position) {
            QueryFundOutHistoryPageListRes.List data = getItem(position);
            // The record's time is rendered through FormatUtils in the pattern yyyy-MM-dd HH:mm,
            // while amount and state are shown as the server sent them.
            mDateView.setText(FormatUtils.formatDate(data.time, "yyyy-MM-dd HH:mm"));
            mAmountView.setText(data.amount);
            mStateView.setText(data.state);
        }
    }
}
