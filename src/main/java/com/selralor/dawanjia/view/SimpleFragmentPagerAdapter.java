package com.selralor.dawanjia.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragmentList;

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, so fragments added to it later show after
     * notifyDataSetChanged.
     */
    public void setFragmentList(List<? extends Fragment> fragmentList) {
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
