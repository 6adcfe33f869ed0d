/*
 * Shows a two-column grid of short-video entries fetched with HttpApi, with pull-to-refresh and a
 * floating refresh button that goes into a countdown cooldown after each manual refresh. Data
 * loads on first visibility. Each successful response either replaces the adapter's list or
 * appends to it, and is mirrored into ShortVideoBean copies. Tapping an entry either asks for
 * confirmation (only on the first click ever) or opens the player or chat with request code 601.
 * Coming back from those screens resets the cooldown step and refreshes the list, while onResume
 * and onPause start and stop the animations of visible holders.
 */
package com.selralor.dawanjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldera.androidfk.util.DensityUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.QueryVideoListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.CustomLoadMoreLayout;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageRecyclerView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainVideoFragment extends BaseFragment implements OnPtrRefreshListener, View.OnClickListener {

    /**
     * Tick period in milliseconds; the first tick fires one full interval after scheduling, so a 3
     * s cooldown ends about 3 s after it starts.
     */
    private static final long TIMER_INTERVAL = 1000;
    /**
     * Cooldown seconds per manual refresh, indexed by mTimeTotalIndex. Starting from -1,
     * successive refreshes get 0, 0, 1, 3 and then 5 for every later one, because the index stops
     * at the last slot.
     */
    private static final int[] CD_DURATIONS = new int[]{0, 0, 1, 3, 5};

    private PtrLayout mPtrLayout;
    private PageRecyclerView mListView;

    private VideoListAdapter mListAdapter;

    /**
     * -1 means no manual refresh has succeeded yet; startTimer increments it before reading.
     */
    private int mTimeTotalIndex = -1;
    private View mRefreshButton;
    private ProgressBar mRefreshBar;
    private TextView mRefreshColdView;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the running cooldown, changed only on the main thread.
     */
    private long mTime;

    /**
     * Cleared when the list is replaced and extended when items are appended, so it tracks the
     * adapter's data.
     */
    private ArrayList<ShortVideoBean> mVideoBeanList = new ArrayList<>();
    /**
     * Set by showList to 300 when the adapter held no items before a replace, 1000 otherwise.
     */
    int delayedTime = 0;
    /**
     * Set by onActivityResult so the onResume that follows skips restarting animations.
     */
    boolean isOnActivityResult = false;
    /**
     * Item from the latest click; enterVideo reads its uid, so it must be set before the dialog or
     * enterVideo runs.
     */
    private QueryVideoListRes.Sv mPlayVideoItem;
    private ConfirmDialog mPlayVideoDialog;
    /**
     * Non-null once any request succeeded; onResume uses it as a sign that list holders exist.
     */
    private QueryVideoListRes mLastVideoListRes;

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // setRealView must run before initView, since the base findViewById calls look inside this
        // view.
        View view = inflater.inflate(R.layout.fragment_main_video, null, false);
        setRealView(view);
        initView();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The blank state stays until onVisible reports first visibility.
        showBlank();
        return view;
    }

    private void initView() {
        setHasHeader(false);
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageRecyclerView) findViewById(R.id.listView);
        int count = 2;
        mListView.setLayoutManager(new GridLayoutManager(getContext(), count));
        int spacing = DensityUtils.dip2px(getContext(), 6.0F);
        int startEndSpacing = DensityUtils.dip2px(getContext(), 6.0F);
        // With both spacings at 6dp, each side gets 6 - 3 = 3dp of padding; for example, at
        // density 2 that is 12 - 6 = 6px.
        int padding = startEndSpacing - spacing / 2;
        mListView.setPadding(padding, 0, padding, 0);
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 1, spacing, startEndSpacing));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 0, spacing, spacing / 2));
        mListView.setLoadMoreLayout(new CustomLoadMoreLayout(getContext()));
        mListView.setShowFooterOnLastPage(true);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll turns on the adapter's play-animations flag.
                if (mListAdapter != null) mListAdapter.setPlayAnimations(true);
                // Scrolling content up hides the refresh button and scrolling down shows it;
                // INVISIBLE keeps its layout slot.
                if (dy > 0) {//上翻
                    if (mRefreshButton.getVisibility() == View.VISIBLE) {
                        mRefreshButton.setVisibility(View.INVISIBLE);
                    }
                } else if (dy < 0) {//下翻
                    if (mRefreshButton.getVisibility() != View.VISIBLE) {
                        mRefreshButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Pulling the list calls onRefresh.
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        mListAdapter = new VideoListAdapter(getActivity());
        mListAdapter.setCallback(new VideoListAdapter.Callback() {
            @Override
            public void onItemClick(int position, QueryVideoListRes.Sv data) {
                // Both callbacks store the item first, because the dialog path calls enterVideo
                // later.
                mPlayVideoItem = data;
                // The flag is cleared as soon as the dialog shows, so even choosing the left
                // button uses up the one-time prompt.
                if (PreferencesApi.isFirstClickVideoInMain(getContext())) {
                    showPlayVideoDialog();
                    PreferencesApi.setFirstClickVideoInMain(getContext(), false);
                } else {
                    enterVideo();
                }
            }

            @Override
            public void onImBtnClick(int position, QueryVideoListRes.Sv data) {
                mPlayVideoItem = data;
                if (PreferencesApi.isFirstClickVideoInMain(getContext())) {
                    showPlayVideoDialog();
                    PreferencesApi.setFirstClickVideoInMain(getContext(), false);
                } else {
                    // Chat uses the same request code 601, so returning from it also resets the
                    // cooldown and refreshes.
                    startActivityForResult(ChatActivity.getLaunchIntent(getContext(), data.uid), 601);
                }
            }
        });
        mRefreshButton = findViewById(R.id.refresh_button);
        mRefreshBar = (ProgressBar) findViewById(R.id.refresh_bar);
        mRefreshColdView = (TextView) findViewById(R.id.refresh_cold);
        mRefreshButton.setOnClickListener(this);
        setBottomButtonRefreshing(false);
    }

    private void showPlayVideoDialog() {
        // The dialog is built once and reused; its right button reads mPlayVideoItem at click
        // time, so it plays the latest clicked item.
        if (mPlayVideoDialog == null) {
            mPlayVideoDialog = new ConfirmDialog(getContext());
            mPlayVideoDialog.setMessage("选择TA后，其他用户将被刷新，可能再也遇不到了哦~");
            mPlayVideoDialog.setLeftButton("再看一看");
            mPlayVideoDialog.setRightButton("马上进入");
            mPlayVideoDialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {

                }

                @Override
                public void onRightButtonClick() {
                    enterVideo();
                }
            });
        }
        mPlayVideoDialog.show();
    }

    private void enterVideo() {
        // The player gets a single-item list at position 0 with total 1 and source code 5.
        ArrayList<ShortVideoBean> beanList = new ArrayList<>();
        beanList.add(new ShortVideoBean(mPlayVideoItem));
        int pos = 0;
        int from = 5;
        String matchMvSourceUserId = null;
        String matchMvSourceUserInfoVersion = null;
        int total = 1;
        String playUserId = mPlayVideoItem.uid;
        startActivityForResult(VideoPlayerActivity.getLaunchIntent(getContext(), beanList, pos, from, matchMvSourceUserId, matchMvSourceUserInfoVersion, total, playUserId), 601);
        // This reloads the list only if the refresh button is enabled; otherwise it just ends any
        // pull animation.
        onRefresh();
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // The first load happens on first visibility, not at view creation.
        if (isFirstVisible) {
            dismissBlank();
            initData();
        }
    }

    private void initData() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // While the button is disabled (a manual request or its cooldown is in progress), a pull
        // does not start a request.
        if (mRefreshButton.isEnabled()) {
            requestData();
        } else {
            mPtrLayout.completeRefresh();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryVideoList(getContext(), 4, new HttpListener<QueryVideoListRes>() {
            @Override
            public void onCompleted(QueryVideoListRes res) {
                // The loading view and the pull indicator are cleared before the result is
                // checked, whatever the outcome.
                dismissLoading();
                mPtrLayout.completeRefresh();
                // 0 is success and -1 shows the load-failed page; any other code shows the server
                // message. Both failure paths re-enable the button with no cooldown.
                if (res.getRetCode() == 0) {
                    //数据处理
                    mLastVideoListRes = res;
                    showList(res);
                    // The button is disabled only by a manual tap, so only a manual refresh starts
                    // a cooldown; a pull with the button enabled does not.
                    if (!mRefreshButton.isEnabled()) startTimer();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                    onTimerCompleted();
                } else {
                    res.showToastRetMsg(getActivity());
                    onTimerCompleted();
                }
            }
        });
    }

    private void showList(QueryVideoListRes res) {
        // Paging is turned off; every load brings a full list.
        mListView.setCanLoadMore(false);

        // If this is the first page or no adapter is attached yet, the list is replaced; otherwise
        // new items are appended.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            if (mListAdapter.getDataList() == null || mListAdapter.getDataList().size() == 0) {
                delayedTime = 300;
            } else {
                delayedTime = 1000;
            }
            // Called before setDataList, so it runs while the adapter still holds the outgoing
            // list.
            mListAdapter.backupFontDataList();
            mListAdapter.setDataList(res.sv_list);
            mListView.setAdapter(mListAdapter);

            // Posted so it runs after layout, when holders for the visible positions exist; each
            // visible item that is not a header or footer gets rotate2.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    GridLayoutManager layoutManager = (GridLayoutManager) mListView.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                        if (!mListAdapter.isHeader(i) && !mListAdapter.isFooter(i)) {
                            VideoListAdapter.MyViewHolder viewHolder = (VideoListAdapter.MyViewHolder) mListView.findViewHolderForAdapterPosition(i);
                            viewHolder.rotate2();
                        }
                    }
                }
            });
            // Cleared here and refilled from the response at the end of the method.
            mVideoBeanList.clear();
        } else {
            mListAdapter.addDataList(res.sv_list);
            mListAdapter.notifyDataSetChanged();
        }
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
        // Mirrors every response item as a ShortVideoBean on both paths.
        for (QueryVideoListRes.Sv item : res.sv_list) {
            mVideoBeanList.add(new ShortVideoBean(item));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for any request code, so the next onResume skips animation restart.
        isOnActivityResult = true;
        if (requestCode == 601) {
            // Setting the index to 0 makes the next cooldown use CD_DURATIONS[1], which is 0 s.
            resetTimer();
        }
        if (requestCode == 601) {
            onRefresh();
            if (App.getApp(getContext()).mDebug)
                App.getApp(getContext()).showToast("正在更新列表");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh_button) {
            // Disabling the button blocks pulls and repeat taps until onTimerCompleted runs.
            mRefreshButton.setEnabled(false);
            setBottomButtonRefreshing(true);
            requestData();
        }
    }


    private void setBottomButtonRefreshing(boolean refreshing) {
        if (refreshing) {
            // Both drawables are set so the bar looks the same in either progress mode.
            mRefreshBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_progress_refresh));
            mRefreshBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_progress_refresh));
        } else {
            mRefreshBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh2));
            mRefreshBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh2));
        }
    }

    private void startTimer() {
        // The index stops at the last slot, so the longest cooldown repeats.
        if (mTimeTotalIndex + 1 < CD_DURATIONS.length) {
            mTimeTotalIndex++;
        }
        mTime = CD_DURATIONS[mTimeTotalIndex];

        // A 0 s cooldown re-enables the button at once and starts no timer.
        if (mTime == 0) {
            onTimerCompleted();
        } else {
            // The countdown text replaces the refresh icon until the countdown reaches zero.
            mRefreshBar.setVisibility(View.GONE);
            mRefreshColdView.setVisibility(View.VISIBLE);
            setRefreshColdView(mTime);
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread; posting to the handler
                        // keeps mTime and the view changes on the main thread.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mTime--;
                                setRefreshColdView(mTime);
                                // For 3 s, the text shows "3 s", then "2 s", "1 s" and "0 s" at
                                // one-second ticks; at 0 the timer stops and the button is
                                // re-enabled.
                                if (mTime == 0) {
                                    stopTimer();
                                    mRefreshBar.setVisibility(View.VISIBLE);
                                    mRefreshColdView.setVisibility(View.GONE);
                                    onTimerCompleted();
                                }
                            }
                        });
                    }
                };
            }
            // Fixed-rate-free repeating schedule; stopTimer nulls both objects, so every cooldown
            // gets a new Timer and task, since a cancelled Timer can't take new tasks.
            mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Both are cancelled and nulled so that startTimer builds fresh ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void resetTimer() {
        // Reset to 0 rather than -1, so only one 0 s cooldown follows before 1 s.
        mTimeTotalIndex = 0;
    }

    private void setRefreshColdView(long time) {
        mRefreshColdView.setText(time + " s");
    }

    private void onTimerCompleted() {
        // Re-enables tap and pull refresh and restores the static icon.
        mRefreshButton.setEnabled(true);
        setBottomButtonRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from posting view updates after destroy.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The one resume right after an activity result skips the animation restart, because that
        // result already triggered a refresh.
        if (isOnActivityResult) {
            isOnActivityResult = false;
        } else if (mLastVideoListRes != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) mListView.getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                if (!mListAdapter.isHeader(i) && !mListAdapter.isFooter(i)) {
                    VideoListAdapter.MyViewHolder viewHolder = (VideoListAdapter.MyViewHolder) mListView.findViewHolderForAdapterPosition(i);
                    viewHolder.animStart();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation of each visible item that is not a header or footer, pairing with
        // animStart in onResume.
        GridLayoutManager layoutManager = (GridLayoutManager) mListView.getLayoutManager();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            if (!mListAdapter.isHeader(i) && !mListAdapter.isFooter(i)) {
                VideoListAdapter.MyViewHolder viewHolder = (VideoListAdapter.MyViewHolder) mListView.findViewHolderForAdapterPosition(i);
                viewHolder.animStop();
            }
        }
    }

}
