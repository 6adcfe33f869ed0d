/*
 * Adapts the recommend list for the ListView in HaremAddActivity and renders each user's avatar,
 * nickname, sex, level, VIP badge and figures. Each row's ViewHolder records the position it is
 * bound to. Taps on the avatar open that user's visit page. Taps on the row or on the bring button
 * go to the Callback with that position.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryHaremListByRecommendRes;
import com.selralor.dawanjia.util.CommonUtils;

public class HaremAddAdapter extends BaseListAdapter<QueryHaremListByRecommendRes.Recommend> {

    private Callback mCallback;

    public HaremAddAdapter(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int getTrueCount() {
        return super.getCount();
    }

    @Override
    public int getCount() {
        // Reports at least 1 so getView is still called once with no data, and getView answers
        // that call with a bare View as a placeholder.
        return Math.max(getTrueCount(), 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getTrueCount() == 0) {
            return new View(getContext());
        }

        ViewHolder viewHolder = null;
        // The placeholder has no ViewHolder tag, so the instanceof check forces a freshly inflated
        // row when a placeholder is offered for reuse.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_harem_add_list, parent, false);
            // The holder and tag go on the wrapper returned by renderToFrameLayout, because that
            // wrapper is the view handed back to the ListView.
            convertView = renderToFrameLayout(view, R.drawable.list_item_selector);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    public interface Callback {
        void onBringIntoHaremClick(int position);
    }

    class ViewHolder implements View.OnClickListener {
        /**
         * Rewritten on every bind because holders are recycled across positions; onClick reads it
         * to find the current item.
         */
        private int mPosition;

        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;

        private TextView mShenjiaView;
        private TextView mHougongView;
        private TextView mHougongchanzhiView;

        public ViewHolder(View convertView) {
            mAvatarView = convertView.findViewById(R.id.iv_avatar);
            mNicknameView = convertView.findViewById(R.id.tv_nickname);
            mSexView = convertView.findViewById(R.id.iv_sex);
            mLevelView = convertView.findViewById(R.id.iv_level);
            mVipView = convertView.findViewById(R.id.iv_vip);

            mShenjiaView = convertView.findViewById(R.id.tv_shenjia);
            mHougongView = convertView.findViewById(R.id.tv_hougong);
            mHougongchanzhiView = convertView.findViewById(R.id.tv_hougongchanzhi);

            mAvatarView.setOnClickListener(this);
            convertView.findViewById(R.id.btn_bringinto_harem).setOnClickListener(this);

            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;

            QueryHaremListByRecommendRes.Recommend item = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);

            // 1男 2女，其余不显示
            switch (item.sex) {
                case 1:
                    mSexView.setImageResource(R.drawable.ic_sex_male);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mSexView.setImageResource(R.drawable.ic_sex_female);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Clearing the image matters because a recycled row may still hold the
                    // previous user's sex icon.
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }

            CommonUtils.loadIconImage(mLevelView, item.grade_img);

            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                // Cleared so that a recycled row does not keep the previous user's VIP image.
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }

            mShenjiaView.setText("身价:" + item.worth);
            mHougongView.setText("后宫:" + item.harem_num);
            mHougongchanzhiView.setText("产出:" + item.opv + "玩豆/时");
        }

        @Override
        public void onClick(View v) {
            QueryHaremListByRecommendRes.Recommend recommend = getItem(mPosition);
            String userid = recommend.uid;

            switch (v.getId()) {
                case R.id.iv_avatar:
                    getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), userid));
                    break;
                // Both the bring button and the row itself land here, so either one opens the
                // bring window through the callback.
                default:
                    if (mCallback != null) {
                        mCallback.onBringIntoHaremClick(mPosition);
                    }
                    break;
            }
        }
    }
}
