/*
 * Pull-to-refresh container on the cube PtrClassicFrameLayout that acts as its own PtrHandler and
 * replaces the classic header with a MaterialHeader. The library calls checkCanDoRefresh to decide
 * whether a pull may start, and onRefreshBegin when a refresh fires; onRefreshBegin is forwarded
 * to the OnPtrRefreshListener. Callers can start a refresh in code with startRefresh, and must
 * call completeRefresh once their data arrives.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.weldera.androidfk.util.DensityUtils;
import com.selralor.dawanjia.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class MyCubePtrFrameLayout extends PtrClassicFrameLayout implements PtrHandler {

    private View mRefreshView; 
    private OnPtrRefreshListener mOnPtrRefreshListener;

    public MyCubePtrFrameLayout(Context context) {
        super(context);
        init();
    }

    public MyCubePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPtrHandler(this);
        initMaterialHeader();
    }

    void initMaterialHeader() {
        MaterialHeader header = new MaterialHeader(getContext());
        /*Google的material风格PtrUIHandler*/
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtils.dip2px(getContext(), 15.0F), 0, DensityUtils.dip2px(getContext(), 10.0F));
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh view set by the caller lets the pull test check a nested scrollable view
        // instead of the whole content view. Without it, the content view itself is tested.
        if (mRefreshView != null) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRefreshView, header);
        } else {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (mOnPtrRefreshListener != null) {
            mOnPtrRefreshListener.onRefresh();
        }
    }

    public void setRefreshView(View content) {
        mRefreshView = content;
    }

    public View getRefreshView() {
        return mRefreshView;
    }

    public void setOnPtrRefreshListener(OnPtrRefreshListener listener) {
        mOnPtrRefreshListener = listener;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // This is posted so it runs after pending layout, when the header height has been
                // measured. Making that height the refresh offset sets how far the header must
                // travel before autoRefresh fires onRefreshBegin and so the listener.
                setOffsetToRefresh(getHeaderHeight());
                autoRefresh();
            }
        });
    }

    public void completeRefresh() {
        refreshComplete();
    }

}
