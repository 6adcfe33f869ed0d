/*
 * Shows the signed-in user's avatar, level and experience progress, fetched from the server with
 * the session token and user id. onCreate builds the views, then initData shows the loading state
 * and calls requestData; pull-to-refresh and the base class's reload hook both lead back to that
 * same request. Each response clears the loading and refresh indicators before it branches on the
 * return code: 0 fills the views, -1 shows the load-failed state, and any other code toasts the
 * server's message.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetLevelRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.AnimProgressBar;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class LevelActivity extends BaseActivity implements OnPtrRefreshListener {

    private PtrLayout mPtrLayout;

    private ImageView mAvatarView;
    private TextView  mLevelView;
    private TextView  mExpView;
    private AnimProgressBar mExpProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("我的等级");

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mLevelView = (TextView) findViewById(R.id.tv_level);
        mExpView = (TextView) findViewById(R.id.tv_exp);
        mExpProgressBar = (AnimProgressBar) findViewById(R.id.pb_exp);

        // Pulling the layout calls onRefresh, which repeats the request without the full-screen
        // loading state that initData shows.
        mPtrLayout.setOnPtrRefreshListener(this);
    }

    private void initData() {
        showLoading();
        requestData();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Goes through initData rather than requestData so the loading state is shown again before
        // the retry.
        initData();
    }

    private void requestData() {
        Session session = Session.getInstance(this);
        HttpApi.getLevel(this, session.token, session.userid, new HttpListener<GetLevelRes>() {
            @Override
            public void onCompleted(GetLevelRes res) {
                // Both indicators are cleared before the return code is checked, so neither stays
                // on in any of the three branches.
                dismissLoading();
                mPtrLayout.completeRefresh();
                if (res.getRetCode() == 0) {
                    showData(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showData(GetLevelRes res) {
        CommonUtils.loadAvatarImage(mAvatarView, res.user.avatar);
        mLevelView.setText("Lv." + res.user.grade);
        // The (long) cast drops any fractional part of the remaining experience, e.g. 500 - 320
        // shows as 180.
        mExpView.setText("距离升级还需经验值:" + (long) (res.user.exp_end - res.user.user_exp));
        // Share of the current level's span already earned, scaled to the bar's maximum; e.g.
        // exp_start 100, exp_end 500, user_exp 320 and max 100 give 220 / 400 * 100 = 55.
        int expProgress = (int) (((res.user.user_exp - res.user.exp_start) / (res.user.exp_end - res.user.exp_start))
                * mExpProgressBar.getMax());
        // The bar is reset to 0 and animated from 0 to the target, so every refresh replays the
        // fill rather than jumping to the new value.
        mExpProgressBar.setProgress(0);
        mExpProgressBar.setStartProgress(0);
        mExpProgressBar.setEndProgress(expProgress);
        mExpProgressBar.setInterval(30);
        // The animation starts 500 ms later on the activity's handler, not in this call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mExpProgressBar.start();
            }
        }, 500);
    }

    /**
     * Carries no extras; everything shown comes from the session and the server response.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, LevelActivity.class);
        return intent;
    }

}
