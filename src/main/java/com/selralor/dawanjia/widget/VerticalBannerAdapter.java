package com.selralor.dawanjia.widget;

import android.view.View;

import java.util.List;

/**
 * 垂直滚动公告栏的适配器：getView 创建一页的 View，setItem 把一条数据填进去。
 */
public abstract class VerticalBannerAdapter<T> {

    private List<T> mDatas;

    public VerticalBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Fills view with the item at position, wrapping past the end.
     */
    void bindView(View view, int position) {
        setItem(view, getItem(position % getCount()));
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
