/*
 * Hosts the three-tab home screen: a ViewPager of the home, video and message fragments, kept in
 * step with a row of radio buttons and the toolbar title. Tab changes flow both ways. A button
 * click moves the pager, and the pager's page-selected callback calls showTab to check the button,
 * set the title and show the read-all button only on the message tab. On creation it also caches
 * the daily tip and checks for a newer version, and it keeps a push receiver registered until the
 * activity is destroyed.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.api.CacheApi;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetDayTipRes;
import com.selralor.dawanjia.model.http.GetVersionRes;
import com.selralor.dawanjia.receiver.PushMessageReceiver;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：首页、视频、消息三个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TITLES = new String[] { "大玩家", "视频", "消息" };

    // 推送和消息页写入，决定消息标签的红点
    public boolean mHasUnreadSystemMessage;
    public boolean mHasUnreadActivityMessage;

    private CustomToolbarHelper mToolbarHelper;
    private View mReadAllButton;
    private ViewPager mViewPager;
    private RadioButton[] mRadioButtons;
    private View mMessageBadgeView;
    private MainMessageFragment mMessageFragment;

    private PushMessageReceiver mPushMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTranslucentStatus(true);

        initView();
        initData();

        // Created with this activity so it can reach the public unread flags. onDestroy
        // unregisters this same instance.
        mPushMessageReceiver = new PushMessageReceiver(this);
        mPushMessageReceiver.registerReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 头像可能在个人页被修改
        CommonUtils.loadAvatarImage((ImageView) mToolbarHelper.getRightButton(), Session.getInstance(this).avatar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onCreate registered through its own registerReceiver helper.
        unregisterReceiver(mPushMessageReceiver);
    }

    private void initView() {
        // The left and right toolbar buttons open the chart list and the user screen. The read-all
        // button is part of the toolbar layout, not of the message page.
        mToolbarHelper = CustomToolbarHelper.init(this, R.layout.toolbar_main);
        mToolbarHelper.getLeftButton().setOnClickListener(this);
        mToolbarHelper.getRightButton().setOnClickListener(this);
        mReadAllButton = mToolbarHelper.findViewById(R.id.btn_read_all);
        mReadAllButton.setOnClickListener(this);

        mRadioButtons = new RadioButton[] {
                (RadioButton) findViewById(R.id.btn_tab_home),
                (RadioButton) findViewById(R.id.btn_tab_video),
                (RadioButton) findViewById(R.id.btn_tab_message)
        };
        // All three tab buttons share this activity's onClick, which maps each button id to a
        // pager index.
        for (RadioButton button : mRadioButtons) {
            button.setOnClickListener(this);
        }
        mMessageBadgeView = findViewById(R.id.iv_message_badge);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order must match mRadioButtons and TITLES. FragmentPagerAdapter gives the current
        // page the visible hint and every other page a hidden one, which LazyFragment relies on.
        mMessageFragment = new MainMessageFragment();
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MainHomeFragment());
        fragmentList.add(new MainVideoFragment());
        fragmentList.add(mMessageFragment);

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentList(fragmentList);
        // 三个标签都保留，切换时不重建
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // Swipes reach showTab through this listener. Clicks reach it too, because setCurrentItem
        // reports the newly selected page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        mViewPager.setAdapter(adapter);
        // The listener does not fire for the first page, so tab 0's button, title and read-all
        // visibility are set directly.
        showTab(0);
    }

    private void showTab(int position) {
        mRadioButtons[position].setChecked(true);
        mToolbarHelper.setTitle(TITLES[position]);
        // Index 2 is the message tab, the only tab where read-all applies.
        mReadAllButton.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // 每日提示，视频播放页的广告从缓存读取
        HttpApi.getDayTip(this, new HttpListener<GetDayTipRes>() {
            @Override
            public void onCompleted(GetDayTipRes res) {
                // Only a successful response, with retCode 0, is written to the cache. Other
                // responses are ignored.
                if (res.getRetCode() == 0) {
                    CacheApi.putGetDayTipRes(getActivity(), res);
                }
            }
        });

        // 检查新版本；status -10 的强制更新由 ForceUpdateReceiver 处理
        HttpApi.getVersion(this, new HttpListener<GetVersionRes>() {
            @Override
            public void onCompleted(GetVersionRes res) {
                // The dialog appears only when the server's version code is strictly greater than
                // the installed one. For example, server 12 against installed 11 shows the dialog,
                // and equal codes show nothing.
                if (res.getRetCode() == 0 && res.version_code > App.getApp(getActivity()).mAppInfo.getVersionCode()) {
                    showUpdateVersionDialog(res.version_name, res.note, res.download, res.constraint);
                }
            }
        });
    }

    /**
     * Only toggles the dot's visibility. The caller works out whether anything is unread.
     */
    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        mMessageBadgeView.setVisibility(hasUnreadMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tab_home:
                // Passing false jumps to the page without the sliding animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.btn_tab_video:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.btn_tab_message:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.toolbar_left_button:
                startActivity(ChartListActivity.getLaunchIntent(this));
                break;
            case R.id.toolbar_right_button:
                startActivity(UserActivity.getLaunchIntent(this));
                break;
            case R.id.btn_read_all:
                // Acts on the kept message fragment, the same instance that was placed in the
                // pager.
                mMessageFragment.ignoreAllMessages();
                break;
        }
    }

    /**
     * Carries no extras, since the screen needs no input.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }
}
