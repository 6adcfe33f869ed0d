package com.selralor.dawanjia.widget;

/**
 * 移动时拦截器
 */
public interface TouchSwipeInterceptor {
    /**
     * 点击项时，是否需要处理滑动事件
     */
    boolean onIntercept(int position);
}
