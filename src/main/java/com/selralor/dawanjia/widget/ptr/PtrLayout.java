package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，布局文件和页面统一使用的名字。
 * It is the SwipeRefreshLayout variant; MySwipeRefreshLayout and MyCubePtrFrameLayout share the
 * same API (setOnPtrRefreshListener, setRefreshView, startRefresh, completeRefresh).
 */
public class PtrLayout extends MySwipeRefreshLayout {

    public PtrLayout(Context context) {
        super(context);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
