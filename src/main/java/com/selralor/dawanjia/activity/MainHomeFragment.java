/*
 * Runs the home tab: a picture carousel, a two-line rotating text banner, entry buttons and a
 * two-column recommended grid, all filled from one home-page query. The first time the fragment
 * becomes visible it loads data, and each later show or hide only resumes or pauses the carousel.
 * Pull-to-refresh and the change button both go through requestData, and mUpdateBanner decides
 * whether the banners are rebuilt or only the grid is replaced. After a refresh or change
 * succeeds, a cooldown hides the change button for a number of seconds that grows with each use,
 * taken from CD_DURATIONS.
 */
package com.selralor.dawanjia.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryHomePageListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.BannerAdapter;
import com.selralor.dawanjia.widget.BannerView;
import com.selralor.dawanjia.widget.CircleIndicator;
import com.selralor.dawanjia.widget.VerticalBannerView;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainHomeFragment extends BaseFragment implements OnPtrRefreshListener, View.OnClickListener {

    private BannerView                mBannerView;
    private CircleIndicator           mBannerIndicator;
    private BannerAdapter             mBannerAdapter;
    private VerticalBannerView        mVerticalBannerView;
    private HomeVerticalBannerAdapter mVerticalBannerAdapter;
    private Button                    mChangeButton;
    private TextView                  mChangeCDView;
    private PtrLayout                 mPtrLayout;
    private CustomRecyclerView        mListView;
    private HomeListAdapter           mListAdapter;
    private ImageView                 mHaramTipView;

    /**
     * Last successful response, kept so that a click on the vertical banner can read its
     * lunbo_text entries.
     */
    private QueryHomePageListRes mQueryHomePageListRes;
    /**
     * Copy of requestData's argument that the response callback reads; a newer request overwrites
     * it before an older response arrives.
     */
    private boolean              mUpdateBanner;

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, null, false);
        setRealView(view);

        initView();

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The blank cover stays until onVisible first dismisses it.
        showBlank();
        return view;
    }

    private void initView() {
        setHasHeader(false);
        showBlank();

        mBannerView = (BannerView) findViewById(R.id.banner);
        mBannerIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mBannerAdapter = new BannerAdapter(getContext());
        mBannerView.setIndicator(mBannerIndicator);
        // Carousel pages advance every 3000 ms once startLoop runs.
        mBannerView.setInterval(3000);
        mBannerView.setSelection(0);
        mBannerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerAdapter.Item item = mBannerAdapter.getItem(position);
                CommonUtils.jumpUrl((BaseActivity) getActivity(), item.title, item.url);
            }
        });

        findViewById(R.id.btn_activity).setOnClickListener(this);
        findViewById(R.id.btn_harem).setOnClickListener(this);
        findViewById(R.id.btn_playground).setOnClickListener(this);
        mHaramTipView = (ImageView) findViewById(R.id.tip_harem);

        mVerticalBannerView = (VerticalBannerView) findViewById(R.id.verticalBannerView);
        mChangeButton = (Button) findViewById(R.id.btn_change);
        mChangeCDView = (TextView) findViewById(R.id.tv_change_cd);

        mVerticalBannerView.setOnClickListener(this);
        mChangeButton.setOnClickListener(this);

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (CustomRecyclerView) findViewById(R.id.listView);
        // Two columns, with one spacing decoration for each axis, sized from the list's own
        // spacing values.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(),
                1, mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(),
                0, mListView.getHorizontalSpacing(), true));
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);
        mListAdapter = new HomeListAdapter(getContext());

        ((AppBarLayout) findViewById(R.id.appBarLayout))
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when the app bar is fully expanded and negative
                        // while it collapses, so pull-to-refresh is allowed only in the fully
                        // expanded state.
                        mPtrLayout.setEnabled(verticalOffset >= 0);
                    }
                });
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Data loads once, on the first show; later shows keep what is already displayed.
        if (isFirstVisible) {
            dismissBlank();
            initData();
        }

        mBannerView.onResume();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        mBannerView.onPause();
    }

    private void initData() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The button stays disabled until showList sees it disabled, turns it back on and starts
        // the cooldown. The vertical banner is stopped here, and showVerticalBanner restarts it
        // with the new data.
        mChangeButton.setEnabled(false);
        mVerticalBannerView.stop();
        requestData(true);
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData(final boolean updateBanner) {
        mUpdateBanner = updateBanner;
        HttpApi.queryHomePageList(getContext(), new HttpListener<QueryHomePageListRes>() {
            @Override
            public void onCompleted(QueryHomePageListRes res) {
                dismissLoading();
                mPtrLayout.completeRefresh();

                // A code of 0 is success, -1 switches to the load-failed view, and any other code
                // only shows the server message as a toast.
                if (res.getRetCode() == 0) {
                    mQueryHomePageListRes = res;
                    // Banners are rebuilt only for refreshes (updateBanner true) on the first
                    // page; the change button passes false and replaces only the grid.
                    if (getPage().isFirstPage() && mUpdateBanner) {
                        showBanner(res);
                        showVerticalBanner(res);
                    }
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showBanner(QueryHomePageListRes res) {
        List<BannerAdapter.Item> bannerList = new ArrayList<>();
        for (QueryHomePageListRes.Banner item : res.banner) {
            bannerList.add(new BannerAdapter.Item(item.img, item.title, item.url));
        }
        mBannerAdapter.setDataList(bannerList);
        // The indicator count comes from getTrueCount rather than from the size of bannerList.
        mBannerIndicator.setCount(mBannerAdapter.getTrueCount());
        mBannerView.setAdapter(mBannerAdapter);
        mBannerView.startLoop();

        // The harem tip is shown while harem_opv_waiting is set and is hidden again when the harem
        // button is clicked.
        mHaramTipView.setVisibility(res.harem_opv_waiting ? View.VISIBLE : View.INVISIBLE);
    }

    private void showVerticalBanner(QueryHomePageListRes res) {
        final List<QueryHomePageListRes.LunboText[]> datas = new ArrayList<>();
        final int count = res.lunbo_text.size();
        QueryHomePageListRes.LunboText[] item = null;

        // Packs texts two per slide: with 5 entries this gives [0,1], [2,3] and [4,null], so the
        // last array holds null in its second slot when the count is odd; with 0 entries the list
        // is empty.
        for (int i = 0; i < count; ++i) {
            if (i % 2 == 0) {
                item = new QueryHomePageListRes.LunboText[2];
            }
            item[i % 2] = res.lunbo_text.get(i);
            if (i % 2 == 1 || i == count - 1) {
                datas.add(item);
            }
        }

        mVerticalBannerAdapter = new HomeVerticalBannerAdapter(datas);
        mVerticalBannerView.setAdapter(mVerticalBannerAdapter);
        mVerticalBannerView.start();
    }

    private void showList(QueryHomePageListRes res) {
        // The first response attaches the adapter, and later responses swap its data and notify
        // it.
        if (mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.recommend2);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setDataList(res.recommend2);
            mListAdapter.notifyDataSetChanged();
        }

        // onRefresh and changeList both disable the button before they request, so each success
        // from either re-enables it and starts a cooldown. A failed response leaves the button
        // disabled until a later request succeeds.
        if (!mChangeButton.isEnabled()) {
            mChangeButton.setEnabled(true);
            startTimer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verticalBannerView:
                // The click always opens the first text entry, whichever pair is on screen.
                if (mQueryHomePageListRes != null && mQueryHomePageListRes.lunbo_text.size() > 0) {
                    QueryHomePageListRes.LunboText item = mQueryHomePageListRes.lunbo_text.get(0);
                    String title = item.note;
                    String url = item.url;
                    CommonUtils.jumpUrl((BaseActivity) getActivity(), title, url);
                }
                break;
            case R.id.btn_change:
                changeList();
                break;
            case R.id.btn_activity:
                getContext().startActivity(ActivityListActivity.getLaunchIntent(getContext()));
                break;
            case R.id.btn_harem:
                mHaramTipView.setVisibility(View.INVISIBLE);
                getContext().startActivity(HaremListActivity.getLaunchIntent(getContext()));
                break;
            case R.id.btn_playground:
                getContext().startActivity(PlaygroundListActivity.getLaunchIntent(getContext()));
                break;
        }
    }

    private void changeList() {
        mChangeButton.setEnabled(false);
        requestData(false);
    }

    private long   mTime;
    private Timer  mTimer;
    private TimerTask mTimerTask;
    /**
     * Index into CD_DURATIONS; it starts at -1 so that the first startTimer call reads index 0.
     */
    private int                   mTimeTotalIndex = -1;
    /**
     * Cooldown seconds for successive starts; once the last value is reached it repeats.
     */
    private static final int[]    CD_DURATIONS    = new int[]{ 0, 0, 1, 3, 5 };
    private static final long     TIMER_INTERVAL  = 1000;

    private void setChangeCDView(long duration) {
        mChangeCDView.setText(duration + " s");
    }

    private void startTimer() {
        // Trace: the 1st and 2nd calls read 0, so there is no countdown; the 3rd reads 1, the 4th
        // 3, and the 5th and every later call 5.
        if (mTimeTotalIndex + 1 < CD_DURATIONS.length) {
            mTimeTotalIndex++;
        }
        mTime = CD_DURATIONS[mTimeTotalIndex];
        if (mTime != 0) {
            // Cancels any countdown in progress and nulls both fields, so a fresh Timer and
            // TimerTask are always built below. A cancelled Timer cannot schedule again, and a
            // TimerTask can be scheduled only once.
            stopTimer();
            mChangeButton.setVisibility(View.INVISIBLE);
            mChangeCDView.setVisibility(View.VISIBLE);
            setChangeCDView(mTime);
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // run executes on the Timer's own thread, so the view work is posted
                        // through getHandler().
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Trace for a 3 s cooldown: the display shows 3, then 2, 1 and 0
                                // at one-second ticks, and at 0 the timer stops and the button
                                // comes back.
                                mTime--;
                                setChangeCDView(mTime);
                                if (mTime == 0) {
                                    stopTimer();

                                    mChangeButton.setVisibility(View.VISIBLE);
                                    mChangeCDView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                };
            }
            // The first tick comes after one second, then one tick each second.
            mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVerticalBannerView.stop();
        // Ends the text rotation and the countdown so that no ticks reach the views after destroy.
        stopTimer();
    }
}
