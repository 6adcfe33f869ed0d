/*
 * Shows the signed-in user's harem as a two-column grid, with a bean counter in the toolbar and a
 * floating guardian widget that counts down its remaining time. Loading runs as a strict chain:
 * the user profile, then the guardian price list, then the harem list. Each step starts only after
 * the previous one returns code 0; code -1 shows the load-failed state, and any other code shows
 * the server message. Adapter callbacks open popups for pick history, buying guardians, gifting
 * and adding members, and those handlers pass state through the response objects and the "current"
 * fields. A TimerManager bound to the list and the activity handler is started in onCreate and
 * handed onDestroy, and the same handler drives the guardian's automatic collapse.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldera.androidfk.task.Cancelable;
import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.gift.GiftPickerView;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.BuyGuardianRes;
import com.selralor.dawanjia.model.http.DismissConcubineRes;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.GiveGiftForHaremRes;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListRes;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.model.http.TakeBeanByAutoCollectedRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

/**
 * Listens for clicks on the toolbar right button and on the two guardian images; everything else
 * is wired through adapter and popup callbacks.
 */
public class HaremListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Message code posted 3000 ms after the guardian talk animation ends; a manual toggle removes
     * it so a pending auto-collapse cannot undo the user's choice.
     */
    private static final int HANDLE_COLLAPSE_GUARDIAN = 0x01;

    /**
     * Latest harem list response, also used as a mutable local model: bean_num and
     * zongguan.has_time are changed in place by timers, purchases and auto-collect. It is null
     * until the first list reply, and the callbacks that read it rely on that reply having
     * arrived.
     */
    private QueryHaremListRes mQueryHaremListRes;
    /**
     * Guardian price list from the second loading step; it is handed to the buy window when that
     * window is first built.
     */
    private QueryBuyGuardianListRes mQueryBuyGuardianListRes;

    /**
     * Counter showing bean_num; it is shared with the adapter, and clicking it opens the
     * playground list.
     */
    private CounterView mToolbarRightView;
    private CustomRecyclerView mListView;
    private ViewGroup mGuardianLayout;
    private ImageView mGuardianCollapseImageView;
    private ImageView mGuardianExpandImageView;
    private TextView mGuardianTimerView;
    private TextView mGuardianTalkView;

    private TimerManager mTimerManager;
    private HaremListAdapter mListAdapter;

    private HaremBuyGuardianWindow mBuyGuardianWindow;
    private HaremBuyGuardianAmountDialog mBuyGuardianAmountDialog;
    /**
     * Item being bought, stored before the amount dialog and before the request so the
     * once-created callbacks and the reply can read it.
     */
    private QueryBuyGuardianListRes.Prop mCurrentBuyGuardianItem;
    /**
     * Countdown for the guardian widget; it is cancelled before each replacement so at most one
     * counts down.
     */
    private CountDownTimer mGuardianTimer;
    private Animation mGuardianTalkInAnim;

    private HaremGiftWindow mGiftWindow;
    /**
     * This field and the two below describe the member, gift and row being acted on; give-gift and
     * kick-out overwrite them, and the reply callbacks read them instead of their own parameters.
     */
    private QueryHaremListRes.List mCurrentOperateHaremItem;
    private QueryGiftListRes.Award mCurrentOperateGiftItem;
    private HaremListAdapter.MyViewHolder mCurrentOperateViewHolder;
    /**
     * Handle to the in-flight gift list request, cancelled when the gift window is dismissed.
     */
    private Cancelable mRequestGiftListTask;
    /**
     * Set on the first onGiveGift and cleared when the success or not-enough-coin dialog is
     * dismissed, or right after an error toast; while set, further gift taps are ignored.
     */
    private boolean mIsGivingGift;

    /**
     * Stops onNeedRefresh from stacking list requests; any harem list reply resets it.
     */
    private boolean mRefreshing;

    /**
     * Profile from the first loading step; is_vip is read when the harem is full, and coin_num is
     * kept locally from the gift list and reduced after each gift.
     */
    private GetUserRes mLoginUserRes;
    private CustomDialog mAutoCollectedBeanDialog;
    private View mGuideView;

    /**
     * initView must run before initData because the request callbacks use the list view and
     * adapter it creates; the TimerManager is built after the list view exists.
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harem_list);
        setTranslucentStatus(true);
        initView();
        initData();
        mTimerManager = new TimerManager(mListView, getHandler());
        mTimerManager.start();
    }

    /**
     * The toolbar counter starts at "0" until the harem list reply sets the real bean count.
     */
    private void initView()
    {
        CustomToolbarHelper toolbarHelper = CustomToolbarHelper.init(this, R.layout.toolbar_harem_list)
            .setTitle("朕的后宫")
            .setRightTextButton("0", this);
        mToolbarRightView = (CounterView) toolbarHelper.getRightButton();
        mListView = (CustomRecyclerView) findViewById(R.id.listView);
        mGuardianLayout = (ViewGroup) findViewById(R.id.guardian_layout);
        mGuardianCollapseImageView = (ImageView) findViewById(R.id.guardian_collapse_image);
        mGuardianExpandImageView = (ImageView) findViewById(R.id.guardian_expand_image);
        mGuardianTimerView = (TextView) findViewById(R.id.guardian_timer);
        mGuardianTalkView = (TextView) findViewById(R.id.guardian_talk);

        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two decorations, one per axis, each using the list view's own spacing value, give even
        // gaps in the two-column grid.
        mListView.addItemDecoration(new SpacingItemDecoration(this,
                LinearLayoutManager.VERTICAL,
                mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(this,
                LinearLayoutManager.HORIZONTAL,
                mListView.getHorizontalSpacing(), true));
        // The adapter receives the guardian layout and the counter view, so it can read or change
        // them directly.
        mListAdapter = new HaremListAdapter(this, mGuardianLayout, mToolbarRightView);
        mListAdapter.setCallback(new HaremListAdapter.Callback()
        {
            @Override public void onSpecialAvatarClick(int position)
            {
                showHaremPickHistoryWindow();
            }

            @Override public void onRecruitClick()
            {
                showBuyGuardianWindow();
            }

            @Override public void onRewardClick(int position, HaremListAdapter.MyViewHolder viewHolder)
            {
                showGiftWindow(position, viewHolder);
            }

            // Acts only when logged in. For example, 3 of 4 slots used opens the add screen with
            // request code 805, which onActivityResult checks. With 4 of 4 used, a non-VIP user
            // gets a dialog offering VIP, and a VIP user gets no response.
            @Override public void onAddHaremClick()
            {
                if (Session.getInstance(getActivity()).isLogin()) {
                    if (mQueryHaremListRes.harem_num < mQueryHaremListRes.harem_max) {
                        startActivityForResult(HaremAddActivity.getLaunchIntent(getActivity()), 805);
                    } else {
                        if (!mLoginUserRes.is_vip) {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity());
                            dialog.setMessage("您的后宫位置已满，开通VIP可增加位置");
                            dialog.setLeftButton("取消");
                            dialog.setRightButton("开通VIP");
                            dialog.setCallback(new ConfirmDialog.Callback()
                            {
                                @Override public void onLeftButtonClick()
                                {

                                }

                                @Override public void onRightButtonClick()
                                {
                                    getActivity().startActivity(VipActivity.getLaunchIntent(getActivity()));
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            // The first call sets the flag and reloads the list; later calls are dropped until
            // requestHaremList's reply clears it.
            @Override public void onNeedRefresh()
            {
                if (!mRefreshing) {
                    mRefreshing = true;
                    showLoading();
                    requestHaremList();
                }
            }
        });
        mGuardianCollapseImageView.setOnClickListener(this);
        mGuardianExpandImageView.setOnClickListener(this);
    }

    /**
     * Starts the loading chain at the profile request; onReload runs it again.
     */
    private void initData()
    {
        showLoading();
        requestLoginUser();
    }

    /**
     * Reload restarts the whole chain, not just the failed step.
     */
    @Override public void onReload()
    {
        super.onReload();
        initData();
    }

    /**
     * Also cancels the guardian countdown so its ticks stop writing to the response and views
     * after destruction.
     */
    @Override public void onDestroy()
    {
        super.onDestroy();
        if (mTimerManager != null) {
            mTimerManager.onDestroy();
        }
        if (mGuardianTimer != null) {
            mGuardianTimer.cancel();
            mGuardianTimer = null;
        }
    }

    /**
     * Each step dismisses the loading indicator and shows it again before starting the next
     * request, so it stays up across the chain. A non-zero code stops the chain: -1 shows
     * load-failed, any other code shows a toast.
     */
    private void requestLoginUser()
    {
        HttpApi.getUser(this, Session.getInstance(this).token, new HttpListener<GetUserRes>()
        {
            @Override public void onCompleted(GetUserRes res)
            {
                dismissLoading();
                if (res.getRetCode() == 0) {
                    mLoginUserRes = res;
                    mListAdapter.setGetUserRes(res);
                    showLoading();
                    requestBuyGuardianList();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * Second step: the price list is stored before the harem list is requested, because the buy
     * window reads it.
     */
    private void requestBuyGuardianList()
    {
        HttpApi.queryBuyGuardianList(this, Session.getInstance(this).token, new HttpListener<QueryBuyGuardianListRes>()
        {
            @Override public void onCompleted(QueryBuyGuardianListRes res)
            {
                dismissLoading();
                if (res.getRetCode() == 0) {
                    mQueryBuyGuardianListRes = res;
                    showLoading();
                    requestHaremList();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * Final step of the chain, also used for refresh, after a member is added and after a
     * kick-out. Any reply clears mRefreshing, whatever its code.
     */
    private void requestHaremList()
    {
        HttpApi.queryHaremList(this, Session.getInstance(this).token, null, new HttpListener<QueryHaremListRes>()
        {
            @Override public void onCompleted(QueryHaremListRes res)
            {
                dismissLoading();
                mRefreshing = false;
                if (res.getRetCode() == 0) {
                    // Every member is marked collectable on each successful load, whatever value
                    // the server sent.
                    for (QueryHaremListRes.List data : res.list) {
                        data.enable_collect = true;
                    }
                    mQueryHaremListRes = res;
                    // The counter text is set directly here, without animation.
                    mToolbarRightView.setText(String.valueOf(mQueryHaremListRes.bean_num));
                    showGuardian(res.props.zongguan);
                    showList(res);
                    // On the first visit the guide overlay is shown and the flag is cleared, and
                    // the auto-collect dialog waits for the guide's close button. On later visits
                    // the dialog opens at once when take_num is above 0.
                    if (PreferencesApi.isFirstEnterHarem(getActivity())) {
                        showGuideLayout();
                        PreferencesApi.setFirstEnterHarem(getActivity(), false);
                    } else {
                        if (res.take_num > 0) {
                            showAutoCollectedBeanDialog();
                        }
                    }
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * The adapter is re-attached on every load, but the empty view is installed only once because
     * getEmptyView is checked first.
     */
    private void showList(QueryHaremListRes res)
    {
        mListAdapter.setQueryHaremListRes(res);
        mListAdapter.setDataList(res.list);
        mListView.setAdapter(mListAdapter);
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this).setDrawable(R.drawable.empty2).setText("你的后宫是空的"));
        }
    }

    /**
     * The first call inflates the guide and adds it over the content at full size; later calls
     * just show it again and bring it to the front. Its copied title and bean count are taken only
     * when it is inflated.
     */
    private void showGuideLayout()
    {
        if (mGuideView == null) {
            mGuideView = LayoutInflater.from(this).inflate(R.layout.view_harem_guide, null, false);
            ViewUtils.fitSystemWindows(mGuideView.findViewById(R.id.guide_toolbar));
            ((TextView) mGuideView.findViewById(R.id.toolbar_title)).setText("朕的后宫");
            ((TextView) mGuideView.findViewById(R.id.toolbar_right_button)).setText(String.valueOf(mQueryHaremListRes.bean_num));
            // Closing the guide hides it and then shows the pending auto-collect dialog if beans
            // were collected.
            mGuideView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    mGuideView.setVisibility(View.GONE);
                    if (mQueryHaremListRes.take_num > 0) {
                        showAutoCollectedBeanDialog();
                    }
                }
            });
            addContentView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mGuideView.setVisibility(View.VISIBLE);
            mGuideView.bringToFront();
        }
    }

    /**
     * An empty id means there is no active guardian, so the widget is hidden. Otherwise both
     * images load, the countdown restarts and the widget starts collapsed.
     */
    private void showGuardian(QueryHaremListRes.Props.Zongguan data)
    {
        if (TextUtils.isEmpty(data.id)) {
            mGuardianLayout.setVisibility(View.GONE);
        } else {
            mGuardianLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithoutLoading(mGuardianCollapseImageView, data.thumb);
            CommonUtils.loadImageWithoutLoading(mGuardianExpandImageView, data.img);
            if (mGuardianTimer != null) {
                mGuardianTimer.cancel();
            }
            // has_time is in seconds, e.g. 3600 becomes 3,600,000 ms, ticking once per second.
            // The timer is rebuilt on every call with the latest remaining time.
            mGuardianTimer = createZonguanTimer(data.has_time * 1000);
            mGuardianTimer.start();
            collapseGuardian();
        }
    }

    /**
     * Ticks every 1000 ms and writes the remaining whole seconds back into the response; for
     * example, 125,400 ms left gives has_time 125. onFinish sets has_time to 0 and hides the whole
     * widget.
     */
    private CountDownTimer createZonguanTimer(long millisInFuture)
    {
        return new CountDownTimer(millisInFuture, 1000)
        {
            @Override public void onTick(long millisUntilFinished)
            {
                mQueryHaremListRes.props.zongguan.has_time = millisUntilFinished / 1000;
                mGuardianTimerView.setText("剩余:" + CommonUtils.displayDurationWithStandard(millisUntilFinished));
            }

            @Override public void onFinish()
            {
                mQueryHaremListRes.props.zongguan.has_time = 0;
                mGuardianLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' space in the layout, so toggling does not
     * shift the widget.
     */
    private void collapseGuardian()
    {
        mGuardianCollapseImageView.setVisibility(View.VISIBLE);
        mGuardianExpandImageView.setVisibility(View.INVISIBLE);
        mGuardianTimerView.setVisibility(View.INVISIBLE);
        mGuardianTalkView.setVisibility(View.INVISIBLE);
    }

    /**
     * The talk animation is loaded once and reused. Its end posts the collapse message with a 3000
     * ms delay, so the widget folds back 3 s after the text slides in unless the user toggles it
     * first.
     */
    private void expandGuardian()
    {
        mGuardianCollapseImageView.setVisibility(View.INVISIBLE);
        mGuardianExpandImageView.setVisibility(View.VISIBLE);
        mGuardianTimerView.setVisibility(View.VISIBLE);
        mGuardianTalkView.setVisibility(View.VISIBLE);
        if (mGuardianTalkInAnim == null) {
            mGuardianTalkInAnim = AnimationUtils.loadAnimation(this, R.anim.guardian_talk_slide_in_from_right);
            mGuardianTalkInAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override public void onAnimationStart(Animation animation)
                {

                }

                @Override public void onAnimationEnd(Animation animation)
                {
                    getHandler().sendEmptyMessageDelayed(HANDLE_COLLAPSE_GUARDIAN, 3000);
                }

                @Override public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
        mGuardianTalkView.startAnimation(mGuardianTalkInAnim);
    }

    /**
     * A new dialog is built on every call. Its dismiss listener, reached through the OK button or
     * any other dismissal, claims the beans from the server.
     */
    private void showAutoCollectedBeanDialog()
    {
        mAutoCollectedBeanDialog = new CustomDialog(this, R.style.Dialog_DimBackground);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_harem_auto_collect_bean, null);
        mAutoCollectedBeanDialog.setContentView(view);
        ((TextView) mAutoCollectedBeanDialog.findViewById(R.id.tv_pick_num)).setText(String.valueOf(mQueryHaremListRes.take_num));
        ((TextView) mAutoCollectedBeanDialog.findViewById(R.id.tv_message)).setText("在你离开的这段时间内，系统自动收集到了一些玩豆");
        mAutoCollectedBeanDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                mAutoCollectedBeanDialog.dismiss();
            }
        });
        mAutoCollectedBeanDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override public void onDismiss(DialogInterface dialog)
            {
                // On success take_num is added to bean_num and the counter animates from the old
                // value to the new one; for example, 500 plus 120 counts from 500 up to 620.
                HttpApi.takeBeanByAutoCollected(getActivity(), Session.getInstance(getActivity()).token, new HttpListener<TakeBeanByAutoCollectedRes>()
                {
                    @Override public void onCompleted(TakeBeanByAutoCollectedRes res)
                    {
                        if (res.getRetCode() == 0) {
                            mAutoCollectedBeanDialog.dismiss();
                            long oldValue = mQueryHaremListRes.bean_num;
                            mQueryHaremListRes.bean_num += mQueryHaremListRes.take_num;
                            long newValue = mQueryHaremListRes.bean_num;
                            CommonUtils.startCounterView(mToolbarRightView, oldValue, newValue);
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
            }
        });
        mAutoCollectedBeanDialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
        mAutoCollectedBeanDialog.show();
    }

    /**
     * Both guardian cases remove any pending collapse message before toggling, so a queued
     * auto-collapse cannot fire after a manual toggle.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.toolbar_right_button: {
                startActivity(PlaygroundListActivity.getLaunchIntent(this));
                break;
            }
            case R.id.guardian_collapse_image: {
                getHandler().removeMessages(HANDLE_COLLAPSE_GUARDIAN);
                expandGuardian();
                break;
            }
            case R.id.guardian_expand_image: {
                getHandler().removeMessages(HANDLE_COLLAPSE_GUARDIAN);
                collapseGuardian();
                break;
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 805 is the request code used by onAddHaremClick; the list reloads only when the add
        // screen returns RESULT_OK.
        if (requestCode == 805 && resultCode == RESULT_OK) {
            requestHaremList();
        }
    }

    @Override public void onHandleMessage(Message msg)
    {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Posted from the talk animation's end listener in expandGuardian.
            case HANDLE_COLLAPSE_GUARDIAN: {
                collapseGuardian();
                break;
            }
        }
    }

    /**
     * A new history window is built on each click.
     */
    private void showHaremPickHistoryWindow()
    {
        HaremPickHistoryWindow window = new HaremPickHistoryWindow(this);
        window.show(this);
    }

    /**
     * The window is built once. A buy click dismisses it and then dispatches on the item id:
     * "gongnv" asks for an amount, "zongguan" buys exactly 1, and any other id only shows a toast
     * without sending a request.
     */
    private void showBuyGuardianWindow()
    {
        if (mBuyGuardianWindow == null) {
            mBuyGuardianWindow = new HaremBuyGuardianWindow(this);
            mBuyGuardianWindow.setBuyGuardianList(mQueryBuyGuardianListRes);
            mBuyGuardianWindow.setCallback(new HaremBuyGuardianWindow.Callback()
            {
                @Override public void onBuyClick(QueryBuyGuardianListRes.Prop item)
                {
                    mBuyGuardianWindow.dismiss();
                    if (TextUtils.equals(item.id, "gongnv")) {
                        showBuyGuardianAmountDialog(item);
                    } else if (TextUtils.equals(item.id, "zongguan")) {
                        requestBuyGuardian(item, 1);
                    } else {
                        App.getApp(getActivity()).showToast("购买该道具请升级到最新版本");
                    }
                }
            });
        }
        mBuyGuardianWindow.show(getActivity());
    }

    /**
     * The dialog and its callback are built once, so the item goes into a field that the callback
     * reads. The maximum comes from buy_times of the "gongnv" entry in the window's list, and the
     * unit price comes from the item's opv. An amount of 0 shows a toast and sends no request.
     */
    private void showBuyGuardianAmountDialog(QueryBuyGuardianListRes.Prop item)
    {
        mCurrentBuyGuardianItem = item;
        if (mBuyGuardianAmountDialog == null) {
            mBuyGuardianAmountDialog = new HaremBuyGuardianAmountDialog(this);
            mBuyGuardianAmountDialog.setCallback(new HaremBuyGuardianAmountDialog.Callback()
            {
                @Override public void onOkClick(long amount)
                {
                    mBuyGuardianAmountDialog.dismiss();
                    if (amount > 0) {
                        requestBuyGuardian(mCurrentBuyGuardianItem, amount);
                    } else {
                        App.getApp(getActivity()).showToast("当前可购买次数已用完");
                    }
                }
            });
        }
        for (QueryBuyGuardianListRes.Prop data : mBuyGuardianWindow.getQueryBuyGuardianListRes().props) {
            if (TextUtils.equals(data.id, "gongnv")) {
                mBuyGuardianAmountDialog.setMaxAmount(data.buy_times);
                break;
            }
        }
        mBuyGuardianAmountDialog.setUnitBean(item.opv);
        mBuyGuardianAmountDialog.show();
    }

    /**
     * On success the level-up and purchase dialogs are shown, and then the local state is updated
     * according to which item was bought.
     */
    private void requestBuyGuardian(final QueryBuyGuardianListRes.Prop item, long amount)
    {
        mCurrentBuyGuardianItem = item;
        showProgressing();
        HttpApi.buyGuardian(this, Session.getInstance(this).token, item.id, amount, new HttpListener<BuyGuardianRes>()
        {
            @Override public void onCompleted(BuyGuardianRes res)
            {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    CommonUtils.showUpgradeLevelDialog(getActivity(), res);
                    CommonUtils.showBuyGuardianSuccessDialog(getActivity(), res, mCurrentBuyGuardianItem);
                    // For "gongnv", prop_opv is added to bean_num and shown directly; for example,
                    // 1000 plus 200 shows "1200".
                    if (TextUtils.equals("gongnv", mCurrentBuyGuardianItem.id)) {
                        synchronized (mToolbarRightView) {
                            mQueryHaremListRes.bean_num += res.prop_opv;
                            mToolbarRightView.setText(String.valueOf(mQueryHaremListRes.bean_num));
                        }
                    } else if (TextUtils.equals("zongguan", mCurrentBuyGuardianItem.id)) {
                        if (mGuardianTimer != null) {
                            mGuardianTimer.cancel();
                            mGuardianTimer = null;
                        }
                        mQueryHaremListRes.props.zongguan.has_time = res.split_time;
                        mGuardianTimer = createZonguanTimer(mQueryHaremListRes.props.zongguan.has_time * 1000);
                        mGuardianTimer.start();
                        if (mGuardianLayout.getVisibility() != View.VISIBLE) {
                            CommonUtils.loadImageWithoutLoading(mGuardianCollapseImageView, mCurrentBuyGuardianItem.thumb);
                            CommonUtils.loadImageWithoutLoading(mGuardianExpandImageView, mCurrentBuyGuardianItem.img);
                            mGuardianLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    CommonUtils.handleBusinessError(getActivity(), res, null);
                }
            }
        });
    }

    /**
     * The progress indicator is shown before the gift list request, and the window opens only
     * after a successful reply. The window and its callbacks are built once per activity.
     */
    private void showGiftWindow(int position, HaremListAdapter.MyViewHolder viewHolder)
    {
        showProgressing();
        if (mGiftWindow == null) {
            mGiftWindow = new HaremGiftWindow(this);
            mGiftWindow.setCallback(new HaremGiftWindow.Callback()
            {
                // Repeated taps are dropped while mIsGivingGift is set. If coins are short (for
                // example, 50 coins for a 100-coin gift), the window closes and the not-enough
                // dialog clears the flag when dismissed; otherwise the gift request is sent.
                @Override public void onGiveGift(QueryHaremListRes.List user, QueryGiftListRes.Award award, long myCoinNum)
                {
                    if (!mIsGivingGift) {
                        mIsGivingGift = true;
                        if (myCoinNum < award.num) {
                            mGiftWindow.dismiss();
                            CommonUtils.showCoinIsNotEnoughDialog(getActivity(), new DialogInterface.OnDismissListener()
                            {
                                @Override public void onDismiss(DialogInterface dialog)
                                {
                                    mIsGivingGift = false;
                                }
                            });
                        } else {
                            requestGiveGift(user, award);
                        }
                    }
                }

                // The gift window closes before the kick-out confirmation is shown.
                @Override public void onKickOutHarem(QueryHaremListRes.List user)
                {
                    mGiftWindow.dismiss();
                    showKickOutHaremDialog(user);
                }
            });
            mGiftWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                // Dismissing the window cancels a gift list request that is still pending, so its
                // reply is not handled.
                @Override public void onDismiss()
                {
                    if (mRequestGiftListTask != null) {
                        mRequestGiftListTask.cancel();
                        mRequestGiftListTask = null;
                    }
                }
            });
        }
        // The position is resolved through the adapter; the member and row are stored for the
        // give-gift reply.
        mCurrentOperateHaremItem = mListAdapter.getItem(position);
        mCurrentOperateViewHolder = viewHolder;
        mGiftWindow.setTargetUser(mCurrentOperateHaremItem);
        mRequestGiftListTask = HttpApi.queryGiftList(this, mCurrentOperateHaremItem.uid, new HttpListener<QueryGiftListRes>()
        {
            @Override public void onCompleted(QueryGiftListRes res)
            {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    mGiftWindow.setGiftList(res);
                    // The coin count from the server is copied into both the window and the
                    // profile, so later local deductions start from it.
                    mGiftWindow.setMyCoinNum(res.coin_num);
                    mLoginUserRes.coin_num = res.coin_num;
                    mGiftWindow.show(getActivity());
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * On success the gift price is subtracted locally instead of fetching the balance again (for
     * example, 300 minus 100 leaves 200). The picker, the row's intimacy and the window are
     * updated, and dismissing the success dialog clears the gifting flag.
     */
    private void requestGiveGift(QueryHaremListRes.List user, QueryGiftListRes.Award gift)
    {
        mCurrentOperateHaremItem = user;
        mCurrentOperateGiftItem = gift;
        showProgressing();
        HttpApi.giveGiftForHarem(this, Session.getInstance(this).token, user.id, gift, new HttpListener<GiveGiftForHaremRes>()
        {
            @Override public void onCompleted(GiveGiftForHaremRes res)
            {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    GiftPickerView giftPickerView = mGiftWindow.getGiftPickerView();
                    mLoginUserRes.coin_num -= mCurrentOperateGiftItem.num;
                    giftPickerView.setMyCoinNum(mLoginUserRes.coin_num);
                    CommonUtils.showUpgradeLevelDialog(getActivity(), res);
                    mCurrentOperateViewHolder.onUpdateQinmidu(mCurrentOperateGiftItem.intimacy, res);
                    CommonUtils.showGiveGiftForHaremSuccessDialog(getActivity(), getHandler(), mCurrentOperateHaremItem.avatar, mCurrentOperateGiftItem.img, mCurrentOperateGiftItem.intimacy, new DialogInterface.OnDismissListener()
                    {
                        @Override public void onDismiss(DialogInterface dialog)
                        {
                            mIsGivingGift = false;
                        }
                    });
                    mGiftWindow.onUpdateQinmidu(mCurrentOperateGiftItem.intimacy, res);
                } else if (res.status == 0) {
                    CommonUtils.showCoinIsNotEnoughDialog(getActivity(), new DialogInterface.OnDismissListener()
                    {
                        @Override public void onDismiss(DialogInterface dialog)
                        {
                            mIsGivingGift = false;
                        }
                    });
                } else {
                    res.showToastRetMsg(getActivity());
                    mIsGivingGift = false;
                }
            }
        });
    }

    /**
     * The confirm callback reads the stored field, not the parameter.
     */
    private void showKickOutHaremDialog(QueryHaremListRes.List user)
    {
        mCurrentOperateHaremItem = user;
        CommonUtils.showKickOutHaremConfirmDialog(getActivity(), new ConfirmDialog.Callback()
        {
            @Override public void onLeftButtonClick()
            {

            }

            @Override public void onRightButtonClick()
            {
                requestKickOutHarem(mCurrentOperateHaremItem);
            }
        });
    }

    /**
     * On success the list is reloaded and a success dialog shows the removed member's avatar and
     * nickname, taken from the stored field.
     */
    private void requestKickOutHarem(QueryHaremListRes.List user)
    {
        mCurrentOperateHaremItem = user;
        showProgressing();
        String token = Session.getInstance(this).token;
        String uid = mCurrentOperateHaremItem.uid;
        HttpApi.dismissConcubine(this, token, uid, new HttpListener<DismissConcubineRes>()
        {
            @Override public void onCompleted(DismissConcubineRes res)
            {
                getActivity().dismissProgressing();
                if (res.getRetCode() == 0) {
                    requestHaremList();
                    CommonUtils.showKickOutHaremSuccessDialog(getActivity(), getHandler(), mCurrentOperateHaremItem.avatar, mCurrentOperateHaremItem.nickname);
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * Builds a plain intent with no extras; this screen loads everything itself through the
     * session token.
     */
    public static Intent getLaunchIntent(Context context)
    {
        Intent intent = new Intent(context, HaremListActivity.class);
        return intent;
    }
}
