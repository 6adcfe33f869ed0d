/*
 * Binds ranking entries to list rows in three layouts chosen by position: the top entry, the
 * second and third entries, and all later ones. Each layout has its own holder class. The holder
 * binds the entry, opens the user's visit page on click and sends a follow or unfollow request
 * from its toggle button. A follow request changes the shared ChartBean only after the server
 * returns code 0. The optional Callback is told when a request starts and when its response
 * arrives, so a host can react around it.
 */
package com.selralor.dawanjia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ChartBean;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 排行榜
 */
public class ChartListAdapter extends BaseListAdapter<ChartBean> {
    /**
     * Type values must stay between 0 and getViewTypeCount() minus one, because ListView uses them
     * as indexes into its recycle bins.
     */
    private static final int VIEW_TYPE_1ST = 0;
    private static final int VIEW_TYPE_2ND_3RD = 1;
    private static final int VIEW_TYPE_4TH_AFTER = 2;

    /**
     * Optional; every holder checks it for null before calling it.
     */
    private Callback mCallback;

    public ChartListAdapter(BaseActivity context) {
        super(context);
    }

    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values that getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the top layout, positions 1 and 2 get the second layout, and position 3
        // onward gets the third; for example, position 5 is type 2.
        if (position == 0) {
            return VIEW_TYPE_1ST;
        } else if (position >= 1 && position <= 2) {
            return VIEW_TYPE_2ND_3RD;
        } else {
            return VIEW_TYPE_4TH_AFTER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_1ST: {
                ViewHolder1 viewHolder1;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_list_for_1st,
                            parent, false);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                } else {
                    // ListView recycles views by view type, so a reused view here carries the
                    // ViewHolder1 that was set when it was created.
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                }

