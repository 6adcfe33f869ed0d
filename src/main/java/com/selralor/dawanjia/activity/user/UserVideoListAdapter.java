/*
 * Binds a user's own short videos into a RecyclerView whose header handling comes from
 * BaseHeaderRecyclerAdapter. Each row shows the like count, a title cut to 20 characters, the
 * author nickname and an animated cover image, plus a checking overlay that is hidden only when
 * the item's state is 1. Taps on a row are forwarded to an optional Callback together with the
 * clicked item.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseHeaderRecyclerAdapter;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class UserVideoListAdapter extends BaseHeaderRecyclerAdapter<QueryUserVideoPageListRes.Sv> {

    /**
     * This is null until setCallback runs, and row taps are ignored while it is null.
     */
    private Callback mCallback;

    public UserVideoListAdapter(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_video_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onInnerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView mGifView;
        private TextView mLikeView;
        private TextView mTitleView;
        private TextView mNicknameView;
        private ViewGroup mCheckingLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mGifView = (SimpleDraweeView) itemView.findViewById(R.id.gifView);
            mLikeView = (TextView) itemView.findViewById(R.id.tv_like);
            mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            mNicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            mCheckingLayout = (ViewGroup) itemView.findViewById(R.id.lyt_checking);
            // The whole row is the click target, and this holder handles the click.
            itemView.setOnClickListener(this);
        }

        public void bindData(int position) {
            QueryUserVideoPageListRes.Sv item = getInnerItem(position);

            // The raw praise count is passed through CommonUtils for display formatting.
            mLikeView.setText(CommonUtils.displayNumWithPinyinUnit(item.praise));
            // Titles are shortened by CommonUtils to 20 characters.
            mTitleView.setText(CommonUtils.ellipsizeText(item.title, 20));
            mNicknameView.setText(item.user.nickname);
            CommonUtils.loadGifImage(mGifView, item.img);
            // Only state 1 hides the checking layout; state 0 and any unlisted value show it.
            switch (item.state) {
                case 1:
                    mCheckingLayout.setVisibility(View.GONE);
                    break;
                case 0:
                default:
                    mCheckingLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, so it reflects
            // the row's current place in the adapter.
            int position = getAdapterPosition();
            QueryUserVideoPageListRes.Sv item = getInnerItem(position);
            if (mCallback != null) {
                mCallback.onItemClick(position, item);
            }
        }
    }

    /**
     * Receives the clicked position and its Sv item.
     */
    public interface Callback {
        void onItemClick(int position, QueryUserVideoPageListRes.Sv item);
    }
}
