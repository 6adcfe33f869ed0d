/*
 * Overlay states are created on first use. Each show method inflates its layout once, adds it as a
 * full-size centred child and keeps it in a field; later calls only bring it to the front and make
 * it visible. Dismiss methods hide the view as INVISIBLE and never remove it. The states do not
 * hide each other, so the one shown last sits on top. The header and translucent-status flags are
 * read only while a layout is inflated.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.util.ViewUtils;

/**
 * 用来显示加载情况的辅助类，它是一个 FrameLayout，可显示处理中、加载中、数据加载失败和空白状态。
 */
public class LoadFrameLayout extends FrameLayout {

    private View mProgressingView;

    private View mLoadingView;

    private View mLoadFailedView;

    private View mBlankView;

    /**
     * Read only by the init methods, so changing it after a state view exists does not affect that
     * view.
     */
    private boolean mHasHeader;

    /**
     * Read only at inflation time, like mHasHeader, so it must be set before the first show of
     * each state.
     */
    private boolean mTranslucentStatus;

    private Callback mCallback;

    public LoadFrameLayout(Context context) {
        super(context);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With MATCH_PARENT in both directions the child fills the frame, so the gravity matters only
     * if a layout changes these sizes.
     */
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * When the header flag is set, the layout needs a view with id invisible_header. INVISIBLE
     * keeps that view's space, so the content starts below a header. With translucent status, the
     * same view is adjusted for the system windows.
     */
    protected View initProgressingView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_progressing, this, false);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }
        FrameLayout.LayoutParams params = createLayoutParams();
        addView(view, params);
        return view;
    }

    public void showProgressing() {
        if (mProgressingView == null) {
            mProgressingView = initProgressingView();
        }
        // bringToFront raises this view above any other state view that is already showing.
        mProgressingView.bringToFront();
        mProgressingView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the view was never created.
     */
    public void dismissProgressing() {
        if (mProgressingView != null) {
            mProgressingView.setVisibility(View.INVISIBLE);
        }
    }

    protected View initLoadingView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_loading, this, false);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }
        FrameLayout.LayoutParams params = createLayoutParams();
        addView(view, params);
        return view;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = initLoadingView();
        }
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
        // Only the loading and load-failed states report to the callback; progressing and blank
        // send no events.
        if (mCallback != null) {
            mCallback.onShowLoading();
        }
    }

    /**
     * The callback fires even when the loading view was never created.
     */
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }
        if (mCallback != null) {
            mCallback.onDismissLoading();
        }
    }

    protected View initLoadFailedView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_load_failed, this, false);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }
        // Reload first hides the failure view, which sends onDismissLoadFailed, and then calls
        // onReload so the caller can load again.
        view.findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadFailed();
                if (mCallback != null) {
                    mCallback.onReload();
                }
            }
        });
        FrameLayout.LayoutParams params = createLayoutParams();
        addView(view, params);
        return view;
    }

    public void showLoadFailed() {
        if (mLoadFailedView == null) {
            mLoadFailedView = initLoadFailedView();
        }
        mLoadFailedView.bringToFront();
        mLoadFailedView.setVisibility(View.VISIBLE);
        if (mCallback != null) {
            mCallback.onShowLoadFailed();
        }
    }

    public void dismissLoadFailed() {
        if (mLoadFailedView != null) {
            mLoadFailedView.setVisibility(View.INVISIBLE);
        }
        if (mCallback != null) {
            mCallback.onDismissLoadFailed();
        }
    }

    protected View initBlankView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_blank, this, false);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }
        FrameLayout.LayoutParams params = createLayoutParams();
        addView(view, params);
        return view;
    }

    public void showBlank() {
        if (mBlankView == null) {
            mBlankView = initBlankView();
        }
        mBlankView.bringToFront();
        mBlankView.setVisibility(View.VISIBLE);
    }

    /**
     * Like dismissProgressing, this does nothing before the first showBlank.
     */
    public void dismissBlank() {
        if (mBlankView != null) {
            mBlankView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
    }

    public boolean isHasHeader() {
        return mHasHeader;
    }

    public void setTranslucentStatus(boolean translucentStatus) {
        this.mTranslucentStatus = translucentStatus;
    }

    public boolean isTranslucentStatus() {
        return mTranslucentStatus;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public interface Callback {

        public void onShowLoading();
        public void onDismissLoading();
        public void onReload();
        public void onShowLoadFailed();
        public void onDismissLoadFailed();

    }

}
