/*
 * Binds home page recommendation entries to RecyclerView rows through the inner create and bind
 * hooks of BaseHeaderRecyclerAdapter. Each row shows an avatar, an optional VIP icon, the nickname
 * and the harem_opv count. A tap opens VisitHaremListActivity for a followed user and
 * VisitUserActivity otherwise.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.base.BaseHeaderRecyclerAdapter;
import com.selralor.dawanjia.model.http.QueryHomePageListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class HomeListAdapter extends BaseHeaderRecyclerAdapter<QueryHomePageListRes.Recommend2> {

    public HomeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onInnerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mAvatarView;
        private ImageView mVipView;
        private TextView mNicknameView;
        private TextView mHaremOpvView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mAvatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mVipView = (ImageView) itemView.findViewById(R.id.iv_vip);
            mNicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            mHaremOpvView = (TextView) itemView.findViewById(R.id.tv_harem_opv);
            itemView.setOnClickListener(this);
        }

        public void bindData(int position) {
            QueryHomePageListRes.Recommend2 item = getInnerItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            // Visibility is set on both branches because rows are recycled; a non-VIP row must
            // hide an icon left visible by an earlier VIP binding.
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
            }
            mNicknameView.setText(item.nickname);
            // harem_opv is converted to text first; passing an int straight to setText would be
            // read as a string resource id.
            mHaremOpvView.setText(String.valueOf(item.harem_opv));
        }

        @Override
        public void onClick(View v) {
            // Looks up the item at click time through getAdapterPosition, so the row's current
            // position is used rather than the one it had at bind time.
            QueryHomePageListRes.Recommend2 item = getInnerItem(getAdapterPosition());
            // Both targets are launched with the item's uid; only is_follow decides which one
            // opens.
            if (item.is_follow) {
                getContext().startActivity(VisitHaremListActivity.getLaunchIntent(getContext(), item.uid));
            } else {
                getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
            }
        }
    }
}
