/*
 * Shows purchasable VIP plan entries in a list and reports which plan a tapped row refers to.
 * getView reuses or builds a row, wraps the inflated layout with renderToFrameLayout and the list
 * item selector, and caches a ViewHolder in the view's tag. bindData fills the name, the recommend
 * badge and the formatted price. Each holder is the click listener of its own row, so a tap looks
 * up the item at the holder's last bound position and passes it to the Callback set through
 * setCallback. Taps made before a callback is set do nothing.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.GetVipOptionsRes;
import com.selralor.dawanjia.util.FormatUtils;

public class VipOptionAdapter extends BaseListAdapter<GetVipOptionsRes.Meal> {

    private Callback mCallback;

    public VipOptionAdapter(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_vip_option, parent, false);
            // The holder is built on the wrapped view rather than v, so the tag and the click
            // listener sit on the view the list actually receives and recycles.
            convertView = renderToFrameLayout(v, R.drawable.list_item_selector);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        private TextView mNameView;
        private TextView mRecommendView;
        private TextView mPriceView;

        private int mPosition;

        public ViewHolder(View convertView) {
            mNameView = (TextView) convertView.findViewById(R.id.tv_name);
            mRecommendView = (TextView) convertView.findViewById(R.id.tv_recommend);
            mPriceView = (TextView) convertView.findViewById(R.id.tv_prize);

            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            // Stored so onClick resolves the item this row shows now, since a recycled row is
            // rebound to other positions.
            mPosition = position;

            GetVipOptionsRes.Meal item = getItem(position);
            mNameView.setText(item.name);
            // GONE rather than INVISIBLE lets the row give up the badge's space for plans that are
            // not recommended.
            mRecommendView.setVisibility(item.recommend ? View.VISIBLE : View.GONE);
            mPriceView.setText(FormatUtils.formatMoneyMaybeKeeyFen(item.price) + "玩币");
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                GetVipOptionsRes.Meal item = getItem(mPosition);
                mCallback.onBuyVip(item);
            }
        }
    }

    /**
     * Implemented by the screen that starts the purchase; it receives the Meal of the tapped row.
     */
    public interface Callback {
        void onBuyVip(GetVipOptionsRes.Meal item);
    }
}
