/*
 * Called when a pull or startRefresh asks the owner to reload its data.
 */
package com.selralor.dawanjia.widget.ptr;

public interface OnPtrRefreshListener {
    void onRefresh();
}
