/*
 * Called when a list asks its owner to fetch the next page.
 */
package com.selralor.dawanjia.widget.ptr;

public interface OnPtrLoadMoreListener {
    void onLoadMore();
}
