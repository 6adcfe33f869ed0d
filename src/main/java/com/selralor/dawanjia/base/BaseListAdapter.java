/*
 * Holds a context and a list of items for a list view; count, item and id come from that list, and
 * subclasses build each row. The add methods create the list when it is null, so items can be
 * added after setDataList(null).
 */
package com.selralor.dawanjia.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的ListAdapter：持有Context和数据列表，子类只需实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Context mContext;
    // Empty, not null, until data comes: callers iterate it (e.g. the checked items of an empty album)
    private List<T> mDataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public BaseListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id shifts when items are inserted before it.
        return position;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the data; null leaves the adapter empty. The list is kept by reference. Call
     * notifyDataSetChanged afterwards.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    public void addData(T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(data);
    }

    public void addData(int position, T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // position must lie in 0..size, as List.add requires.
        mDataList.add(position, data);
    }

    public void addDataList(List<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The items are appended in order; dataList itself must not be null.
        mDataList.addAll(dataList);
    }

    /**
     * 将item包在FrameLayout中，以selector作为前景，点击时item上显示按下效果
     */
    public View renderToFrameLayout(View itemView, int selectorResId) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(itemView);
        // The foreground is drawn over the item, so the pressed state covers the item's own
        // content.
        frameLayout.setForeground(ContextCompat.getDrawable(mContext, selectorResId));
        return frameLayout;
    }
}
