/*
 * Base for the app's fragments. The subclass builds its view in onRealCreateView, and onCreateView
 * wraps it in a LoadFrameLayout that holds the progress, loading, failed and blank states, so the
 * show and dismiss methods do nothing until that view exists. As in the activity base, a weak
 * message handler is registered as a cancelable task. It is re-enabled on resume and whenever the
 * fragment becomes visible, and in onDestroy pending messages are dropped and all tasks are
 * cancelled. Analytics page start and end follow onResume and onPause, and completeRefresh
 * notifies an optional listener.
 */
package com.selralor.dawanjia.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldera.androidfk.task.Cancelable;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.sdk.umeng.app.UAppProxy;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.LoadFrameLayout;
import com.selralor.dawanjia.widget.ptr.Page;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends LazyFragment {
    private List<Cancelable> mTaskList = new ArrayList<>();

    private Page mPage = new Page(20);

    /**
     * Added as a task in the constructor, so cancelAllTasks in onDestroy also stops message
     * delivery.
     */
    private BaseHandler<BaseFragment> mHandler = new BaseHandler<BaseFragment>(this) {
        @Override
        public void onHandleMessage(Message msg) {
            BaseFragment.this.onHandleMessage(msg);
        }
    };

    public void onHandleMessage(Message msg) {
    }

    private View mRealView;
    private LoadFrameLayout mLoadLayout;

    private boolean mHasHeader;
    private boolean mTranslucentStatus;

    public boolean mNeedRefreshData;

    /**
     * Created on demand by getListenerInfo and stays null until a listener is set.
     */
    ListenerInfo mListenerInfo;

    public BaseFragment() {
        addTask(mHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The header and translucent flags are copied into the wrapper at this point, so they must
        // be set before the view is created.
        View view = onRealCreateView(inflater, savedInstanceState);
        mLoadLayout = initLoadView(view);

        return mLoadLayout;
    }

    public void setRealView(View view) {
        mRealView = view;
    }

    /**
     * Searches mRealView, which only setRealView assigns (onCreateView does not), so setRealView
     * has to run before this is used.
     */
    public View findViewById(int id) {
        return mRealView.findViewById(id);
    }

    public LoadFrameLayout initLoadView(View view) {
        LoadFrameLayout loadLayout = new LoadFrameLayout(getActivity());
        loadLayout.setHasHeader(mHasHeader);
        loadLayout.setTranslucentStatus(mTranslucentStatus);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadLayout.addView(view, params);

        // Only onReload is passed on; the show and dismiss notifications are ignored.
        loadLayout.setCallback(new LoadFrameLayout.Callback() {
            @Override
            public void onShowLoading() {

            }

            @Override
            public void onShowLoadFailed() {

            }

            @Override
            public void onDismissLoading() {

            }

            @Override
            public void onDismissLoadFailed() {

            }

            @Override
            public void onReload() {
                BaseFragment.this.onReload();
            }
        });
        return loadLayout;
    }

    public abstract View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onVisible(boolean needload) {
        super.onVisible(needload);

        // Clears any cancelled state so messages are delivered again once the page is visible.
        mHandler.reset();
    }

    @Override
    public void onResume() {
        super.onResume();

        mHandler.reset();
        UAppProxy.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        UAppProxy.onPageEnd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are dropped first; afterwards the task list is empty, so the handler is
        // no longer tracked.
        mHandler.removeCallbacksAndMessages(null);
        cancelAllTasks();
    }

    /**
     * The null check covers calls made before onCreateView; every show and dismiss below works the
     * same way.
     */
    public void showProgressing() {
        if (mLoadLayout != null) {
            mLoadLayout.showProgressing();
        }
    }

    public void dismissProgressing() {
        if (mLoadLayout != null) {
            mLoadLayout.dismissProgressing();
        }
    }

    public void showLoading() {
        if (mLoadLayout != null) {
            mLoadLayout.showLoading();
        }
    }

    public void dismissLoading() {
        if (mLoadLayout != null) {
            mLoadLayout.dismissLoading();
        }
    }

    public void showLoadFailed() {
        if (mLoadLayout != null) {
            mLoadLayout.showLoadFailed();
        }
    }

    public void dismissLoadFailed() {
        if (mLoadLayout != null) {
            mLoadLayout.dismissLoadFailed();
        }
    }

    public void showBlank() {
        if (mLoadLayout != null) {
            mLoadLayout.showBlank();
        }
    }

    public void dismissBlank() {
        if (mLoadLayout != null) {
            mLoadLayout.dismissBlank();
        }
    }

    public void onReload() {
        dismissLoadFailed();
    }

    public void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
    }

    public boolean isHasHeader() {
        return mHasHeader;
    }

    /**
     * Only records the flag and fits the toolbar. It looks the toolbar up through findViewById, so
     * setRealView must already have run, and a load layout that already exists is not updated.
     */
    public void setTranslucentStatus(boolean enabled) {
        mTranslucentStatus = enabled;
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && enabled) {
            ViewUtils.fitSystemWindows(toolbar);
        }
    }

    public boolean isTranslucentStatus() {
        return mTranslucentStatus;
    }

    public void addTask(Cancelable task) {
        mTaskList.add(task);
    }

    public void cancelAllTasks() {
        for (Cancelable task : mTaskList) {
            if (task != null) {
                task.cancel();
            }
        }
        mTaskList.clear();
    }

    public Page getPage() {
        return mPage;
    }

    public BaseHandler<BaseFragment> getHandler() {
        return mHandler;
    }

    public void setOnCompleteRefreshListener(OnCompleteRefreshListener l) {
        getListenerInfo().onCompleteRefreshListener = l;
    }

    // Lazily creates the listener holder
    ListenerInfo getListenerInfo() {
        if (mListenerInfo == null) {
            mListenerInfo = new ListenerInfo();
        }
        return mListenerInfo;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void completeRefresh() {
        ListenerInfo li = mListenerInfo;
        if (li != null && li.onCompleteRefreshListener != null) {
            li.onCompleteRefreshListener.onCompleteRefresh();
        }
    }

    static class ListenerInfo {
        public OnCompleteRefreshListener onCompleteRefreshListener;
    }

    public interface OnCompleteRefreshListener {
        void onCompleteRefresh();
    }
}
