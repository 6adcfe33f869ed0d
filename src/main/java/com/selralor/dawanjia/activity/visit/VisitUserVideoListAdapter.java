/*
 * Binds a visited user's short videos behind BaseHeaderRecyclerAdapter and caps how many are shown
 * when neither mIsHarem nor mIsMyself is set. In that limited mode getInnerCount returns at most
 * getWatchLimit() items. The item at the last allowed position shows a lock overlay with the
 * uploader's avatar. Clicks go through Callback with the same lock flag, so the owner decides
 * whether to play or to prompt. Both flags should be set before binding, because the count and the
 * lock state are computed from them at bind time.
 */
package com.selralor.dawanjia.activity.visit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseHeaderRecyclerAdapter;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class VisitUserVideoListAdapter extends BaseHeaderRecyclerAdapter<QueryUserVideoPageListRes.Sv> {

    private boolean mIsHarem;
    private boolean mIsMyself;
    private Callback mCallback;

    public VisitUserVideoListAdapter(Context context) {
        super(context);
    }

    public void setIsHarem(boolean isHarem) {
        mIsHarem = isHarem;
    }

    public void setIsMyself(boolean isMyself) {
        mIsMyself = isMyself;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Limited unless either flag is true; both start false, so a new adapter starts limited.
     */
    public boolean isWatchLimited() {
        return !mIsHarem && !mIsMyself;
    }

    /**
     * Fixed cap of 4: with 10 loaded videos, a limited adapter reports 4 items and locks position
     * 3.
     */
    public int getWatchLimit() {
        return 4;
    }

    @Override
    public int getInnerCount() {
        // A null data list counts as 0. With 2 items in limited mode it returns min(2, 4) = 2, and
        // no item is locked because position 3 does not exist. Unlimited mode uses the base count.
        return isWatchLimited() ? Math.min(getDataList() == null ? 0 : getDataList().size(), getWatchLimit()) : super.getInnerCount();
    }

    @Override
    public RecyclerView.ViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_visit_user_video_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onInnerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).bindData(position);
    }

    public interface Callback {

        /**
         * isLock tells the receiver whether the tapped item was the locked slot.
         */
        void onItemClick(int position, QueryUserVideoPageListRes.Sv data, boolean isLock);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView mGifView;
        private TextView mLikeView;
        private TextView mTitleView;
        private TextView mNicknameView;
        private ViewGroup mLockLayout;
        private ImageView mAvatarView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mGifView = (SimpleDraweeView)itemView.findViewById(R.id.gifView);
            mLikeView = (TextView)itemView.findViewById(R.id.tv_like);
            mTitleView = (TextView)itemView.findViewById(R.id.tv_title);
            mNicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            mLockLayout = (ViewGroup)itemView.findViewById(R.id.lyt_lock);
            mAvatarView = (ImageView)itemView.findViewById(R.id.iv_avatar);

            itemView.setOnClickListener(this);
        }

        public void bindData(int position) {
            QueryUserVideoPageListRes.Sv item = getInnerItem(position);
            mLikeView.setText(CommonUtils.displayNumWithPinyinUnit(item.praise));
            // Titles are shortened through ellipsizeText with a limit of 20.
            mTitleView.setText(CommonUtils.ellipsizeText(item.title, 20));
            mNicknameView.setText(item.user.nickname);
            CommonUtils.loadGifImage(mGifView, item.img);
            // The last visible item is locked when watching is limited
            boolean isLock = isWatchLimited() && position == getWatchLimit() - 1;
            if (isLock) {
                mLockLayout.setVisibility(View.VISIBLE);
                // The avatar is loaded only for the locked item; for other items the lock layout
                // is hidden and the image view is left untouched.
                CommonUtils.loadAvatarImage(mAvatarView, item.user.avatar);
            } else {
                mLockLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Recomputes the lock flag with the same rule as bindData, so the click matches what
            // was drawn.
            int position = getAdapterPosition();
            QueryUserVideoPageListRes.Sv item = getInnerItem(position);
            boolean isLock = isWatchLimited() && position == getWatchLimit() - 1;
            // Without a callback the click is ignored.
            if (mCallback != null) {
                mCallback.onItemClick(position, item, isLock);
            }
        }

    }

}
