/*
 * Shows the signed-in user's profile: a collapsible header with counts and badges, and a two-page
 * pager holding a zone fragment and a video list fragment. Profile data comes from
 * HttpApi.getPerson for the session's userid. onCreate, onResume after the first load,
 * pull-to-refresh and onReload all go through requestUser. Two flags set just before each call
 * decide whether the harem tip and the video list are refreshed when that response arrives. The
 * app bar offset gates pull-to-refresh and swaps toolbar titles past a height that is measured
 * after each render.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.follow.FollowListActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.settings.BindMobileActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;
import com.selralor.dawanjia.widget.ViewPagerIndicator;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心<p/>
 */
public class UserActivity extends BaseActivity implements OnPtrRefreshListener, OnClickListener {

    private PtrLayout mPtrLayout;
    private Toolbar mToolbar;
    private View mTopView, mNoBindMobileView, mHaremTipView;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private SimpleFragmentPagerAdapter mViewAdapter;
    private UserZoneFragment mUserZoneFragment;
    private UserVideoListFragment mUserVideoListFragment;

    /**
     * Collapse distance in pixels past which toolbar_title2 replaces toolbar_title. It stays 0
     * until the measurement posted by showUser runs, and while it is 0 the titles are never
     * switched.
     */
    private int mChangeTitleScrollY;
    /**
     * The two refresh flags are read when a getPerson response arrives, not when it is sent.
     * mHasLoadData becomes true after the first response of any kind.
     */
    private boolean mRequireRefreshHaremTip, mRequireRefreshList, mHasLoadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        setHasHeader(true);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Both toolbar buttons, like the header sections below, are routed to onClick by view id.
        mToolbar.findViewById(R.id.toolbar_back_button).setOnClickListener(this);
        mToolbar.findViewById(R.id.toolbar_right_button).setOnClickListener(this);

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);

        findViewById(R.id.lyt_follow).setOnClickListener(this);
        findViewById(R.id.lyt_fans).setOnClickListener(this);
        findViewById(R.id.lyt_praise).setOnClickListener(this);
        findViewById(R.id.lyt_worth).setOnClickListener(this);
        findViewById(R.id.lyt_harem).setOnClickListener(this);
        findViewById(R.id.tab_zone).setOnClickListener(this);
        findViewById(R.id.tab_video_list).setOnClickListener(this);

        mTopView = findViewById(R.id.top);
        mNoBindMobileView = mTopView.findViewById(R.id.lyt_nobindmobile);
        mNoBindMobileView.setOnClickListener(this);
        mHaremTipView = mTopView.findViewById(R.id.iv_harem_tip);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // 加入TabAdapter数据
        List<BaseFragment> fragmentList = new ArrayList<>();
        // List order fixes the page indexes: 0 is the zone and 1 is the video list. onClick's tab
        // cases and the indicator's child positions rely on this.
        mUserZoneFragment = new UserZoneFragment();
        fragmentList.add(mUserZoneFragment);
        mUserVideoListFragment = new UserVideoListFragment();
        // Stops the pull-to-refresh spinner once the video list finishes its own refresh. After a
        // successful profile fetch with mRequireRefreshList set, requestUser leaves
        // completeRefresh to this callback.
        mUserVideoListFragment.setOnCompleteRefreshListener(new BaseFragment.OnCompleteRefreshListener() {
            @Override
            public void onCompleteRefresh() {
                // The fragment may report completion after the activity's views have changed, so
                // the layout is checked first.
                if (mPtrLayout != null) {
                    mPtrLayout.completeRefresh();
                }
            }
        });
        fragmentList.add(mUserVideoListFragment);
        mViewAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        mViewAdapter.setFragmentList(fragmentList);
        // 页面滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator by the fractional drag, so it follows the finger between
                // pages.
                mIndicator.scroll(position, positionOffset);
            }

            // Assumes indicator child i corresponds to page i and implements Checkable.
            @Override
            public void onPageSelected(int position) {
                ((Checkable) mIndicator.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(mViewAdapter);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when the header is fully expanded and grows more negative as it
            // collapses. With mChangeTitleScrollY 520, an offset of -521 shows toolbar_title2,
            // while -520 keeps toolbar_title.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 仅当顶部时才可以下拉刷新
                mPtrLayout.setEnabled(verticalOffset >= 0);
                if (mChangeTitleScrollY > 0) {
                    if (verticalOffset < -mChangeTitleScrollY) {
                        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
                        mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.VISIBLE);
                    } else {
                        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
                        mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.GONE);
                    }
                }
            }
        });

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, and this guard stops a second request before
        // the first response arrives. Later resumes refresh the header quietly, leaving the harem
        // tip and the list untouched.
        if (mHasLoadData) {
            mRequireRefreshHaremTip = false;
            mRequireRefreshList = false;
            requestUser();
        }
    }

    @Override
    public void onRefresh() {
        // A user pull refreshes everything: the harem tip, and the video list once the profile
        // succeeds.
        mRequireRefreshHaremTip = true;
        mRequireRefreshList = true;
        requestUser();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    /**
     * First load and reload show the loading state and set the harem tip, but do not ask the video
     * list to refresh.
     */
    private void initData() {
        showLoading();
        mRequireRefreshHaremTip = true;
        mRequireRefreshList = false;
        requestUser();
    }

    /**
     * Because the flags are read in the callback, a second call that changes them before an
     * earlier response returns also changes how that earlier response is applied.
     */
    private void requestUser() {
        HttpApi.getPerson(this, Session.getInstance(this).userid, new HttpListener<GetPersonRes>() {
            @Override
            public void onCompleted(GetPersonRes res) {
                dismissLoading();
                // Code 0 stores the user in the Session, then renders. Code -1 switches to the
                // load-failed state, and any other code only shows the server's message.
                if (res.getRetCode() == 0) {
                    Session.getInstance(getActivity()).setUserInfo(res).save();
                    showUser(res, mRequireRefreshHaremTip);
                    if (mRequireRefreshList) {
                        mUserVideoListFragment.onRefresh();
                    }
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
                // On any failure the spinner is stopped here. On success it is left running for
                // the video list callback.
                if (res.getRetCode() != 0) {
                    mPtrLayout.completeRefresh();
                }
                // Set even after a failure, so the next onResume retries the fetch.
                mHasLoadData = true;
            }
        });
    }

    private void showUser(GetPersonRes res, boolean refreshHaremTip) {
        ((TextView) mToolbar.findViewById(R.id.toolbar_nickname)).setText(res.user.nickname);
        CommonUtils.loadAvatarImage((ImageView) mToolbar.findViewById(R.id.toolbar_avatar), res.user.avatar);
        // The bind-mobile banner appears only for users without a bound phone, and its height
        // feeds mChangeTitleScrollY below.
        mNoBindMobileView.setVisibility(res.user.is_bind_mobile ? View.GONE : View.VISIBLE);
        CommonUtils.loadAvatarImage((ImageView) mTopView.findViewById(R.id.iv_avatar), res.user.avatar);
        ((TextView) mTopView.findViewById(R.id.tv_nickname)).setText(res.user.nickname);
        ((TextView) mTopView.findViewById(R.id.tv_signature)).setText(res.user.signature);
        ((TextView) mTopView.findViewById(R.id.tv_id)).setText("ID:" + res.user.uid);
        ImageView sex = (ImageView) mTopView.findViewById(R.id.iv_sex);
        // Sex code 1 shows the male icon and 2 the female icon; any other value clears and hides
        // the icon. UserEditActivity sends the same codes.
        if (res.user.sex == 1) {
            sex.setImageResource(R.drawable.ic_sex_male);
            sex.setVisibility(View.VISIBLE);
        } else if (res.user.sex == 2) {
            sex.setImageResource(R.drawable.ic_sex_female);
            sex.setVisibility(View.VISIBLE);
        } else {
            sex.setImageDrawable(null);
            sex.setVisibility(View.GONE);
        }
        CommonUtils.loadIconImage((ImageView) mTopView.findViewById(R.id.iv_level), res.user.grade);
        ((TextView) mTopView.findViewById(R.id.tv_city)).setText(res.user.city);
        ((TextView) mTopView.findViewById(R.id.tv_zodiac)).setText(res.user.xingz);
        ImageView vip = (ImageView) mTopView.findViewById(R.id.iv_vip);
        if (res.user.is_vip) {
            vip.setVisibility(View.VISIBLE);
            CommonUtils.loadIconImage(vip, res.user.vip_img);
        } else {
            vip.setVisibility(View.GONE);
            vip.setImageDrawable(null);
        }
        ((TextView) mTopView.findViewById(R.id.tv_follow_num)).setText(CommonUtils.displayNumWithPinyinUnit(res.user.follow_num));
        ((TextView) mTopView.findViewById(R.id.tv_fans_num)).setText(CommonUtils.displayNumWithPinyinUnit(res.user.fans_num));
        ((TextView) mTopView.findViewById(R.id.tv_praise_num)).setText(CommonUtils.displayNumWithPinyinUnit(res.user.praise_num));
        ((TextView) mTopView.findViewById(R.id.tv_worth_num)).setText(CommonUtils.displayNumWithPinyinUnit(res.user.worth));
        ((TextView) mTopView.findViewById(R.id.tv_harem_num)).setText("后宫人数：" + res.user.harem_num);
        ((TextView) mTopView.findViewById(R.id.tv_master_opv)).setText("产出：" + res.user.opv + "玩豆/时");
        ((TextView) mTopView.findViewById(R.id.tv_harem_opv)).setText("收成：" + res.user.harem_opv + "玩豆/时");
        // onResume passes false here, so a tip hidden by tapping lyt_harem stays hidden until a
        // full load or a pull-to-refresh re-evaluates harem_opv_waiting.
        if (refreshHaremTip) {
            mHaremTipView.setVisibility(res.harem_opv_waiting > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        ((RadioButton) findViewById(R.id.tab_video_list)).setText("视频 " + res.user.sv_num);

        // Measured in a posted runnable, so the heights reflect the new text and banner visibility
        // after layout. For example, an info block of 400 plus a visible banner of 120 gives 520;
        // without the banner it gives 400.
        mTopView.post(new Runnable() {
            @Override
            public void run() {
                if (mNoBindMobileView.getVisibility() == View.VISIBLE) {
                    mChangeTitleScrollY = mTopView.findViewById(R.id.lyt_info).getMeasuredHeight() + mNoBindMobileView.getMeasuredHeight();
                } else {
                    mChangeTitleScrollY = mTopView.findViewById(R.id.lyt_info).getMeasuredHeight();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;

            case R.id.toolbar_right_button:
                startActivity(UserEditActivity.getLaunchIntent(this));
                break;

            case R.id.tab_zone:
                mViewPager.setCurrentItem(0, true);
                break;

            case R.id.tab_video_list:
                mViewPager.setCurrentItem(1, true);
                break;

            case R.id.lyt_follow:
                startActivity(FollowListActivity.getLaunchIntent(this));
                break;

            case R.id.lyt_fans:
                startActivity(FansListActivity.getLaunchIntent(this));
                break;

            case R.id.lyt_praise:
                CommonUtils.enterHelpActivity(this);
                break;

            case R.id.lyt_worth:
                CommonUtils.enterHelpActivity(this);
                break;

            case R.id.lyt_harem:
                // Clears the tip at once. Returning from the harem list triggers onResume, which
                // does not restore it.
                mHaremTipView.setVisibility(View.INVISIBLE);
                startActivity(HaremListActivity.getLaunchIntent(this));
                break;

            case R.id.lyt_nobindmobile:
                // Hides the banner only locally. The next showUser sets it again from
                // is_bind_mobile.
                findViewById(R.id.lyt_nobindmobile).setVisibility(View.GONE);
                startActivity(BindMobileActivity.getLaunchIntent(this));
                break;
        }
    }

    /**
     * Carries no extras; the activity reads the user id from Session.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, UserActivity.class);
        return intent;
    }
}
