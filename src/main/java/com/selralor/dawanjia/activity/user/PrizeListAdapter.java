/*
 * Binds each won prize to a row showing its date, name and status note, and picks which address
 * button the row shows. getView reuses convertView with a ViewHolder kept in its tag, and bindData
 * records the row's position so the holder's click handler reads the current item. Both buttons
 * open PrizeAddrModifyActivity for that prize through the owning activity with request code 12, so
 * the result reaches that activity's onActivityResult.
 */
package com.selralor.dawanjia.activity.user;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryUserPrizePageListRes;
import com.selralor.dawanjia.util.FormatUtils;

public class PrizeListAdapter extends BaseListAdapter<QueryUserPrizePageListRes.WinList> {

    /**
     * Accepts only a BaseActivity, which getActivity then casts back from getContext.
     */
    public PrizeListAdapter(BaseActivity context) {
        super(context);
    }

    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse; reused rows keep their
        // ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_prize_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        /**
         * Updated on every bind because a reused holder serves different positions as the list
         * scrolls.
         */
        private int mPosition;

        private TextView mDateView;
        private TextView mNameView;
        private TextView mStatusView;
        private Button   mAddAddressButton;
        private Button   mModifyAddressButton;

        public ViewHolder(View convertView) {
            mDateView = (TextView) convertView.findViewById(R.id.tv_date);
            mNameView = (TextView) convertView.findViewById(R.id.tv_name);
            mStatusView = (TextView) convertView.findViewById(R.id.tv_status);
            mAddAddressButton = (Button) convertView.findViewById(R.id.btn_add_address);
            mModifyAddressButton = (Button) convertView.findViewById(R.id.btn_modify_address);

            mAddAddressButton.setOnClickListener(this);
            mModifyAddressButton.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;

            QueryUserPrizePageListRes.WinList item = getItem(position);
            // item.time is formatted as a date such as 2020-01-31, with no time of day.
            mDateView.setText(FormatUtils.formatDate(item.time, "yyyy-MM-dd"));
            mNameView.setText(item.name);
            mStatusView.setText(item.status_note);
            // Every branch sets both buttons' visibility, and the modify button's enabled state
            // whenever it is shown, so a reused row keeps nothing from the prize it showed before.
            switch (item.status) {
                // Status 1 shows the modify button disabled, so the address can't be edited, and
                // hides the add button.
                case 1:
                    mStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000));
                    mModifyAddressButton.setVisibility(View.VISIBLE);
                    // Moves the shown button to the front of its parent's drawing order.
                    mModifyAddressButton.bringToFront();
                    mModifyAddressButton.setEnabled(false);
                    mAddAddressButton.setVisibility(View.INVISIBLE);
                    break;
                default:
                    mStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_color));
                    // Other statuses show the add button while the prize has no address, and the
                    // enabled modify button once it has one.
                    if (TextUtils.isEmpty(item.address.ems_address)) {
                        mAddAddressButton.setVisibility(View.VISIBLE);
                        mAddAddressButton.bringToFront();
                        mModifyAddressButton.setVisibility(View.INVISIBLE);
                    } else {
                        mModifyAddressButton.setVisibility(View.VISIBLE);
                        mModifyAddressButton.bringToFront();
                        // Enabled again because a reused row may have been disabled by the status
                        // 1 branch.
                        mModifyAddressButton.setEnabled(true);
                        mAddAddressButton.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Looks up the item through the position stored by the latest bindData, not the
            // position the holder was created for.
            QueryUserPrizePageListRes.WinList item = getItem(mPosition);
            String ems_name = item.address.ems_name;
            String ems_mobile = item.address.ems_mobile;
            String ems_wx = item.address.ems_wx;
            String ems_code = item.address.ems_code;
            String ems_address = item.address.ems_address;
            String prize_id = item.id;
            switch (v.getId()) {
                case R.id.btn_add_address:
                // Both buttons follow the same path; the editor starts with the prize's current
                // address, empty or not.
                case R.id.btn_modify_address: {
                    getActivity().startActivityForResult(PrizeAddrModifyActivity.getLaunchIntent(getContext(),
                            ems_name, ems_mobile, ems_wx, ems_code, ems_address, prize_id), 12);
                    break;
                }
            }
        }
    }

}