                viewHolder1.bindData(position);
                break;
            }
            case VIEW_TYPE_2ND_3RD: {
                ViewHolder2_3 viewHolder2_3;
                if (convertView == null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_list_for_2nd_3rd,
                            parent, false);
                    // Rows of the second and third types are wrapped in a frame with the list item
                    // selector, while the top row is not. The holder is built from the returned
                    // view, so its lookups and the row click listener use the wrapper.
                    convertView = renderToFrameLayout(view, R.drawable.list_item_selector);
                    viewHolder2_3 = new ViewHolder2_3(convertView);
                    convertView.setTag(viewHolder2_3);
                } else {
                    viewHolder2_3 = (ViewHolder2_3) convertView.getTag();
                }

                viewHolder2_3.bindData(position);
                break;
            }
            case VIEW_TYPE_4TH_AFTER: {
                ViewHolder4 viewHolder4;
                if (convertView == null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_list_for_4th_after,
                            parent, false);
                    convertView = renderToFrameLayout(view, R.drawable.list_item_selector);
                    viewHolder4 = new ViewHolder4(convertView);
                    convertView.setTag(viewHolder4);
                } else {
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                }

                viewHolder4.bindData(position);
                break;
            }
        }
        // Each of the three branches assigns convertView before this return.
        return convertView;
    }

    /**
     * Holds the top row; unlike the other holders, only the avatar and the follow button respond
     * to clicks here.
     */
    class ViewHolder1 implements View.OnClickListener {

        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private TextView mCityView;
        private ToggleButton mFollowButton;

        /**
         * Position last bound; click handlers read the entry through it, so they act on whatever
         * the row currently shows.
         */
        private int mPosition;

        public ViewHolder1(View convertView) {
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
            mCityView = (TextView) convertView.findViewById(R.id.tv_city);
            mFollowButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);

            mFollowButton.setOnClickListener(this);
            mAvatarView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            ChartBean item = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);
            // Sex 1 and 2 select the male or female icon; any other value clears and hides the
            // icon, so a recycled row shows nothing stale.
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
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }
            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            mCityView.setText(item.city);

            // Set on every bind, because a recycled row still shows the previous entry's follow
            // state.
            mFollowButton.setChecked(item.is_follow);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_follow) {
                // By the time this runs, the ToggleButton has already flipped its own checked
                // state.
                requestFollowUser();
            } else if (v.getId() == R.id.iv_avatar) {
                ChartBean item = getItem(mPosition);
                getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
            }
        }

        /**
         * For signed-out users the click is undone by restoring the toggle to the entry's stored
         * state, and no request is sent.
         */
        private void requestFollowUser() {
            if (!Session.getInstance(getContext()).isLogin()) {
                mFollowButton.setChecked(getItem(mPosition).is_follow);
                return;
            }

            // onFollowStart fires only for requests that are actually sent, pairing it with the
            // onFollowCompleted in the response callback.
            if (mCallback != null) {
                mCallback.onFollowStart();
            }
            // Captured here because mPosition may be rebound to another row before the response
            // returns.
            final ChartBean item = getItem(mPosition);
            // Asks for the opposite of the stored state; for example, is_follow false sends true
            // to follow.
            boolean newFollowState = !item.is_follow;
            HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, item.uid, newFollowState,
                    new HttpListener<FollowUserRes>() {
                        @Override
                        public void onCompleted(FollowUserRes res) {
                            if (mCallback != null) {
                                mCallback.onFollowCompleted();
                            }
                            // The item captured when the request was sent is updated, even if the
                            // holder has been rebound since.
                            if (res.getRetCode() == 0) {
                                // Flipping the stored flag brings the model in line with the
                                // toggle the click already flipped, and the toast wording is
                                // chosen from the new value.
                                item.is_follow = !item.is_follow;
                                CommonUtils.showMessage(getContext(), item.is_follow ? getContext().getString(R.string
                                        .message_follow_success) : getContext().getString(R.string.message_follow_cancel_success));
                            } else {
                                // 恢复被勾选的状态
                                if (mPosition < getCount() && getItem(mPosition) == item) {
                                    // Reverted only if the holder still shows this entry at a
                                    // valid position; a rebound row already got its correct state
                                    // from bindData.
                                    mFollowButton.setChecked(item.is_follow);
                                }
                                CommonUtils.handleBusinessError(getContext(), res, null);
                            }
                        }
                    });
        }
    }

    /**
     * Holds the rows at positions 1 and 2, which show a rank medal image and a VIP badge; a click
     * anywhere on the row opens the user's page.
     */
    class ViewHolder2_3 implements View.OnClickListener {

        private ImageView mNoImageView;
        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private ToggleButton mFollowButton;

        private int mPosition;

        public ViewHolder2_3(View convertView) {
            mNoImageView = (ImageView) convertView.findViewById(R.id.iv_no);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
            mVipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            mFollowButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);

            mFollowButton.setOnClickListener(this);
            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            ChartBean item = getItem(position);
            // Only positions 1 and 2 reach this holder, so these two cases cover every row of this
            // type.
            if (position == 1) {
                mNoImageView.setImageResource(R.drawable.ic_chart_2nd);
            } else if (position == 2) {
                mNoImageView.setImageResource(R.drawable.ic_chart_3rd);
            }
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);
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
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }
            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            // For non-VIP entries the badge is hidden and cleared, so a recycled row does not keep
            // an earlier badge.
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }

            mFollowButton.setChecked(item.is_follow);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_follow) {
                requestFollowUser();
            } else {
                ChartBean item = getItem(mPosition);
                getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
            }
        }

        /**
         * Same flow as the top row: undo the click when signed out, otherwise send the toggled
         * state and update the captured entry on success.
         */
        private void requestFollowUser() {
            if (!Session.getInstance(getContext()).isLogin()) {
                mFollowButton.setChecked(getItem(mPosition).is_follow);
                return;
            }

            if (mCallback != null) {
                mCallback.onFollowStart();
            }
            final ChartBean item = getItem(mPosition);
            boolean newFollowState = !item.is_follow;
            HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, item.uid, newFollowState,
                    new HttpListener<FollowUserRes>() {
                        @Override
                        public void onCompleted(FollowUserRes res) {
                            if (mCallback != null) {
                                mCallback.onFollowCompleted();
                            }

                            // Only return code 0 counts as success; any other code restores the
                            // toggle and passes the response to the shared error handler.
                            if (res.getRetCode() == 0) {
                                item.is_follow = !item.is_follow;
                                CommonUtils.showMessage(getContext(), item.is_follow ? getContext().getString(R.string
                                        .message_follow_success) : getContext().getString(R.string.message_follow_cancel_success));
                            } else {
                                // 恢复被勾选的状态
                                if (mPosition < getCount() && getItem(mPosition) == item) {
                                    mFollowButton.setChecked(item.is_follow);
                                }
                                CommonUtils.handleBusinessError(getContext(), res, null);
                            }
                        }
                    });
        }
    }

    /**
     * Holds rows from position 3 onward, where the rank is shown as text instead of an image.
     */
    class ViewHolder4 implements View.OnClickListener {

        private TextView mNoTextView;
        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private ToggleButton mFollowButton;

        private int mPosition;

        public ViewHolder4(View convertView) {
            mNoTextView = (TextView) convertView.findViewById(R.id.tv_no);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
            mVipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            mFollowButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);

            mFollowButton.setOnClickListener(this);
            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            ChartBean item = getItem(position);
            // Rank is one-based, so position 3 shows 4.
            mNoTextView.setText(String.valueOf(position + 1));
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);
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
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }
            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }

            mFollowButton.setChecked(item.is_follow);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_follow) {
                requestFollowUser();
            } else {
                ChartBean item = getItem(mPosition);
                getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
            }
        }

        /**
         * Same flow as the other holders: the signed-out check, then the Callback start, then the
         * request using the entry captured at click time.
         */
        private void requestFollowUser() {
            if (!Session.getInstance(getContext()).isLogin()) {
                mFollowButton.setChecked(getItem(mPosition).is_follow);
                return;
            }

            if (mCallback != null) {
                mCallback.onFollowStart();
            }
            final ChartBean item = getItem(mPosition);
            boolean newFollowState = !item.is_follow;
            HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, item.uid, newFollowState,
                    new HttpListener<FollowUserRes>() {
                        @Override
                        public void onCompleted(FollowUserRes res) {
                            if (mCallback != null) {
                                mCallback.onFollowCompleted();
                            }

                            // On code 0 the captured entry's flag is flipped; otherwise the toggle
                            // is restored only if this holder still shows that entry.
                            if (res.getRetCode() == 0) {
                                item.is_follow = !item.is_follow;
                                CommonUtils.showMessage(getContext(), item.is_follow ? getContext().getString(R.string
                                        .message_follow_success) : getContext().getString(R.string.message_follow_cancel_success));
                            } else {
                                // 恢复被勾选的状态
                                if (mPosition < getCount() && getItem(mPosition) == item) {
                                    mFollowButton.setChecked(item.is_follow);
                                }
                                CommonUtils.handleBusinessError(getContext(), res, null);
                            }
                        }
                    });
        }
    }

    /**
     * Lets the host react around each follow request; neither method is called when the user is
     * signed out, since no request is sent then.
     */
    public interface Callback {
        void onFollowStart();  // 在调接口前调用

        void onFollowCompleted();  // 在调接口完成后调用
    }
}
