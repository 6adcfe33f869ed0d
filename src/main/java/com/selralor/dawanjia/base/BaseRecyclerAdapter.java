/*
 * Adapts the header-aware base adapter for subclasses that need no header or footer, by sending
 * its inner create and bind calls on to the standard RecyclerView methods. Subclasses implement
 * only onCreateViewHolder and onBindViewHolder, and getItem reads the data list directly by
 * position.
 */
package com.selralor.dawanjia.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 基础的RecyclerAdapter：即不加Header/Footer的BaseHeaderRecyclerAdapter（数据列表由它持有），
 * 位置就是数据下标，子类直接实现onCreateViewHolder和onBindViewHolder。
 */
public abstract class BaseRecyclerAdapter<T> extends BaseHeaderRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Adapter position equals data index here, since nothing sits before the items.
     */
    public T getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Without headers every position is an inner one, so the inner calls are the plain ones.
     */
    @Override
    public RecyclerView.ViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes the inner creation to the subclass's plain onCreateViewHolder.
        return onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onInnerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same routing for binding; the position is passed on unchanged.
        onBindViewHolder(holder, position);
    }
}
