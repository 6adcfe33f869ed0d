/*
 * Hosts three ranking lists for one role, switched by day, week and month radio buttons. initView
 * builds a ChartListByTimeFragment for each period and passes it the role given to setChartRole,
 * so that setter must run before the view is created. It then registers each fragment with its
 * button in mFragmentHolderMap, keyed by button id. Clicks route through setCurrentTab, which sets
 * the checked states and calls showFragment. showFragment adds a fragment to the content container
 * on its first selection and afterwards only hides and shows it, so each list is built once and
 * kept. mLastFragmentHolder tracks the pair on screen.
 */
package com.selralor.dawanjia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜相关
 */
public class ChartListByRoleFragment extends BaseFragment implements View.OnClickListener {

    private RadioButton mDayButton;
    private RadioButton mWeekButton;
    private RadioButton mMonthButton;

    /**
     * Role code copied into each child list; the child fragment maps 1 to ranking.concubine and 2
     * to ranking.master.
     */
    private int mChartRole;

    /**
     * Pair currently shown. It stays null until the first setCurrentTab call, which lets
     * showFragment skip hiding on the first pass and lets the first selection always go through.
     */
    private FragmentViewHolder mLastFragmentHolder;
    private Map<Integer, FragmentViewHolder> mFragmentHolderMap = new HashMap<>();
    /**
     * Button ids whose fragment has already been added to the child fragment manager; showFragment
     * uses this to decide between add and show.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<>();

    public void setChartRole(int chartRole) {
        mChartRole = chartRole;
    }

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_list_by_role, null, false);
        setRealView(view);
        initView();
        return view;
    }

    private void initView() {

        mDayButton = (RadioButton) findViewById(R.id.btn_day);
        mWeekButton = (RadioButton) findViewById(R.id.btn_week);
        mMonthButton = (RadioButton) findViewById(R.id.btn_month);

        mDayButton.setOnClickListener(this);
        mWeekButton.setOnClickListener(this);
        mMonthButton.setOnClickListener(this);


        List<BaseFragment> fragmentList = new ArrayList<>();

        ChartListByTimeFragment dayFragment = new ChartListByTimeFragment();
        dayFragment.setChartRole(mChartRole);
        // Period codes 1, 2 and 3 stand for day, week and month here; the child fragment uses them
        // to pick which list in the response to display.
        dayFragment.setChartTime(1);
        fragmentList.add(dayFragment);

        ChartListByTimeFragment weekFragment = new ChartListByTimeFragment();
        weekFragment.setChartRole(mChartRole);
        weekFragment.setChartTime(2);
        fragmentList.add(weekFragment);

        ChartListByTimeFragment monthFragment = new ChartListByTimeFragment();
        monthFragment.setChartRole(mChartRole);
        monthFragment.setChartTime(3);
        fragmentList.add(monthFragment);


        mFragmentHolderMap.put(R.id.btn_day, new FragmentViewHolder(mDayButton, dayFragment));
        mFragmentHolderMap.put(R.id.btn_week, new FragmentViewHolder(mWeekButton, weekFragment));
        mFragmentHolderMap.put(R.id.btn_month, new FragmentViewHolder(mMonthButton, monthFragment));

        // Selects the day tab at start, which adds the day fragment and makes it the last holder
        // before any click.
        setCurrentTab(R.id.btn_day);

    }

    /**
     * Selecting the tab already shown does nothing, so repeated clicks create no extra
     * transactions. Example: with day shown, clicking week unchecks day, checks week and swaps the
     * fragments; clicking week again skips the whole block.
     */
    private void setCurrentTab(int viewId) {
        FragmentViewHolder viewHolder = mFragmentHolderMap.get(viewId);
        if (mLastFragmentHolder != viewHolder) {
            if (mLastFragmentHolder != null) {
                // Unchecks the previous button so only the selected one stays checked.
                mLastFragmentHolder.mRadioButton.setChecked(false);
            }
            viewHolder.mRadioButton.setChecked(true);
            showFragment(viewHolder);
        }
    }

    private void showFragment(FragmentViewHolder viewHolder) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mLastFragmentHolder != null) {
            transaction.hide(mLastFragmentHolder.mFragment);
            // The hidden fragment is also told it is no longer visible to the user.
            mLastFragmentHolder.mFragment.setUserVisibleHint(false);
        }
        // An id seen before is only shown again, which keeps the data it already loaded. An unseen
        // id is added to the content container and recorded, so later selections take the show
        // branch.
        if (mFragmentMap.containsKey(viewHolder.mRadioButton.getId())) {
            transaction.show(viewHolder.mFragment);
            viewHolder.mFragment.setUserVisibleHint(true);
        } else {
            transaction.add(R.id.content, viewHolder.mFragment);
            mFragmentMap.put(viewHolder.mRadioButton.getId(), viewHolder.mFragment);
        }
        transaction.commit();
        // Recorded after commit so the next switch hides this fragment.
        mLastFragmentHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_day:
                setCurrentTab(R.id.btn_day);
                break;
            case R.id.btn_week:
                setCurrentTab(R.id.btn_week);
                break;
            case R.id.btn_month:
                setCurrentTab(R.id.btn_month);
                break;
            default:
                break;
        }
    }

    /**
     * Ties a tab button to the fragment it reveals; the button's id also serves as the key in
     * mFragmentMap.
     */
    class FragmentViewHolder {
        private RadioButton mRadioButton;
        private BaseFragment mFragment;

        public FragmentViewHolder(RadioButton radioButton, BaseFragment fragment) {
            mRadioButton = radioButton;
            mFragment = fragment;
        }
    }
}
