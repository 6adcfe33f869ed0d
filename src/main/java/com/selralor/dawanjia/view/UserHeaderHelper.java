/*
 * Binds a user header view (avatar, nickname, level icon and follow button) to data and handles
 * the follow action. The follow button holds two stacked labels, "not followed" and "followed".
 * After a successful follow, the labels slide up and the button then hides. The button is hidden
 * for the user's own profile. A Callback reports avatar taps and successful follow changes.
 * setUserId must be called before the follow button is tapped, because the request sends mUserid.
 */
package com.selralor.dawanjia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 用户头部帮助类
 */
public class UserHeaderHelper implements View.OnClickListener {

    private Activity mActivity;
    private Callback mCallback;

    private ImageView mAvatarView;
    private TextView mNicknameView;
    private ImageView mLevelView;
    private View mFollowButton;
    private View mHasnotFollowedView;
    private View mHasFollowedView;

    private String mUserid;
    /**
     * Local follow state; it changes only after the server confirms, and each request asks for the
     * opposite of this value.
     */
    private boolean mFollowed;

    /**
     * The header view must contain every id looked up here, or the listener calls below will fail.
     */
    private UserHeaderHelper(Activity activity, View headerView) {
        mActivity = activity;

        mAvatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        mNicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
        mLevelView = (ImageView) headerView.findViewById(R.id.iv_level);
        mFollowButton = headerView.findViewById(R.id.btn_follow);
        mHasnotFollowedView = headerView.findViewById(R.id.hasnot_followed);
        mHasFollowedView = headerView.findViewById(R.id.has_followed);

        mAvatarView.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
    }


    /**
     * 初始化{@link UserHeaderHelper}
     *
     * @param activity
     * @param headerView 包含头部内容的布局
     */
    public static UserHeaderHelper init(Activity activity, int headerView) {
        return new UserHeaderHelper(activity, activity.findViewById(headerView));

    }

    /**
     * 初始化{@link UserHeaderHelper}
     *
     * @param activity
     * @param headerView 包含头部内容的布局
     */
    public static UserHeaderHelper init(Activity activity, View headerView) {
        return new UserHeaderHelper(activity, headerView);
    }

    public void setUserId(String userId) {
        mUserid = userId;
        // The button is hidden for the user's own id, so nobody can follow themselves.
        if (CommonUtils.isMyself(mActivity, userId)) {
            hideFollowButton();
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
        }
    }

    public void setAvatarView(String avatarUrl) {
        CommonUtils.loadAvatarImage(mAvatarView, avatarUrl);
    }

    public void setNicknameView(String nickname) {
        mNicknameView.setText(nickname);
    }

    public void setLevelView(String levelUrl) {
        CommonUtils.loadIconImage(mLevelView, levelUrl);
    }

    /**
     * 设置关注按钮状态
     *
     * @param followed
     */
    public void setFollowButton(boolean followed) {
        // Unlike updateFollowStatus, this sets only visibility and scroll and leaves the labels'
        // translations as they are.
        mFollowed = followed;
        if (followed) {
            hideFollowButton();
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
            mFollowButton.scrollTo(0, 0);
        }
    }

    /**
     * 设置关注按钮状态
     *
     * @param followed
     */
    public void updateFollowStatus(boolean followed) {
        mFollowed = followed;
        if (followed) {
            hideFollowButton();
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
            mFollowButton.scrollTo(0, 0);
            // Puts the "not followed" label in place and the "followed" label one button-height
            // below it, ready for switchFollowButton. Before the button has been measured, its
            // height is 0 and both labels sit at 0.
            mHasnotFollowedView.setTranslationY(0);
            mHasFollowedView.setTranslationY(mFollowButton.getMeasuredHeight());
        }
    }

    /**
     * 关注按钮切换
     *
     * @param followed
     */
    public void switchFollowButton(boolean followed) {
        // Only a change to followed is animated; a false result returns and leaves the button as
        // it is.
        if (!followed) {
            return;
        }
        float translationFrom = 0;
        // Both labels slide up together by the button's measured height, linearly over 1000 ms.
        // For example, a 96 px button moves the "not followed" label from 0 to -96 and the
        // "followed" label from 96 to 0, and the button is hidden 500 ms later, about 1.5 s after
        // the start.
        float translationTo = -mFollowButton.getMeasuredHeight();
        ValueAnimator animator1 = ValueAnimator.ofFloat(translationFrom, translationTo);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float h = (float) animation.getAnimatedValue();
                mHasnotFollowedView.setTranslationY(h);
            }
        });
        // The "followed" label moves from one button-height below up to 0, in step with the other
        // label.
        ValueAnimator animator2 = ValueAnimator.ofFloat(-translationTo, translationFrom);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float h = (float) animation.getAnimatedValue();
                mHasFollowedView.setTranslationY(h);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(animator1, animator2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The pause keeps the "followed" label visible briefly before the button
                // disappears.
                mFollowButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFollowButton();
                    }
                }, 500);
            }
        });
        set.start();
    }

    /**
     * 隐藏关注按钮
     */
    private void hideFollowButton() {
        mFollowButton.setVisibility(View.GONE);
    }

    /**
     * 设置事件
     *
     * @param callback 事件回调
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            if (mCallback != null) {
                mCallback.onAvatarClick();
            }
        } else if (v.getId() == R.id.btn_follow) {
            requestFollow();
        }
    }

    /**
     * 请求关注
     */
    private void requestFollow() {
        // When the user is not logged in, the tap does nothing.
        if (!Session.getInstance(mActivity).isLogin()) {
            return;
        }
        // Disabling the button blocks duplicate requests while one is in flight; any completed
        // response re-enables it.
        mFollowButton.setClickable(false);
        // The request toggles the state: if the user is already followed, it asks to unfollow.
        boolean follow = !mFollowed;
        HttpApi.followUser(mActivity, Session.getInstance(mActivity).token,
                mUserid, follow, new HttpListener<FollowUserRes>() {

                    @Override
                    public void onCompleted(FollowUserRes response) {
                        mFollowButton.setClickable(true);
                        if (response.getRetCode() == 0) {
                            // State flips only on return code 0; on an error, handleBusinessError
                            // handles it and mFollowed stays unchanged.
                            mFollowed = !mFollowed;
                            switchFollowButton(mFollowed);
                            if (mCallback != null) {
                                mCallback.onFollowSuccess(mFollowed);
                            }
                        } else {
                            CommonUtils.handleBusinessError(mActivity, response, null);
                        }
                    }
                });
    }

    public interface Callback {

        void onFollowSuccess(boolean followed);

        void onAvatarClick();
    }
}
