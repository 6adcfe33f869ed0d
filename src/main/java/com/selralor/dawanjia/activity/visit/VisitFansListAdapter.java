/*
 * Turns each fan record into a list row with a follow toggle. Tapping elsewhere on the row opens
 * that fan's profile. getView inflates a row once, wraps it with the item selector, and caches a
 * ViewHolder in the view's tag; later calls reuse the holder and only rebind it. Each holder keeps
 * the position it shows, which its click handler uses to find the record. A follow request changes
 * the record's is_follow only on success, and then sets the hosting activity's result to
 * RESULT_OK.
 */
package com.selralor.dawanjia.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.QueryFansPageListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class VisitFansListAdapter extends BaseListAdapter<QueryFansPageListRes.List> {

    /**
     * Takes a BaseActivity rather than a plain Context, because getActivity casts getContext()
     * back to it for progress dialogs and setResult.
     */
    public VisitFansListAdapter(BaseActivity context) {
        super(context);
    }

    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_visit_fans_list, parent, false);
            // The row is wrapped before the holder is made, so the wrapper is the row's click
            // target and carries the tag.
            convertView = renderToFrameLayout(root, R.drawable.list_item_selector);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bound on every call, new or recycled, since a recycled row still shows its previous
        // record.
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * ViewHolder
     */
    class ViewHolder implements View.OnClickListener {

        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private TextView mShenjiaView;
        private TextView mHougongView;
        private TextView mGongxianView; // 贡献
        private ToggleButton mFollowButton;

        /**
         * Rewritten on each bind, so a recycled holder points at whichever record it currently
         * shows.
         */
        private int mPosition; // 数据源的位置

        public ViewHolder(View root) {
            mAvatarView = (ImageView) root.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) root.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) root.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) root.findViewById(R.id.iv_level);
            mVipView = (ImageView) root.findViewById(R.id.iv_vip);
            mShenjiaView = (TextView) root.findViewById(R.id.tv_shenjia);
            mHougongView = (TextView) root.findViewById(R.id.tv_hougong);
            mGongxianView = (TextView) root.findViewById(R.id.tv_gongxian);
            mFollowButton = (ToggleButton) root.findViewById(R.id.btn_follow);

            // One listener serves both the button and the whole row; onClick tells them apart by
            // view id.
            mFollowButton.setOnClickListener(this);
            root.setOnClickListener(this);
        }

        /**
         * 绑定数据
         */
        public void bindData(int position) {
            mPosition = position; // 数据源的位置

            // 绑定数据
            QueryFansPageListRes.List data = getItem(position);

            CommonUtils.loadAvatarImage(mAvatarView, data.avatar);
            mNicknameView.setText(data.nickname);

            // Codes other than 1 and 2 hide the icon. The image is also cleared so a recycled row
            // keeps no earlier icon.
            switch (data.sex) {
                case 1: // 男
                    mSexView.setImageResource(R.drawable.ic_sex_male);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                case 2: // 女
                    mSexView.setImageResource(R.drawable.ic_sex_female);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }

            // 等级
            CommonUtils.loadIconImage(mLevelView, data.grade_img);

            // VIP图标
            if (data.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, data.vip_img);
            } else {
                // The image is cleared as well when hidden, for the same recycled-row reason as
                // the sex icon.
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }

            mShenjiaView.setText("身价:" + data.worth);
            mHougongView.setText("后宫:" + data.harem_num);
            mGongxianView.setText("收成:" + data.harem_opv + "玩豆/时");
            // Sets the toggle to the stored state, overwriting any checked state a recycled button
            // still had.
            mFollowButton.setChecked(data.is_follow);
        }

        @Override
        public void onClick(View v) {
            // Any click not from the follow button comes from the row itself and opens that user's
            // profile by uid.
            if (v.getId() == R.id.btn_follow) {
                requestFollowUser();
            } else {
                Intent intent = VisitUserActivity.getLaunchIntent(getContext(), getItem(mPosition).uid);
                getContext().startActivity(intent);
            }
        }

        private void requestFollowUser() {
            // A ToggleButton flips its own checked state before this listener runs, so the button
            // already shows the requested state here.
            if (Session.getInstance(getContext()).isLogin()) {
                getActivity().showProgressing();

                // The record is captured so the callback updates the record that was clicked, even
                // if the holder is rebound to another position before the response arrives.
                final QueryFansPageListRes.List data = getItem(mPosition);
                // The request asks for the opposite of the stored state; for example, a stored
                // true sends false, which is an unfollow.
                boolean isFollow = !data.is_follow;

                HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, data.uid, isFollow,
                        new HttpListener<FollowUserRes>() {
                            @Override
                            public void onCompleted(FollowUserRes res) {
                                getActivity().dismissProgressing();

                                if (res.getRetCode() == 0) {
                                    // The stored flag changes only after the server agrees, which
                                    // brings it in line with the toggle that flipped on click. The
                                    // message then follows the new value: false becomes true and
                                    // shows the follow-success text.
                                    data.is_follow = !data.is_follow;
                                    // The result lets the screen that launched this activity tell
                                    // that a follow state changed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    CommonUtils.showMessage(getContext(),
                                            data.is_follow ? getContext().getString(R.string.message_follow_success)
                                                    : getContext().getString(R.string.message_follow_cancel_success));
                                } else {
                                    // On failure, the toggle's own flip is undone by restoring the
                                    // state stored in the item, if the row still shows it.
                                    if (getItem(mPosition) == data) {
                                        // The equality check skips the reset when the holder has
                                        // been rebound to a different record during the request.
                                        mFollowButton.setChecked(data.is_follow);
                                    }
                                    CommonUtils.handleBusinessError(getContext(), res, null);
                                }
                            }
                        });
            } else {
                // When not logged in, no request is sent and the toggle is reset to the stored
                // state, undoing its click flip.
                mFollowButton.setChecked(getItem(mPosition).is_follow);
            }
        }

    }// end ViewHolder class

}
