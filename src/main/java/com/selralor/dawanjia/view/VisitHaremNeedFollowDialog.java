/*
 * A confirm dialog telling the user they must follow another user before entering that user's
 * harem list. The right button sends a follow request, and on success opens VisitHaremListActivity
 * for that user. The dialog registers itself as its own ConfirmDialog callback. A separate
 * Callback reports when the request starts, when any response arrives, and when it succeeds.
 */
package com.selralor.dawanjia.view;

import android.content.Context;

import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FollowUserRes;

/**
 * 访问后宫时需要关注对方 提示框
 */
public class VisitHaremNeedFollowDialog extends ConfirmDialog implements ConfirmDialog.Callback {

    private String mUserId;
    private Callback mCallback;

    public VisitHaremNeedFollowDialog(Context context, String userId) {
        super(context);
        mUserId = userId;
        init();
    }

    private void init() {
        setMessage("进入后宫需关注对方");
        setLeftButton("取消");
        setRightButton("关注TA");
        // Because this implements ConfirmDialog.Callback rather than the nested Callback, the call
        // resolves to ConfirmDialog's setCallback.
        setCallback(this);
    }

    /**
     * 设置按钮事件
     *
     * @param callback
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRightButtonClick() {
        requestFollowUser();
    }

    /**
     * 请求关注用户
     */
    private void requestFollowUser() {
        if (mCallback != null) {
            mCallback.onFollowUserStart();
        }
        // The request always asks to follow (true) and sends the current session token.
        HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, mUserId, true,
                new HttpListener<FollowUserRes>() {
                    @Override
                    public void onCompleted(FollowUserRes response) {
                        if (mCallback != null) {
                            // Complete fires for every response before the result is checked;
                            // success fires only for return code 0.
                            mCallback.onFollowUserComplete();
                        }
                        if (response.getRetCode() == 0) {
                            if (mCallback != null) {
                                mCallback.onFollowUserSuccess();
                            }
                            getContext().startActivity(VisitHaremListActivity.getLaunchIntent(getContext(), mUserId));
                        } else {
                            response.showToastRetMsg(getContext());
                        }
                    }
                });
    }

    public interface Callback {
        void onFollowUserStart();

        void onFollowUserComplete();

        void onFollowUserSuccess();
    }
}
