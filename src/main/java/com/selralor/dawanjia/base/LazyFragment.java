/*
 * Turns pager visibility hints and resume/pause into onVisible and onInvisible callbacks, but only
 * once a view has been created. The flag passed to onVisible is true on the first visibility after
 * each onCreateView or onItemDestroyed and false afterwards, so subclasses can load data once.
 */
package com.selralor.dawanjia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LazyFragment extends Fragment {
    private boolean mIsFirstVisible = true;
    private boolean mHasCreateView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreateView are ignored; the first onResume with the hint set
        // delivers the callback instead.
        if (mHasCreateView) {
            if (isVisibleToUser) {
                onVisibleView();
            } else {
                onInvisibleView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHasCreateView = true;
        // A recreated view counts as new, so its next visibility asks for a load again.
        mIsFirstVisible = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onVisibleView() {
        onVisible(mIsFirstVisible);
        mIsFirstVisible = false;
    }

    private void onInvisibleView() {
        onInvisible();
    }

    // 如需加载数据，可重写此方法
    public void onVisible(boolean needload) {
    }

    // 如需加载数据，可重写此方法
    public void onInvisible() {
    }

    // item被销毁后调用，下次可见时重新视为首次可见
    public void onItemDestroyed() {
        mIsFirstVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onVisible can fire from both this call and setUserVisibleHint, so only the first call
        // per view gets needload true.
        if (mHasCreateView && getUserVisibleHint()) {
            onVisibleView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHasCreateView) {
            onInvisibleView();
        }
    }
}
