/*
 * Plain RecyclerView holder whose bindData hook does nothing until a subclass overrides it.
 */
package com.selralor.dawanjia.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerViewHolder 模板
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     *
     * @param position
     */
    public void bindData(int position) {
    }
}
