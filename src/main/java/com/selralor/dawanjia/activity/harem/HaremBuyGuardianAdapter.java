/*
 * Adapts purchasable guardian props for a RecyclerView, with two row kinds: a prop whose id is
 * empty gets an add placeholder, and the rest get a full card. All cards share one load status,
 * set through setStatus and read on bind. That status decides the buy button's text and whether
 * the card is clickable. A card tap calls onBuyClick after a successful load or onReload after a
 * failed one, and does nothing while loading. setItemWidth has to come before rows are created,
 * because each holder applies the width once in its constructor.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseRecyclerAdapter;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class HaremBuyGuardianAdapter extends BaseRecyclerAdapter<QueryBuyGuardianListRes.Prop> {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILURE = 3;

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_ADD = 1;

    /**
     * One status serves every card. setStatus only stores it, so cards that are already bound keep
     * showing the old state until they are bound again.
     */
    private int mStatus = STATUS_LOADING;
    private Callback mCallback;

    private int mItemWidth;

    public HaremBuyGuardianAdapter(Context context) {
        super(context);
    }

    public void setItemWidth(int width) {
        mItemWidth = width;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either id yields the add
        // placeholder.
        return TextUtils.isEmpty(getItem(position).id) ? VIEW_TYPE_ADD : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                holder = new NormalViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_harem_guardian_for_normal, parent, false));
                break;
            case VIEW_TYPE_ADD:
                holder = new WaitViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_harem_guardian_for_add, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so only cards are bound.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bindData(position);
        }
    }

    public interface Callback {
        void onBuyClick(QueryBuyGuardianListRes.Prop prop);

        void onReload();
    }

    public class WaitViewHolder extends RecyclerView.ViewHolder {

        public WaitViewHolder(View itemView) {
            super(itemView);
            // mItemWidth is copied into the layout params at creation, before the first layout
            // pass, so placeholders and cards share the same width.
            itemView.findViewById(R.id.root).getLayoutParams().width = mItemWidth;
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup rootView;

        private ImageView mNameView;
        private ImageView mCharacterView;
        private TextView mDescView;

        private TextView mBuyButton;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            mNameView = itemView.findViewById(R.id.iv_name);
            mCharacterView = itemView.findViewById(R.id.iv_character);
            mDescView = itemView.findViewById(R.id.tv_desc);
            mBuyButton = itemView.findViewById(R.id.btn_buy);

            rootView.getLayoutParams().width = mItemWidth;
            rootView.setOnClickListener(this);
        }

        public void bindData(int position) {
            QueryBuyGuardianListRes.Prop item = getItem(position);

            // Only the ids gongnv and zongguan have a name image; any other id clears it, so a
            // recycled card shows none.
            if (TextUtils.equals(item.id, "gongnv")) {
                mNameView.setImageResource(R.drawable.harem_guardian_name_gongnv);
            } else if (TextUtils.equals(item.id, "zongguan")) {
                mNameView.setImageResource(R.drawable.harem_guardian_name_zongguan);
            } else {
                mNameView.setImageDrawable(null);
            }

            CommonUtils.loadImageWithoutLoading(mCharacterView, item.img);
            mDescView.setText(item.note);

            // Applies the shared status at bind time, which is how a later setStatus reaches each
            // card.
            updateStatus(mStatus);
        }

        public void updateStatus(int status) {
            // A status other than the three constants leaves the button text and the clickability
            // as they were.
            switch (status) {
                case STATUS_LOADING:
                    mBuyButton.setText("加载中");
                    // Not clickable while loading, so in this state taps do not reach onClick.
                    rootView.setClickable(false);
                    break;
                case STATUS_LOAD_SUCCESS:
                    // The price is read from the item at the holder's current adapter position,
                    // e.g. num 200 shows "200玩币".
                    QueryBuyGuardianListRes.Prop item = getItem(getAdapterPosition());
                    mBuyButton.setText(item.num + "玩币");
                    rootView.setClickable(true);
                    break;
                case STATUS_LOAD_FAILURE:
                    mBuyButton.setText("重新加载");
                    rootView.setClickable(true);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The item is looked up at click time through getAdapterPosition, so it follows the
            // holder if items have moved since binding.
            QueryBuyGuardianListRes.Prop item = getItem(getAdapterPosition());

            if (v.getId() == R.id.root
                    && mCallback != null) {
                // Only a successful load buys and only a failed one reloads; the loading state
                // calls neither.
                if (mStatus == STATUS_LOAD_SUCCESS) {
                    mCallback.onBuyClick(item);
                } else if (mStatus == STATUS_LOAD_FAILURE) {
                    mCallback.onReload();
                }
            }
        }
    }
}
