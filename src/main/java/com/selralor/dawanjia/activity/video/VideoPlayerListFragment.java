/*
 * Plays a vertically paged list of short videos, using one shared player for the item that is
 * currently settled in view. Callers configure it through the setters before it first becomes
 * visible. The first onVisible builds the adapter, jumps to the chosen selection, starts playback
 * and may show a cached daily ad. Each time scrolling goes idle, startPlayCurrentPosition checks
 * whether the position changed; if so it tears down the old surface and player and sends
 * HANDLE_PLAY_VIDEO. onHandleMessage then attaches a fresh TextureView and prepares the source
 * asynchronously, and onPrepared starts playback. Load-more fetches the next page by mode and
 * appends it to the adapter.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.CacheApi;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.GetDayTipRes;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.model.http.QueryVideoPageListRes;
import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVideoPlayer;
import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVodPlayerProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.DateUtils;
import com.selralor.dawanjia.widget.ViewPagerListView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoPlayerListFragment extends BaseFragment implements OnPtrLoadMoreListener, AbsListView.OnScrollListener, View.OnClickListener {
    
    /**
     * Message codes sent through the fragment handler and handled in onHandleMessage. A play
     * message always queues a marquee message after it.
     */
    private static final int HANDLE_PLAY_VIDEO = 1;
    private static final int HANDLE_NOTIFY_MARQUEE = 2;
    
    private ViewPagerListView mListView;
    private ViewPager mViewPager;
    private VideoPlayerListAdapter mListAdapter;
    
    /**
     * Adapter index of the video now bound to the player, or -1 before the first play.
     * startPlayCurrentPosition compares it with the list's current position so that it does not
     * restart the same item. It is assigned only in onHandleMessage.
     */
    private int mPlayPosition = -1;
    /**
     * Holder whose video container hosts the render view. onPrepared, the tip runnables and the
     * teardown in startPlayCurrentPosition all dereference it, and it stays null until the first
     * HANDLE_PLAY_VIDEO is handled.
     */
    public VideoPlayerListAdapter.ViewHolder mPlayViewHolder;
    private AliVideoPlayer mPlayer;
    /**
     * Static, so it is shared by every instance. It keeps the last non-null list passed on MIUI,
     * and initData falls back to it when this instance's list is still null.
     */
    private static ArrayList<ShortVideoBean> mMiStartDataList;

    /**
     * Chooses the load-more query: 1 queries by mType, 2 by mUserId, 3 by the session user. Any
     * other value makes onLoadMore do nothing. It is also passed to the adapter.
     */
    private int mMode;
    private String mType;
    private String mUserId;
    /**
     * Seeds the page's total row count, which initData hands to the list to decide whether
     * load-more is enabled.
     */
    private int mTotal;
    
    private int mSelection;
    
    private ArrayList<ShortVideoBean> mDataList;
    private UShareProxy mShareProxy;
    /**
     * User whose page is opened when the list is pulled past either end.
     */
    private String mVideoUserId;

    /**
     * Must be called before the first onVisible, because initData reads the list only once. On
     * MIUI a non-null list is also kept in the static fallback.
     */
    public void setDataList(ArrayList<ShortVideoBean> dataList) {
        this.mDataList = dataList;
        if (CommonUtils.isMIUI() && dataList != null) {
            mMiStartDataList = dataList;
        }
    }
    
    public void setSelection(int selection) {
        this.mSelection = selection;
    }
    
    /**
     * Only stores the values. They take effect in initData and onLoadMore, so calls made after the
     * first visibility only change later page loads.
     */
    public void setListMode(int mode, String type, String userId, int total, String videoUserId) {
        this.mMode = mode;
        this.mType = type;
        this.mUserId = userId;
        this.mTotal = total;
        this.mVideoUserId = videoUserId;
    }
    
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }
    
    public void setShareProxy(UShareProxy shareProxy) {
        this.mShareProxy = shareProxy;
    }
    
    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with no parent; setRealView registers it so that findViewById in initView
        // resolves against it.
        View view = inflater.inflate(R.layout.fragment_video_player_list, null, false);
        setRealView(view);
        setTranslucentStatus(true);
        initView();
        // The player must exist before onVisible, onInvisible or onDestroy run, because each of
        // them calls it without a null check.
        initPlayer();
        return view;
    }
    
    private void initView() {
        mListView = (ViewPagerListView) findViewById(R.id.listView);
        mListView.addOnScrollListener(this);
        mListView.setOnPtrLoadMoreListener(this);
        // Pulling past the top and pulling past the bottom both open the same user page, with
        // request code 603.
        mListView.setCallback(new ViewPagerListView.Callback() {
            @Override
            public void onPullUpUtilTop() {
                Intent intent = VisitUserActivity.getLaunchIntent(getContext(), mVideoUserId);
                startActivityForResult(intent, 603);
            }
            
            @Override
            public void onPullDownUtilBottom() {
                onPullUpUtilTop();
            }
        });
        // The ad views start hidden or shown as the layout declares; initAd only ever makes them
        // visible, and onClick hides them.
        mAdLayout = (ViewGroup) findViewById(R.id.lyt_ad);
        mAdImageView = (ImageView) findViewById(R.id.iv_ad);
        mAdImageView.setOnClickListener(this);
        findViewById(R.id.btn_close_ad).setOnClickListener(this);
    }
    
    /**
     * The setup steps here (proxy configuration and loop play) are repeated in
     * startPlayCurrentPosition after each release and init, so a change here must be made there
     * too.
     */
    private void initPlayer() {
        mPlayer = new AliVideoPlayer(getContext());
        AliVodPlayerProxy.setupMediaPlayer(mPlayer);
        mPlayer.setCirclePlay(true);
        mPlayer.setOnMediaPlayListener(new AliVideoPlayer.OnMediaPlayListener() {
            @Override
            public void onPrepared() {
                // Relies on mPlayViewHolder, which onHandleMessage assigns before it calls
                // prepareAsync.
                mPlayViewHolder.getView().dismissVideoLoading();
                AliVodPlayerProxy.setupMediaPlayerAfterPrepared(mPlayer);
                mPlayer.start();

                // 弹出加入后宫教程按钮
                long lastTime = PreferencesApi.getLastTimeForShowBringintoHaremTip(getContext());
                // Fires on every preparation, but the tip runnable stores the time it was shown.
                // After that, the positive day gap fails for the rest of the day and no further
                // tip is scheduled.
                if (DateUtils.getDaySpace(new Date(lastTime), new Date()) > 0) {
                    // 延迟加弹出
                    getHandler().postDelayed(mAddBringIntoHaremTipRun, 20 * 1000);
                }
            }
            
            @Override
            public void onFirstFrameStart() {
            }
            
            @Override
            public void onBufferingUpdate(int percent) {
            }
            
            @Override
            public void onCompletion() {
            }
            
            @Override
            public void onStopped() {
            }
            
            @Override
            public void onError(int what, int extra, String msg) {
                // Shows the raw player codes to the user; playback is not retried.
                App.getApp(getContext()).showToast("播放错误：what=" + what + ", extra=" + extra + ", msg=" + msg);
            }
            
            @Override
            public void onSeekComplete() {
            }
            
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
            }
            
            @Override
            public void onChangeQualityFail(int code, String msg) {
            }
        });
    }
    
    @Override
    public void onVisible(boolean isFirstVisible) {
        // Full screen is reapplied on every visibility. Only the first visibility loads data and
        // the ad; later ones resume the paused player.
        super.onVisible(isFirstVisible);
        ActivityUtils.setFullScreen(getActivity(), true);
        if (isFirstVisible) {
            initData();
            initAd();
        } else {
            mPlayer.onResume();
        }
    }
    
    @Override
    public void onInvisible() {
        super.onInvisible();
        mPlayer.onPause();
    }

    // 视频详情数据
    private void initData() {
        // 分页参数
        getPage().setTotalRow(mTotal);
        // The page total must be set before this call so that the list can tell whether more pages
        // remain.
        mListView.setCanLoadMore(getPage());

        if (CommonUtils.isMIUI() && mDataList == null) {
            mDataList = mMiStartDataList;
        }
        
        mListAdapter = new VideoPlayerListAdapter(getContext(), mDataList, (BaseActivity) getActivity(), mViewPager, mShareProxy, mMode);
        mListView.setAdapter(mListAdapter);
        // The selection is applied before play starts. startPlayCurrentPosition reads the current
        // position inside a posted runnable, so it runs after this call has been queued.
        mListView.setSelection(mSelection);
        if (mListAdapter.getCount() > 0) { // mPlayPosition会被初始化为-1
            startPlayCurrentPosition();
        }
    }
    
    /**
     * 广告位
     */

    private GetDayTipRes mGetDayTipRes;
    private ViewGroup mAdLayout;
    private ImageView mAdImageView;
    private int mAdPosition;

    /**
     * Rotates through sv_ads, showing at most one per visit. For example, with 3 ads and a stored
     * position of 2 on the same day, ad 2 is shown; closing it stores 3, so the next same-day
     * visit fails 3 < 3 and shows nothing. Once DateUtils reports a positive day gap, the index
     * resets to 0.
     */
    private void initAd() {
        mGetDayTipRes = CacheApi.getGetDayTipRes(getContext());
        if (mGetDayTipRes != null && mGetDayTipRes.sv_ads.size() > 0) {
            long lastTime = PreferencesApi.getLastTimeForShowVideoAd(getContext());
            mAdPosition = PreferencesApi.getLastPositionForShowVideoAd(getContext());
            boolean showAd = false;
            if (DateUtils.getDaySpace(new Date(lastTime), new Date()) > 0) {
                // 超过一天
                showAd = true;
                mAdPosition = 0;
            } else {
                if (mAdPosition < mGetDayTipRes.sv_ads.size()) {
                    // 循环查看
                    showAd = true;
                }
            }
            if (showAd) {
                mAdLayout.setVisibility(View.VISIBLE);
                // mAdPosition stays set so that onClick and setAdReaded refer to this same ad.
                CommonUtils.loadImageWithoutLoading(mAdImageView, mGetDayTipRes.sv_ads.get(mAdPosition).img);
            }
        }
    }

    @Override
    public void onLoadMore() {
        switch (mMode) {
            case 1:
                getPage().nextPage();
                HttpApi.queryVideoPageList(getContext(), mType, getPage(), new HttpListener<QueryVideoPageListRes>() {
                    @Override
                    public void onCompleted(QueryVideoPageListRes res) {
                        if (res.getRetCode() == 0) {
                            List<ShortVideoBean> dataList = new ArrayList<ShortVideoBean>();
                            for (QueryVideoPageListRes.Sv item : res.sv_list) {
                                ShortVideoBean data = new ShortVideoBean(item);
                                dataList.add(data);
                            }
                            addList(dataList);
                        }
                    }
                });
                break;
            case 2:
                getPage().nextPage();
                HttpApi.queryUserVideoPageList(getContext(), mUserId, getPage(), new HttpListener<QueryUserVideoPageListRes>() {
                    @Override
                    public void onCompleted(QueryUserVideoPageListRes res) {
                        if (res.getRetCode() == 0) {
                            List<ShortVideoBean> dataList = new ArrayList<ShortVideoBean>();
                            for (QueryUserVideoPageListRes.Sv item : res.sv_list) {
                                ShortVideoBean data = new ShortVideoBean(item);
                                dataList.add(data);
                            }
                            addList(dataList);
                        }
                        
                    }
                });
                break;
            case 3:
                getPage().nextPage();
                HttpApi.queryUserVideoPageList(getContext(), Session.getInstance(getContext()).userid, getPage(), new HttpListener<QueryUserVideoPageListRes>() {
                    @Override
                    public void onCompleted(QueryUserVideoPageListRes res) {
                        if (res.getRetCode() == 0) {
                            List<ShortVideoBean> dataList = new ArrayList<ShortVideoBean>();
                            for (QueryUserVideoPageListRes.Sv item : res.sv_list) {
                                ShortVideoBean data = new ShortVideoBean(item);
                                dataList.add(data);
                            }
                            addList(dataList);
                        }
                        
                    }
                });
                break;
        }
        
    }
    
    /**
     * Appends to the adapter's existing data and refreshes it; the playing position and holder
     * stay as they are.
     */
    private void addList(List<ShortVideoBean> dataList) {
        mListAdapter.addDataList(dataList);
        mListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events that arrive before initData has built the adapter are ignored.
        if (mListAdapter == null) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The tip is cleared before a possible switch, so it does not stay on a holder that is
            // about to be torn down.
            if (mPlayViewHolder != null) {
                mPlayViewHolder.getView().removeBringIntoHaremTip();
            }
            startPlayCurrentPosition();
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
    
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // 获取当前可见的ViewHolder
        int position = mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition();
        VideoPlayerListAdapter.ViewHolder viewHolder = (VideoPlayerListAdapter.ViewHolder) mListView.getChildAt(position).getTag();
        // 执行相关调度
        if (msg.what == HANDLE_PLAY_VIDEO) {
            mPlayViewHolder = viewHolder;
            // The position is recorded here, not when the message is sent. A play message removed
            // before it runs therefore leaves the previous position in place.
            mPlayPosition = mListView.getCurrentPosition();
            
            // A new TextureView is added for every play; startPlayCurrentPosition removes it with
            // removeAllViews before the next one.
            TextureView renderView = new TextureView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            viewHolder.getView().getVideoContainer().addView(renderView, params);
            mPlayer.renderView(renderView);
            
            // The source is taken from the adapter at the list's current position, which may
            // differ from the holder's item when several children are visible.
            mPlayer.setPlaySource(mListAdapter.getItem(mPlayPosition).url);
            mPlayViewHolder.getView().showVideoLoading();
            mPlayer.prepareAsync();


            // 处理跑马灯消息
            getHandler().sendEmptyMessage(HANDLE_NOTIFY_MARQUEE);
        } else if (msg.what == HANDLE_NOTIFY_MARQUEE) {
            viewHolder.getView().notifyMarqueeMessage();
        }
    }
    
    // 开始播放当前选中的视频
    public void startPlayCurrentPosition() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                int position = mListView.getCurrentPosition();
                if (position != mPlayPosition) {
                    // The teardown runs only if something was played before. It drops any pending
                    // play message, detaches the old surface, then stops, releases and
                    // reinitialises the player and reapplies the initPlayer settings before the
                    // new play message is sent.
                    if (mPlayPosition > -1) {
                        getHandler().removeMessages(HANDLE_PLAY_VIDEO);
                        mPlayViewHolder.getView().getVideoContainer().removeAllViews();
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer.init();
                        AliVodPlayerProxy.setupMediaPlayer(mPlayer);
                        mPlayer.setCirclePlay(true);
                    }
                    getHandler().sendEmptyMessage(HANDLE_PLAY_VIDEO);
                }
            }
        });
    }
    
    /**
     * Shows the tip on the playing holder, records the show time (which blocks further tips that
     * day), and schedules its removal 3 seconds later.
     */
    private Runnable mAddBringIntoHaremTipRun = new Runnable() {
        @Override
        public void run() {
            mPlayViewHolder.getView().addBringIntoHaremTip();
            PreferencesApi.setLastTimeForShowBringintoHaremTip(getContext(), System.currentTimeMillis());
            getHandler().postDelayed(mRemoveBringIntoHaremTipRun, 3000);
        }
    };
    
    private Runnable mRemoveBringIntoHaremTipRun = new Runnable() {
        @Override
        public void run() {
            mPlayViewHolder.getView().removeBringIntoHaremTip();
        }
    };
    
    /**
     * Feeds messages into the shared manager, which drops ids it has already seen, and then asks
     * the current holder to show the next message. A null list is ignored.
     */
    private void receivedMarqueeMessage(List<VideoPlayerMessageManager.MarqueeMessage> messageList) {
        if (messageList != null) {
            VideoPlayerMessageManager messageManager = VideoPlayerMessageManager.getInstance(getContext());
            for (VideoPlayerMessageManager.MarqueeMessage message : messageList) {
                messageManager.add(message);
            }
            getHandler().sendEmptyMessage(HANDLE_NOTIFY_MARQUEE);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        onPlayerDestroy();
    }
    
    /**
     * Destroys the player and cancels both tip runnables, so they cannot run against the holder
     * after destruction.
     */
    private void onPlayerDestroy() {
        mPlayer.onDestroy();
        getHandler().removeCallbacks(mAddBringIntoHaremTipRun);
        getHandler().removeCallbacks(mRemoveBringIntoHaremTipRun);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                mAdLayout.setVisibility(View.GONE);
                setAdReaded();
                // 跳转到广告
                String title = mGetDayTipRes.sv_ads.get(mAdPosition).title;
                String url = mGetDayTipRes.sv_ads.get(mAdPosition).url;
                CommonUtils.jumpUrl((BaseActivity) getActivity(), title, url);
                break;
            case R.id.btn_close_ad:
                mAdLayout.setVisibility(View.GONE);
                setAdReaded();
                break;
        }
    }
    
    /**
     * Stores the current time and the next ad index; initAd reads both on the next first
     * visibility.
     */
    private void setAdReaded() {
        PreferencesApi.setLastTimeForShowVideoAd(getContext(), System.currentTimeMillis());
        PreferencesApi.setLastPositionForShowVideoAd(getContext(), mAdPosition + 1);
    }

}
