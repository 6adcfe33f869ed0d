/*
 * Feeds coin packages to the grid on the top-up screen and keeps a single selected position shared
 * by every row. getView recycles rows through a ViewHolder, and bindData checks a row's root and
 * both text views when its position equals mSelection. A tap on a row sets mSelection to that
 * row's position and rebinds every row, so exactly one row stays checked. The position read by
 * getSelection() is the one the top-up screen pays for.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.GetPayInOptionsRes;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.widget.CheckedLinearLayout;

public class FundInAmountAdapter extends BaseListAdapter<GetPayInOptionsRes.Goods> {

    /**
     * Index of the chosen package. It starts at 0 and is not checked against the list size, so
     * callers must set it to a valid position.
     */
    private int mSelection;

    public FundInAmountAdapter(Context context) {
        super(context);
    }

    public void setSelection(int position) {
        mSelection = position;
    }

    public int getSelection() {
        return mSelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fund_in_amount, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        private CheckedLinearLayout mRootView;
        private CheckedTextView mNameView;
        private CheckedTextView mPriceView;
        /**
         * The holder is reused for different rows as views recycle, so the position is refreshed
         * on every bind and a click always refers to the row currently shown.
         */
        private int mPosition;

        public ViewHolder(View convertView) {
            mRootView = (CheckedLinearLayout) convertView.findViewById(R.id.root);
            mNameView = (CheckedTextView) convertView.findViewById(R.id.tv_name);
            mPriceView = (CheckedTextView) convertView.findViewById(R.id.tv_price);
            mRootView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            GetPayInOptionsRes.Goods item = getItem(position);
            mNameView.setText(item.name);
            // The price is shown with a yuan sign and formatted by FormatUtils, the same
            // formatting used for the prepay request.
            mPriceView.setText("￥" + FormatUtils.formatMoneyMaybeKeeyFen(item.price));
            boolean isSelected = (mSelection == position);
            mRootView.setChecked(isSelected);
            mNameView.setChecked(isSelected);
            mPriceView.setChecked(isSelected);
        }

        @Override
        public void onClick(View v) {
            // For example, with row 0 selected, tapping row 2 sets mSelection to 2; the rebind
            // then unchecks row 0 and checks row 2.
            mSelection = mPosition;
            // Notifying rebinds every visible row, so the previously checked row is cleared as
            // well.
            notifyDataSetChanged();
        }
    }
}
