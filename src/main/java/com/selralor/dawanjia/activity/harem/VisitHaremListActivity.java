/*
 * Shows another user's harem as a two-column grid, with a guardian panel and a toolbar button that
 * adds that user to the viewer's harem. Loading is chained: initData calls requestUser, and only a
 * successful profile response calls showUser and then requestHaremList, which fills the guardian
 * panel and the list from one response. The stored profile (mGetUserRes) later builds the
 * parameter for the bring window, whose callback posts the bring request and sets the button to
 * its taken state. onDestroy stops both the TimerManager started in onCreate and the guardian
 * countdown.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

/**
 * 拜访后宫
 */
public class VisitHaremListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key that getLaunchIntent writes and onCreate reads, so both sides must use this constant for
     * the user id to arrive.
     */
    private static final String EXTRA_USERID = "userid";

    /**
     * Id of the user being visited, read once in onCreate and sent to both getPerson and
     * queryHaremList.
     */
    private String mUserId;

    // views
    private TextView mToolbarTitleView;
    private ImageView mToolbarAvatarView;
    private TextView mToolbarRightButton;
    private CustomRecyclerView mListView;
    private ViewGroup mGuardianLayout;
    private ImageView mGuardianCollapseImageView;
    private ImageView mGuardianExpandImageView;
    private TextView mGuardianTimerView;
    private TextView mGuardianTalkView;

    private VisitHaremListAdapter mListAdapter;
    private TimerManager mTimerManager;

    /**
     * Set only on a successful profile load; showBringIntoHaremWindow copies its data into the
     * window parameter.
     */
    private GetPersonRes mGetUserRes;
    /**
     * Built on the first toolbar click and reused, so its parameter reflects the profile held at
     * that first click.
     */
    private HaremBringWindow mBringWindow;
    /**
     * Created on the first list load that has a guardian; later loads restart this same instance
     * and keep its first duration.
     */
    private CountDownTimer mGuardianTimer;

    private Animation mGuardianTalkInAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_harem_list);
        mUserId = getIntent().getStringExtra(EXTRA_USERID);
        setTranslucentStatus(true);

        initView();
        initData();

        // Created after initView because it needs the list view; its onDestroy is called from this
        // activity's onDestroy.
        mTimerManager = new TimerManager(mListView, getHandler());
        mTimerManager.start();
    }

    private void initView(){
        CustomToolbarHelper toolbarHelper =
                CustomToolbarHelper.init(this, R.layout.toolbar_visit_harem_list);
        mToolbarTitleView = toolbarHelper.getTitleView();
        mToolbarAvatarView = (ImageView) toolbarHelper.findViewById(R.id.toolbar_right_avatar);
        mToolbarRightButton = (TextView) toolbarHelper.getRightButton();
        mToolbarRightButton.setOnClickListener(this);

        mListView = (CustomRecyclerView) findViewById(R.id.listView);
        mGuardianLayout = (ViewGroup) findViewById(R.id.guardian_layout);
        mGuardianCollapseImageView = (ImageView) findViewById(R.id.guardian_collapse_image);
        mGuardianExpandImageView = (ImageView) findViewById(R.id.guardian_expand_image);
        mGuardianTimerView = (TextView) findViewById(R.id.guardian_timer);
        mGuardianTalkView = (TextView) findViewById(R.id.guardian_talk);

        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        mListView.addItemDecoration(new SpacingItemDecoration(this, GridLayoutManager.VERTICAL, mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(this, GridLayoutManager.HORIZONTAL, mListView.getHorizontalSpacing(), true));
        // The adapter gets the guardian layout, but it is attached to the list only in showList,
        // once data has arrived.
        mListAdapter = new VisitHaremListAdapter(this, mGuardianLayout);

        mGuardianCollapseImageView.setOnClickListener(this);
        mGuardianExpandImageView.setOnClickListener(this);
    }

    private void initData(){
        // Shows the loading state, then starts the user request; the harem list is requested only
        // after that request succeeds.
        showLoading();
        requestUser();
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload reruns the whole chain from the profile request, not just the list.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerManager != null) {
            mTimerManager.onDestroy();
        }
        // Cancelling stops ticks from updating the views of a destroyed screen; clearing the field
        // lets a later showGuardian build a new timer.
        if (mGuardianTimer != null){
            mGuardianTimer.cancel();
            mGuardianTimer = null;
        }
    }

    private void requestUser(){
        showLoading();
        HttpApi.getPerson(this, mUserId, new HttpListener<GetPersonRes>() {
            @Override
            public void onCompleted(GetPersonRes res) {
                dismissLoading();
                // Code 0 stores the profile and continues to the list; -1 switches to the
                // load-failed state; any other code only toasts the server message and leaves the
                // screen as it is.
                if (res.getRetCode() == 0){
                    mGetUserRes = res;
                    showUser(res);
                    requestHaremList();
                }else if (res.getRetCode() == -1){
                    showLoadFailed();
                }else{
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showUser(GetPersonRes res){
        // sex: 1 = male, 2 = female, otherwise unknown
        switch (res.user.sex){
            case 1:
                mToolbarTitleView.setText("他的后宫");
                break;
            case 2:
                mToolbarTitleView.setText("她的后宫");
                break;
            default:
                mToolbarTitleView.setText("TA的后宫");
                break;
        }
        CommonUtils.loadAvatarImage(mToolbarAvatarView, res.user.avatar);
        // A user already in the harem gets a disabled button, so the bring window cannot be opened
        // for them.
        if (res.user.is_harem){
            mToolbarRightButton.setEnabled(false);
            mToolbarRightButton.setText("已纳");
        }else{
            mToolbarRightButton.setEnabled(true);
            mToolbarRightButton.setText("纳入");
        }
    }

    private void requestHaremList(){
        showLoading();
        // The list request sends the session token together with the visited user's id.
        HttpApi.queryHaremList(this, Session.getInstance(this).token, mUserId,
                new HttpListener<QueryHaremListRes>() {
                    @Override
                    public void onCompleted(QueryHaremListRes res) {
                        dismissLoading();
                        if (res.getRetCode() == 0) {
                            // The guardian panel and the list both come from the same response,
                            // and the panel is handled first.
                            showGuardian(res.props.zongguan);
                            showList(res);
                        } else if (res.getRetCode() == -1){
                            showLoadFailed();
                        }else{
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }

    private void showList(QueryHaremListRes res){
        // The data is set before the adapter is attached, and each successful load attaches it
        // again.
        mListAdapter.setDataList(res.list);
        mListView.setAdapter(mListAdapter);
        // The empty view is added only on the first load, so reloads do not stack extra empty
        // views.
        if (mListView.getEmptyView() == null){
            ViewUtils.setEmptyView(mListView, new EmptyView(this)
                    .setDrawable(R.drawable.empty2)
                    .setText("TA的后宫是空的"));
        }
    }

    private void showGuardian(QueryHaremListRes.Props.Zongguan data){
        // An empty guardian id hides the panel and starts no countdown.
        if (TextUtils.isEmpty(data.id)){
            mGuardianLayout.setVisibility(View.GONE);
        }else {
            mGuardianLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithoutLoading(mGuardianCollapseImageView, data.thumb);
            CommonUtils.loadImageWithoutLoading(mGuardianExpandImageView, data.img);
            if (mGuardianTimer == null){
                // has_time is in seconds. For example, has_time 90 gives 90000 ms, which ticks
                // once per second with the remaining time, and the panel hides itself when the
                // count reaches zero.
                mGuardianTimer = new CountDownTimer(data.has_time * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mGuardianTimerView.setText("剩余:" + CommonUtils.displayDurationWithStandard(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        mGuardianLayout.setVisibility(View.GONE);
                    }
                };
            }
            mGuardianTimer.start();
            // The panel always starts collapsed, showing only the small thumb image.
            collapseGuardian();
        }
    }

    private void collapseGuardian(){
        // INVISIBLE rather than GONE keeps the hidden views' space, so toggling does not shift the
        // layout.
        mGuardianCollapseImageView.setVisibility(View.VISIBLE);
        mGuardianExpandImageView.setVisibility(View.INVISIBLE);
        mGuardianTimerView.setVisibility(View.INVISIBLE);
        mGuardianTalkView.setVisibility(View.INVISIBLE);
    }

    private void expandGuardian(){
        mGuardianCollapseImageView.setVisibility(View.INVISIBLE);
        mGuardianExpandImageView.setVisibility(View.VISIBLE);
        mGuardianTimerView.setVisibility(View.VISIBLE);
        mGuardianTalkView.setVisibility(View.VISIBLE);
        // The slide-in animation is loaded once and replayed on every expand.
        if (mGuardianTalkInAnim == null){
            mGuardianTalkInAnim = AnimationUtils.loadAnimation(this, R.anim.guardian_talk_slide_in_from_right);
        }
        mGuardianTalkView.startAnimation(mGuardianTalkInAnim);
    }

    @Override
    public void onClick(View v) {
        // The two guardian images toggle each other: a tap on the collapsed image expands the
        // panel, and a tap on the expanded one collapses it.
        switch (v.getId()){
            case R.id.toolbar_right_button:
                showBringIntoHaremWindow();
                break;
            case R.id.guardian_collapse_image:
                expandGuardian();
                break;
            case R.id.guardian_expand_image:
                collapseGuardian();
                break;
        }
    }

    private void showBringIntoHaremWindow(){
        // The window and its callback are set up once; later clicks only show it again.
        if (mBringWindow == null) {
            mBringWindow = new HaremBringWindow(this);
            HaremBringParameter parameter = new HaremBringParameter();
            parameter.from(mGetUserRes);
            mBringWindow.setParameter(parameter);
            mBringWindow.setCallback(new HaremBringWindow.Callback() {
                @Override
                public void onBringIntoHaremClick(HaremBringParameter parameter) {
                    // The request uses the user id carried in the window parameter.
                    requestBringIntoHarem(parameter.userid);
                }
            });
        }
        mBringWindow.show(this);
    }

    private void requestBringIntoHarem(String userid){
        // Without a login nothing happens: no request is sent and no message is shown.
        if (Session.getInstance(this).isLogin()) {
            showProgressing();
            HttpApi.bringIntoHarem(this, Session.getInstance(this).token, userid, new HttpListener<BringIntoHaremRes>() {
                @Override
                public void onCompleted(BringIntoHaremRes res) {
                    dismissProgressing();
                    if (res.getRetCode() == 0){
                        // On success the button gets the same disabled "已纳" state that showUser
                        // sets, without fetching the profile again.
                        mToolbarRightButton.setEnabled(false);
                        mToolbarRightButton.setText("已纳");
                        CommonUtils.showBringIntoHaremSuccessDialog(getActivity());
                    }else{
                        // Any nonzero code goes to the shared business-error handler, and the
                        // button stays enabled.
                        CommonUtils.handleBusinessError(getActivity(), res, null);
                    }
                }
            });
        }
    }

    /**
     * Callers should start this screen through this intent so that EXTRA_USERID is set; without it
     * mUserId would be null.
     */
    public static Intent getLaunchIntent(Context context, String userId){
        Intent intent = new Intent(context, VisitHaremListActivity.class);
        intent.putExtra(EXTRA_USERID, userId);
        return intent;
    }

}
