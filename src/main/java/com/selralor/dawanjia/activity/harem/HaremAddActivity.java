/*
 * Shows a list of recommended users who can be brought into the harem, under a header with a
 * looping explanation banner and a change button. Each fetch from HttpApi keeps the whole
 * recommend list in mRes, and showList shows one page slice of it. The change button moves to the
 * next slice and refetches only after the last page. A change that reaches showList with the
 * button disabled starts a cooldown that grows each time, driven by a Timer, and a seconds
 * countdown replaces the button while it runs. Picking a row opens HaremBringWindow, whose confirm
 * sends the bring request, sets RESULT_OK and refetches.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.androidfk.util.AssetsUtils;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.QueryHaremListByRecommendRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.BannerAdapter2;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.BannerView;
import com.selralor.dawanjia.widget.CircleIndicator;
import com.selralor.dawanjia.widget.ptr.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HaremAddActivity extends BaseActivity implements View.OnClickListener {
    private static final long TIMER_INTERVAL = 1000;
    /**
     * Cooldown seconds per change, indexed by mTimeTotalIndex, which stops at the last slot: the
     * first and second changes get no cooldown, the third waits 1 s, the fourth 3 s and every
     * later one 5 s.
     */
    private static final int[] CD_DURATIONS = new int[]{ 0, 0, 1, 3, 5 };

    private Page mPage = new Page(3);
    private ListView mListView;
    private BannerAdapter2 mBannerAdapter;
    private BannerView mBannerView;
    private CircleIndicator mBannerIndicator;
    private HaremAddAdapter mListAdapter;

    private View mChangeButton;
    private TextView mChangeCDView;

    private HaremBringWindow mBringWindow;

    private QueryHaremListByRecommendRes mRes;

    private long mTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Starts at -1 so the first startTimer call moves it to index 0; nothing resets it, so
     * cooldowns keep growing for the life of this activity.
     */
    private int mTimeTotalIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harem_add);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("后宫养成秘籍");

        mListView = findViewById(R.id.listView);

        mListAdapter = new HaremAddAdapter(this);
        mListAdapter.setCallback(new HaremAddAdapter.Callback() {
            @Override
            public void onBringIntoHaremClick(int position) {
                // The position comes from the adapter's own ViewHolder, not from the ListView, so
                // the header row does not shift it and getItem returns the tapped user.
                QueryHaremListByRecommendRes.Recommend recommend = mListAdapter.getItem(position);
                HaremBringParameter parameter = new HaremBringParameter();
                parameter.from(recommend);
                showBringIntoHaremWindow(parameter);
            }
        });

        // The header is added here, before showList calls setAdapter, because ListView on older
        // platform versions rejects addHeaderView once an adapter is set.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.item_harem_add_list_header, mListView, false);
        mListView.addHeaderView(listHeaderView);
        mBannerView = listHeaderView.findViewById(R.id.banner);
        mBannerIndicator = listHeaderView.findViewById(R.id.indicator);
        mBannerView.setIndicator(mBannerIndicator);
        mBannerView.setInterval(3000); // 3s
        mBannerView.setSelection(0);

        mChangeButton = listHeaderView.findViewById(R.id.btn_change);
        mChangeCDView = listHeaderView.findViewById(R.id.tv_change_cd);
        mChangeButton.setOnClickListener(this);
    }

    private void initData() {
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        // Every fetch restarts paging at the first page, so a change made on the last page wraps
        // around to the start of the newly fetched list.
        mPage.firstPage();
        HttpApi.queryHaremListByRecommend(this, new HttpListener<QueryHaremListByRecommendRes>() {
            @Override
            public void onCompleted(QueryHaremListByRecommendRes res) {
                dismissLoading();
                // 0 is success, -1 switches to the load-failed screen, and any other code
                // re-enables the change button without starting a cooldown and shows the server
                // message.
                if (res.getRetCode() == 0) {
                    mRes = res;
                    showHeader(res);
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    mChangeButton.setEnabled(true);
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showHeader(QueryHaremListByRecommendRes res) {
        // The banner is built and started only once. Later reloads only reset the change button
        // and cooldown view, and only while no cooldown is running.
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter2(this);
            List<BannerAdapter2.Item> bannerList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                // Builds five asset URLs with two-digit numbering, e.g. i = 0 gives
                // harem_explain_v1_01.png and i = 4 gives harem_explain_v1_05.png.
                String path = AssetsUtils.getUrlString(String.format("harem_explain_v1_%1$s.png", String.format("%02d", (i + 1))));
                bannerList.add(new BannerAdapter2.Item(path));
            }
            mBannerAdapter.setDataList(bannerList);

            mBannerIndicator.setCount(mBannerAdapter.getTrueCount());
            mBannerView.setAdapter(mBannerAdapter);
            mBannerView.startLoop();
        }

        // mTimer is non-null only while a countdown runs, so a refetch during a cooldown leaves
        // the countdown view in place.
        if (mTimer == null) {
            mChangeButton.setVisibility(View.VISIBLE);
            mChangeCDView.setVisibility(View.GONE);
        }
    }

    private void showList(QueryHaremListByRecommendRes res) {
        // Slices the cached list by page: offset is the current page times the page size, and end
        // is clamped to the total. For example, 7 users, page size 3 and page 2 give offset 6 and
        // end min(9, 7) = 7, so one user is shown.
        mPage.setTotalRow(res.recommend.size());

        List<QueryHaremListByRecommendRes.Recommend> dataList = new ArrayList<>();
        int offset = mPage.getCurrentPage() * mPage.getPageSize();
        int limit = mPage.getPageSize();
        int end = Math.min(offset + limit, mPage.getTotalRow());
        for (int i = offset; i < end; i++) {
            dataList.add(res.recommend.get(i));
        }

        mListAdapter.setDataList(dataList);
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }

        // A disabled button means the call came from changeList, directly or through requestData,
        // so the button is re-enabled and the next cooldown starts; the initial load and the
        // refetch after a bring leave the button enabled and start none.
        if (!mChangeButton.isEnabled()) {
            mChangeButton.setEnabled(true);
            startTimer();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change) {
            changeList();
        }
    }

    private void changeList() {
        // Disabling blocks repeated taps and marks the change for showList, which re-enables the
        // button and starts the cooldown.
        mChangeButton.setEnabled(false);

        // On the last page the list is fetched again instead of wrapping over the cached mRes.
        if (mPage.isLastPage()) {
            requestData();
        } else {
            mPage.nextPage();
            showList(mRes);
        }
    }

    private void showBringIntoHaremWindow(HaremBringParameter parameter) {
        // The window is created once and reused; only its parameter is replaced on each tap.
        if (mBringWindow == null) {
            mBringWindow = new HaremBringWindow(this);
            mBringWindow.setCallback(new HaremBringWindow.Callback() {
                @Override
                public void onBringIntoHaremClick(HaremBringParameter parameter) {
                    requestBringIntoHarem(parameter.userid);
                }
            });
        }
        mBringWindow.setParameter(parameter);
        mBringWindow.show(this);
    }

    private void requestBringIntoHarem(String uid) {
        showProgressing();

        HttpApi.bringIntoHarem(this, Session.getInstance(this).token, uid, new HttpListener<BringIntoHaremRes>() {
            @Override
            public void onCompleted(BringIntoHaremRes res) {
                dismissProgressing();

                if (res.getRetCode() == 0) {
                    // RESULT_OK tells the launching screen that the harem changed, whether the
                    // user stays here or leaves through the dialog's right button.
                    setResult(RESULT_OK);
                    CommonUtils.showBringIntoHaremSuccessDialog(getActivity(), new ConfirmDialog.Callback() {
                        @Override
                        public void onLeftButtonClick() {
                            // nothing.
                        }

                        @Override
                        public void onRightButtonClick() {
                            finish();
                        }
                    });
                    // Refetches right away so the list reflects the new harem member while the
                    // dialog is up; the button is enabled at this point, so no cooldown starts.
                    requestData();
                } else {
                    CommonUtils.handleBusinessError(getActivity(), res, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerView != null) {
            mBannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerView != null) {
            mBannerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no ticks are posted to the views after destruction.
        stopTimer();
    }

    private void setChangeCDView(long duration) {
        mChangeCDView.setText(duration + " s");
    }

    private void startTimer() {
        // Advances the cooldown index, but never past the last slot of CD_DURATIONS.
        if (mTimeTotalIndex + 1 < CD_DURATIONS.length) {
            mTimeTotalIndex++;
        }
        mTime = CD_DURATIONS[mTimeTotalIndex];
        // A zero cooldown returns before any Timer is created, so mTimer stays null and the change
        // button stays visible.
        if (mTime == 0) {
            return;
        }

        mChangeButton.setVisibility(View.GONE);
        mChangeCDView.setVisibility(View.VISIBLE);
        setChangeCDView(mTime);

        // Timer and task are recreated after stopTimer has nulled them, because a cancelled Timer
        // or TimerTask cannot be scheduled again.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // A java.util.Timer runs its task on its own thread, so the decrement and the
                    // view updates are posted through getHandler().
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            --mTime;
                            setChangeCDView(mTime);

                            if (mTime == 0) {
                                stopTimer();
                                mChangeButton.setVisibility(View.VISIBLE);
                                mChangeCDView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
        }
        // Ticks once a second after a one-second delay. A 3 s cooldown shows 3 s, then 2 s and 1
        // s; the third tick reaches 0, stops the timer and swaps the button back.
        mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
    }

    /**
     * Nulls both fields, which showHeader and startTimer test to know whether a countdown is
     * running.
     */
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

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, HaremAddActivity.class);
        return intent;
    }
}
