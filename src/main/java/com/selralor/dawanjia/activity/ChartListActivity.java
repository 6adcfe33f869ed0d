/*
 * Hosts a two-page ranking screen in which a pair of radio buttons and a swipeable pager stay in
 * step. Each page is a ChartListByRoleFragment given a role value: 1 for the first page and 2 for
 * the second. Clicking a button moves the pager to its page, and swiping to a page checks the
 * matching button, so both inputs end in the same state.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class ChartListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private RadioButton mConcubineButton;
    private RadioButton mMasterButton;
    /**
     * Indexed by pager position, so its order must match the order in which fragments are added to
     * the list below.
     */
    private RadioButton[] mRadioButtons;

    private SimpleFragmentPagerAdapter mViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_list);

        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_chart_list);

        mConcubineButton = (RadioButton) findViewById(R.id.btn_concubine);
        mMasterButton = (RadioButton) findViewById(R.id.btn_master);
        mRadioButtons = new RadioButton[] { mConcubineButton, mMasterButton };
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mConcubineButton.setOnClickListener(this);
        mMasterButton.setOnClickListener(this);

        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        ChartListByRoleFragment concubineFragment = new ChartListByRoleFragment();
        // Position 0 gets role 1 and position 1 gets role 2, matching the button order in
        // mRadioButtons.
        concubineFragment.setChartRole(1);
        fragmentList.add(concubineFragment);
        ChartListByRoleFragment masterFragment = new ChartListByRoleFragment();
        masterFragment.setChartRole(2);
        fragmentList.add(masterFragment);


        mViewAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        mViewAdapter.setFragmentList(fragmentList);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setChecked does not fire the button's click listener, so this does not loop back
                // into setCurrentItem.
                mRadioButtons[position].setChecked(true);
            }
        });
        mViewPager.setAdapter(mViewAdapter);

        // 默认选中第一个
        mConcubineButton.setChecked(true);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_master:
                // Smooth-scrolls to the page; the page listener then checks this same button
                // again, which changes nothing.
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_concubine:
                mViewPager.setCurrentItem(0, true);
                break;
        }
    }

    @Override
    protected void overridePendingTransitionForEnter() {
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
    }

    @Override
    protected void overridePendingTransitionForExit() {
        overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left);
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ChartListActivity.class);
        return intent;
    }
}
