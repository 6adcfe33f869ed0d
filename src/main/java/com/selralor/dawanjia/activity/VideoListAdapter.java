/*
 * Binds a list of video items to flippable cards inside a header-aware RecyclerView adapter. Each
 * card has a front and a back face. bindData fills the back face from the current data list, and
 * fills the front face from a separately kept copy of an earlier list, so a flip turns old content
 * into new. rotate or rotate2 starts the flip, and mPlayAnimations chooses the image loader and
 * whether the front face is hidden. Taps reach the Callback, split by the tapped view's id.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.anim.FlipAnimation2;
import com.selralor.dawanjia.anim.Rotatable;
import com.selralor.dawanjia.base.BaseHeaderRecyclerAdapter;
import com.selralor.dawanjia.model.http.QueryVideoListRes;
import com.selralor.dawanjia.model.http.QueryVideoListRes.Sv;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseHeaderRecyclerAdapter<QueryVideoListRes.Sv> {

    /**
     * Receives click events; while null, taps do nothing.
     */
    private Callback mCallback;

    public interface Callback {
        void onItemClick(int position, Sv data);
        void onImBtnClick(int position, Sv data);
    }

    /**
     * When true, bind hides the front face, skips the front image and loads the back image with
     * the animated loader; every setDataList call resets it to false.
     */
    private boolean mPlayAnimations;
    /**
     * Earlier items shown on the front faces, read by inner position, so it must line up index by
     * index with the current list.
     */
    private List<Sv> mFontDataList = new ArrayList<>();
    /**
     * Counts setDataList calls but stops at 3; only setLoadSize moves it afterwards.
     */
    int loadSize = 0;

    public VideoListAdapter(Context context) {
        super(context);
    }

    public void setPlayAnimations(boolean playAnimations) {
        mPlayAnimations = playAnimations;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the front list with a copy of the current items; calling it before setDataList
     * makes the fronts show the outgoing page. A null list leaves it empty.
     */
    public void backupFontDataList() {
        mFontDataList.clear();
        List<Sv> dataList = getDataList();
        if (dataList != null) {
            mFontDataList.addAll(dataList);
        }
    }

    /**
     * Appends without clearing, so two calls double the entries and shift later indexes.
     */
    public void setFontDataList(List<Sv> dataList) {
        mFontDataList.addAll(dataList);
    }

    /**
     * Index 0 of each array is the front-face view and index 1 its back-face twin.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mTargetView;

        private View mFontView;
        private SimpleDraweeView mGifView;
        private TextView mTitleView;
        private TextView mNicknameView;
        private TextView mLikeView;
        private View mImView;

        private View mBackView;
        private SimpleDraweeView mGifView2;
        private TextView mTitleView2;
        private TextView mNicknameView2;
        private TextView mLikeView2;
        private View mImView2;

        private Rotatable mRotatable;
        private SimpleDraweeView[] mGifViews;
        private TextView[] mTitleViews;
        private TextView[] mNicknameViews;
        private TextView[] mLikeViews;
        private View[] mImViews;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTargetView = itemView.findViewById(R.id.targetView);
            mFontView = itemView.findViewById(R.id.fontView);
            mBackView = itemView.findViewById(R.id.backView);

            // Both faces reuse the same child ids, so each lookup is scoped to its face root to
            // get two distinct views.
            mGifView = (SimpleDraweeView) mFontView.findViewById(R.id.gifView);
            mGifView2 = (SimpleDraweeView) mBackView.findViewById(R.id.gifView);
            mGifViews = new SimpleDraweeView[] {mGifView, mGifView2};

            mTitleView = (TextView) mFontView.findViewById(R.id.tv_title);
            mTitleView2 = (TextView) mBackView.findViewById(R.id.tv_title);
            mTitleViews = new TextView[] {mTitleView, mTitleView2};

            mNicknameView = (TextView) mFontView.findViewById(R.id.tv_nickname);
            mNicknameView2 = (TextView) mBackView.findViewById(R.id.tv_nickname);
            mNicknameViews = new TextView[] {mNicknameView, mNicknameView2};

            mLikeView = (TextView) mFontView.findViewById(R.id.tv_like);
            mLikeView2 = (TextView) mBackView.findViewById(R.id.tv_like);
            mLikeViews = new TextView[] {mLikeView, mLikeView2};

            mImView = mFontView.findViewById(R.id.tv_im);
            mImView2 = mBackView.findViewById(R.id.tv_im);
            mImViews = new View[] {mImView, mImView2};


            itemView.setOnClickListener(this);
            mImView2.setOnClickListener(this);
        }

        /**
         * The back face always shows this position's item; the front face is refreshed only when
         * the front list has an entry at the inner index.
         */
        public void bindData(int position) {
            Sv item = getInnerItem(position);
            // The title is cut by ellipsizeText with limit 20, and the like icon sits 2 px lower
            // here than the 1 px used on the front face.
            mTitleView2.setText(CommonUtils.ellipsizeText(item.title, 20));
            mNicknameView2.setText(item.user.nickname);
            mLikeView2.setText(String.valueOf(item.praise));
            setLIco(mLikeView2, R.drawable.ic_like2, 2);
            setSexIco(item.user.sex, mNicknameView2);
            if (!mPlayAnimations) {
                CommonUtils.loadGifImage3(mGifView2, item.img, 600);
            }

            Sv fontItem = null;
            int position2 = getInnerPosition(position);
            // With 10 saved items and 20 new ones, inner positions 10 to 19 skip setFontView, so a
            // recycled front keeps whatever it last showed.
            if(mFontDataList.size() > position2) {
                fontItem = mFontDataList.get(position2);
                setFontView(fontItem);
            }

            // The back image is loaded here with loadGifImage, and the front face is hidden so the
            // card shows the new item at once.
            if (mPlayAnimations) {
                CommonUtils.loadGifImage(mGifView2, item.img);
                mFontView.setVisibility(View.GONE);
                mBackView.setVisibility(View.VISIBLE);
            }
        }

        private void setFontView(Sv fontItem) {
            mTitleView.setText(CommonUtils.ellipsizeText(fontItem.title, 20));
            mNicknameView.setText(fontItem.user.nickname);
            mLikeView.setText(String.valueOf(fontItem.praise));
            setLIco(mLikeView, R.drawable.ic_like2);
            setSexIco(fontItem.user.sex, mNicknameView);
            if (!mPlayAnimations) {
                CommonUtils.loadGifImage2(mGifView, fontItem.img);
            }
        }

        /**
         * Acts only on the back image, and does nothing while its controller or animatable is
         * absent.
         */
        public void animStop() {
            if (mGifViews.length == 2 && mGifViews[1] != null
                    && mGifViews[1].getController() != null
                    && mGifViews[1].getController().getAnimatable() != null) {

                mGifViews[1].getController().getAnimatable().stop();
            }
        }

        public void animStart() {
            if (mGifViews.length == 2 && mGifViews[1] != null
                    && mGifViews[1].getController() != null
                    && mGifViews[1].getController().getAnimatable() != null) {

                mGifViews[1].getController().getAnimatable().start();
            }
        }

        /**
         * Only 1 picks the male icon; every other value, 0 included, picks the female one.
         */
        private void setSexIco(int sex, TextView textView) {
            if (sex == 1) {
                setLIco(textView, R.drawable.ic_sex_male);
            } else {
                setLIco(textView, R.drawable.ic_sex_female);
            }
        }

        private void setLIco(TextView textView, int rid) {
            setLIco(textView,rid,1);
        }

        // Sets a left compound drawable shifted down by x pixels
        private void setLIco(TextView textView, int rid, int x) {
            Drawable drawable= getContext().getResources().getDrawable(rid);
            // Top and bottom are both offset by x, so the size stays the minimum size; x=2 on a
            // 20x20 icon gives bounds (0,2,20,22). setCompoundDrawables uses these bounds as
            // given.
            drawable.setBounds(0, x, drawable.getMinimumWidth(), drawable.getMinimumHeight() + x);
            textView.setCompoundDrawables(drawable, null, null, null);
        }

        /**
         * Any earlier Rotatable is dropped so that only one drives the card.
         */
        public void rotate() {
            if (mRotatable != null) {
                mRotatable.drop();
            }
            // The back face is turned -180 on Y first, so it faces forward once the card turns
            // over.
            ViewHelper.setRotationY(mBackView, -180);
            if (mTargetView != null) {
                Rotatable.Builder builder = new Rotatable.Builder(mTargetView)
                        .sides(R.id.fontView, R.id.backView)
                        .direction(2)
                        .rotationScale(0.6f);
                mRotatable = builder.build();
                // Touch is switched off, so only this call turns the card.
                mRotatable.setTouchEnable(false);

                mRotatable.rotate(2, 180, 1500);
            }
        }

        /**
         * Builds a new FlipAnimation2 on each call and does not drop the Rotatable.
         */
        public void rotate2() {
            FlipAnimation2 flipAnimation2 = new FlipAnimation2(getContext(), mTargetView, mBackView, mFontView);
            flipAnimation2.flipCard();
        }

        @Override
        public void onClick(View v) {
            // Callbacks get this adapter position, while getInnerItem resolves the item from it.
            int position = getAdapterPosition();
            Sv item = getInnerItem(position);
            if (mCallback != null) {
                // Both faces' im views share this id, but only the back one has this listener.
                if (v.getId() == R.id.tv_im) {
                    mCallback.onImBtnClick(position, item);
                } else {
                    mCallback.onItemClick(position, item);
                }
            }
        }
    }

    @Override
    public void setDataList(List<Sv> dataList) {
        // Clearing the flag makes the next binds use the static loaders for the new list.
        super.setDataList(dataList);
        mPlayAnimations = false;
        if(loadSize < 3) {
            loadSize ++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onInnerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(position);
    }

    public int getLoadSize() {
        return loadSize;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }
}
