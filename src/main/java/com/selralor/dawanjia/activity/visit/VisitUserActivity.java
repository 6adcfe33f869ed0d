/*
 * Shows one user's profile, fetched by the userid passed in the launch intent. Each load goes
 * through requestUser, which calls HttpApi.getPerson. On success the response is kept in
 * mGetPersonRes, showUser fills the toolbar, header and footer from it, and showViewPager builds
 * or refreshes the two-page pager (info and video list). Pull-to-refresh, reload and a successful
 * edit result all rerun that fetch. Taps are ignored until the first load succeeds. Follow, harem
 * and blacklist actions send their own requests and then patch mGetPersonRes and the buttons in
 * place.
 */
package com.selralor.dawanjia.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.common.LookImageActivity;
import com.selralor.dawanjia.activity.harem.HaremBringWindow;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.user.UserEditActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.DismissConcubineRes;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;
import com.selralor.dawanjia.view.VisitHaremNeedFollowDialog;
import com.selralor.dawanjia.widget.ViewPagerIndicator;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitUserActivity extends BaseActivity implements View.OnClickListener, OnPtrRefreshListener {
    /**
     * Intent extra key written by getLaunchIntent and read in onCreate. The userid it carries is
     * used for the profile fetch and for the chat, follow-list and fans-list screens.
     */
    private static final String EXTRA_USERID = "userid";

    private ToggleButton mFollowButton;
    private ViewGroup mFooterView;
    private CheckedTextView mHaremButton;
    private View mHaremTipView;
    private ViewPagerIndicator mIndicator;
    private PtrLayout mPtrLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    /**
     * Measured pixel height of the lyt_info block, set after each showUser. It stays 0 until then,
     * which stops onOffsetChanged from swapping the toolbar titles before the header has been laid
     * out.
     */
    private int mChangeTitleScrollY;
    private View mTopView;
    private String mUserid;
    /**
     * Latest successful profile response, or null until the first fetch succeeds. Click handlers
     * read and change this object directly instead of refetching, and a failed refresh leaves the
     * previous value in place.
     */
    private GetPersonRes mGetPersonRes;
    private SimpleFragmentPagerAdapter mViewAdapter;
    /**
     * Both fragments are created once by showViewPager on the first successful load and then
     * reused. Later loads only hand them the new response.
     */
    private VisitUserInfoFragment mVisitUserInfoFragment;
    private VisitUserVideoListFragment mVisitUserVideoListFragment;
    /**
     * Created lazily on first use and then reused. The window receives a parameter filled from
     * mGetPersonRes the first time it is built, and the dialog's message is also set only at that
     * first build.
     */
    private HaremBringWindow mHaremWindow;
    private ConfirmDialog mHaremDialog;

    public GetPersonRes getGetPersonRes() {
        return mGetPersonRes;
    }

    public void setGetPersonRes(GetPersonRes getPersonRes) {
        this.mGetPersonRes = getPersonRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_user);
        // getStringExtra returns null when the extra is absent, so this screen should be started
        // through getLaunchIntent.
        mUserid = getIntent().getStringExtra(EXTRA_USERID);

        // Created once here so showShareWindow can reuse the same proxy for every share.
        mShareProxy = new UShareProxy(this);

        setTranslucentStatus(true);
        // initView has to run before initData, because the request callback writes into the views
        // and PtrLayout that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_visit_user);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText("个人资料");
        // Both buttons get a listener here, but showUser leaves only one visible: edit on the
        // signed-in user's own profile, share on anyone else's.
        mToolbar.findViewById(R.id.toolbar_share_button).setOnClickListener(this);
        mToolbar.findViewById(R.id.toolbar_edit_button).setOnClickListener(this);

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        // The header stats, the two tabs and the avatar all go to onClick, which dispatches on the
        // view id.
        findViewById(R.id.lyt_follow).setOnClickListener(this);
        findViewById(R.id.lyt_fans).setOnClickListener(this);
        findViewById(R.id.lyt_praise).setOnClickListener(this);
        findViewById(R.id.lyt_worth).setOnClickListener(this);
        findViewById(R.id.lyt_harem).setOnClickListener(this);
        findViewById(R.id.tab_info).setOnClickListener(this);
        findViewById(R.id.tab_video_list).setOnClickListener(this);
        mFooterView = (ViewGroup) findViewById(R.id.footer);
        mFollowButton = (ToggleButton) findViewById(R.id.btn_follow);
        mHaremButton = (CheckedTextView) findViewById(R.id.btn_bringinto_harem);
        mTopView = findViewById(R.id.top);
        mTopView.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mHaremTipView = mTopView.findViewById(R.id.iv_harem_tip);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // Keeps the indicator in step with swipes. onPageScrolled moves it by the swipe fraction,
        // and onPageSelected checks the child at the same index, so the indicator's children must
        // be Checkable and ordered like the pages.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                ((Checkable) mIndicator.getChildAt(position)).setChecked(true);
            }
        });

        ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                // Any negative offset means the header is partly collapsed, and the gesture is
                // left to scrolling.
                mPtrLayout.setEnabled(verticalOffset >= 0);
                if (mChangeTitleScrollY > 0) {
                    // Example: if lyt_info measured 300 px, an offset of -301 hides toolbar_title
                    // and shows toolbar_title2, while -300 or anything above shows toolbar_title
                    // again.
                    if (verticalOffset < -mChangeTitleScrollY) {
                        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
                        mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.VISIBLE);
                    } else {
                        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
                        mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.GONE);
                    }
                }
            }
        });

        // A pull calls onRefresh. The pager is registered as the content the refresh layout works
        // with.
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mViewPager);

        mFollowButton.setOnClickListener(this);
        mHaremButton.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_remove_blacklist).setOnClickListener(this);
    }

    /**
     * A full refetch. On failure requestUser ends the spinner itself. On success the video list
     * fragment ends it through the listener set in showViewPager.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Runs the base handling first, then fetches again. This is the path after showLoadFailed.
     */
    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void initData() {
        // The loading indicator is dismissed at the top of the callback, whatever the result.
        showLoading();
        requestUser();
    }

    private void requestUser() {
        HttpApi.getPerson(this, mUserid, new HttpListener<GetPersonRes>() {
            @Override
            public void onCompleted(GetPersonRes response) {
                dismissLoading();
                // 0 means success. -1 switches to the load-failed state. Any other code shows the
                // server's message as a toast and keeps the current page.
                if (response.getRetCode() == 0) {
                    mGetPersonRes = response;
                    showUser(response);
                    showViewPager(response);
                } else if (response.getRetCode() == -1) {
                    mPtrLayout.completeRefresh();
                    showLoadFailed();
                } else {
                    mPtrLayout.completeRefresh();
                    response.showToastRetMsg(getActivity());
                }

            }
        });
    }

    /**
     * Fills both the toolbar copy (nickname and avatar, shown when collapsed) and the expanded
     * header from the same response. The name comes from getDislplayName given the nickname and
     * the remark.
     */
    private void showUser(GetPersonRes user) {
        ((TextView) mToolbar.findViewById(R.id.toolbar_nickname)).setText(CommonUtils.getDislplayName(user.user.nickname, user.user.remark));
        CommonUtils.loadAvatarImage((ImageView) mToolbar.findViewById(R.id.toolbar_avatar), user.user.avatar);

        if (CommonUtils.isMyself(this,user.user.uid)) {
            mToolbar.findViewById(R.id.toolbar_share_button).setVisibility(View.GONE);
            mToolbar.findViewById(R.id.toolbar_edit_button).setVisibility(View.VISIBLE);
        } else {
            mToolbar.findViewById(R.id.toolbar_share_button).setVisibility(View.VISIBLE);
            mToolbar.findViewById(R.id.toolbar_edit_button).setVisibility(View.GONE);
        }

        CommonUtils.loadAvatarImage((ImageView) mTopView.findViewById(R.id.iv_avatar), user.user.avatar);
        ((TextView) mTopView.findViewById(R.id.tv_nickname)).setText(CommonUtils.getDislplayName(user.user.nickname, user.user.remark));
        ((TextView) mTopView.findViewById(R.id.tv_signature)).setText(user.user.signature);
        CommonUtils.loadIconImage((ImageView) mTopView.findViewById(R.id.iv_level), user.user.grade);
        ImageView vipView = (ImageView) mTopView.findViewById(R.id.iv_vip);
        if (user.user.is_vip) {
            vipView.setVisibility(View.VISIBLE);
            CommonUtils.loadIconImage(vipView, user.user.vip_img);
        } else {
            // The drawable is cleared, not just hidden, so a refresh for a non-VIP user keeps no
            // old VIP icon.
            vipView.setVisibility(View.GONE);
            vipView.setImageDrawable(null);
        }
        ((TextView) mTopView.findViewById(R.id.tv_follow_num)).setText(CommonUtils.displayNumWithPinyinUnit(user.user.follow_num));
        ((TextView) mTopView.findViewById(R.id.tv_fans_num)).setText(CommonUtils.displayNumWithPinyinUnit(user.user.fans_num));
        ((TextView) mTopView.findViewById(R.id.tv_praise_num)).setText(CommonUtils.displayNumWithPinyinUnit(user.user.praise_num));
        ((TextView) mTopView.findViewById(R.id.tv_worth_num)).setText(CommonUtils.displayNumWithPinyinUnit(user.user.worth));
        ((TextView) mTopView.findViewById(R.id.tv_harem_num)).setText("后宫人数：" + user.user.harem_num);
        ((TextView) mTopView.findViewById(R.id.tv_master_opv)).setText("产出：" + user.user.opv + "玩豆/时");
        ((TextView) mTopView.findViewById(R.id.tv_harem_opv)).setText("收成：" + user.user.harem_opv + "玩豆/时");

        // The tip depends on the response's top-level harem_opv_waiting, not a user field.
        // INVISIBLE keeps its layout space.
        mHaremTipView.setVisibility(user.harem_opv_waiting > 0 ? View.VISIBLE : View.INVISIBLE);
        ((RadioButton) findViewById(R.id.tab_video_list)).setText("视频 " + user.user.sv_num);

        // Posted so the height is read after layout; before the first layout pass
        // getMeasuredHeight returns 0.
        mTopView.post(new Runnable() {
            @Override
            public void run() {
                mChangeTitleScrollY = mTopView.findViewById(R.id.lyt_info).getMeasuredHeight();
            }
        });

        // The footer's actions make no sense on one's own profile, so it is hidden there. For
        // anyone else is_black picks between the blacklist footer and the normal footer.
        if (CommonUtils.isMyself(this,user.user.uid)) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            showBlacklistFooter(true);

            if (user.user.is_black) {
                showBlacklistFooter(true);
            } else {
                showBlacklistFooter(false);
            }

            // Server values override any local toggling on every successful load.
            mFollowButton.setChecked(user.user.is_follow);
            setHaremButtonStatus(user.user.is_harem);
        }
    }

    /**
     * The list order fixes the page indexes: 0 is info, 1 is the video list. onClick's
     * setCurrentItem calls and the indicator's child order rely on this.
     */
    private void showViewPager(GetPersonRes user) {
        if (mViewPager.getAdapter() == null) {
            List<BaseFragment> fragmentList = new ArrayList<>();
            mVisitUserInfoFragment = new VisitUserInfoFragment();
            mVisitUserInfoFragment.setUser(user);
            fragmentList.add(mVisitUserInfoFragment);
            mVisitUserVideoListFragment = new VisitUserVideoListFragment();
            mVisitUserVideoListFragment.setUser(user);
            // This is how the pull-to-refresh spinner ends after a successful load. The null check
            // covers a callback arriving after the layout reference is gone.
            mVisitUserVideoListFragment.setOnCompleteRefreshListener(new BaseFragment.OnCompleteRefreshListener() {
                @Override
                public void onCompleteRefresh() {
                    if (mPtrLayout != null) {
                        mPtrLayout.completeRefresh();
                    }
                }
            });
            fragmentList.add(mVisitUserVideoListFragment);

            mViewAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
            mViewAdapter.setFragmentList(fragmentList);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mIndicator.scroll(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    ((Checkable) mIndicator.getChildAt(position)).setChecked(true);
                }
            });
            // The adapter is attached last, after the fragment list and the listener are in place.
            mViewPager.setAdapter(mViewAdapter);
        } else {
            // Later loads reuse the existing fragments: they get the new response and are asked to
            // redraw.
            mVisitUserInfoFragment.setUser(user);
            mVisitUserVideoListFragment.setUser(user);
            mVisitUserInfoFragment.notifyRefresh();
            mVisitUserVideoListFragment.notifyRefresh();
        }
    }

    /**
     * The checked state is what onClick reads to choose between dismissing and bringing in, so
     * state and label are always set together here.
     */
    private void setHaremButtonStatus(boolean isHarem) {
        mHaremButton.setChecked(isHarem);
        mHaremButton.setText(isHarem ? "遣散出宫" : "纳入后宫");
    }

    @Override
    public void onClick(View v) {
        // Every branch reads mGetPersonRes, so all taps are dropped until a load has succeeded.
        if (mGetPersonRes != null) {
            switch (v.getId()) {
                case R.id.iv_avatar: {
                    startActivity(LookImageActivity.getLaunchIntent(this, mGetPersonRes.user.avatar));
                    break;
                }
                case R.id.tab_video_list: {
                    // Videos are shown only when this user is already in the harem. Otherwise a
                    // confirm dialog appears, and its right button opens the bring-in window.
                    if (mGetPersonRes.user.is_harem) {
                        mViewPager.setCurrentItem(1, true);
                    } else {
                        if (mHaremDialog == null) {
                            mHaremDialog = new ConfirmDialog(this);
                            mHaremDialog.setMessage("纳入后宫才能查看，需花费" + mGetPersonRes.user.worth + "玩币");
                            mHaremDialog.setLeftButton("取消");
                            mHaremDialog.setRightButton("纳入后宫");
                            mHaremDialog.setCallback(new ConfirmDialog.Callback() {
                                @Override
                                public void onLeftButtonClick() {
                                }

                                @Override
                                public void onRightButtonClick() {
                                    showHaremWindow();
                                }
                            });
                        }
                        mHaremDialog.show();
                    }
                    break;
                }
                case R.id.tab_info: {
                    mViewPager.setCurrentItem(0, true);
                    break;
                }
                case R.id.btn_follow: {
                    requestFollowUser();
                    break;
                }
                case R.id.btn_bringinto_harem: {
                    // Checked means already in the harem, so the tap starts the dismiss flow.
                    // Unchecked opens the bring-in window.
                    boolean isBringIntoHarem = mHaremButton.isChecked();
                    if (isBringIntoHarem) {
                        showKickOutHaremDialog();
                    } else {
                        showHaremWindow();
                    }
                    break;
                }
                case R.id.btn_chat: {
                    startActivity(ChatActivity.getLaunchIntent(this, mUserid));
                    break;
                }
                case R.id.btn_remove_blacklist: {
                    removeOutBlacklist();
                    break;
                }
                case R.id.lyt_follow: {
                    startActivity(VisitFollowListActivity.getLaunchIntent(getActivity(), mUserid));
                    break;
                }
                case R.id.lyt_fans: {
                    startActivity(VisitFansListActivity.getLaunchIntent(getActivity(), mUserid));
                    break;
                }
                case R.id.lyt_praise: {
                    CommonUtils.enterHelpActivity(this);
                    break;
                }
                case R.id.lyt_worth: {
                    CommonUtils.enterHelpActivity(this);
                    break;
                }
                case R.id.lyt_harem: {
                    // The own-harem list opens only for a signed-in viewer whose id matches this
                    // profile. For anyone else canVisitHarem decides, and the callback covers a
                    // follow made from inside its dialog.
                    if (Session.getInstance(this).isLogin() && TextUtils.equals(Session.getInstance(this).userid, mUserid)) {
                        mHaremTipView.setVisibility(View.INVISIBLE);
                        startActivity(HaremListActivity.getLaunchIntent(this));
                    } else {
                        VisitHaremNeedFollowDialog.Callback callback = new VisitHaremNeedFollowDialog.Callback() {
                            @Override
                            public void onFollowUserStart() {
                                showProgressing();
                            }

                            @Override
                            public void onFollowUserComplete() {
                                dismissProgressing();
                            }

                            @Override
                            public void onFollowUserSuccess() {
                                // After a follow made from the dialog, the button and the stored
                                // flag are updated locally so they agree without a refetch.
                                mFollowButton.setChecked(true);
                                mGetPersonRes.is_follow = true;
                                mHaremTipView.setVisibility(View.INVISIBLE);
                            }
                        };
                        if (CommonUtils.canVisitHarem(this, mGetPersonRes.user.is_black, mGetPersonRes.is_follow,
                                mGetPersonRes.user.uid, callback)) {
                            mHaremTipView.setVisibility(View.INVISIBLE);
                            startActivity(VisitHaremListActivity.getLaunchIntent(this, mUserid));
                        }
                    }
                    break;
                }
                case R.id.toolbar_share_button: {
                    showShareWindow();
                    break;
                }
                case R.id.toolbar_edit_button: {
                    // 701 is the request code onActivityResult checks to refresh the page after
                    // editing.
                    startActivityForResult(UserEditActivity.getLaunchIntent(getActivity()), 701);
                    break;
                }
            }
        }
    }

    private void showShareWindow() {
        if (mGetPersonRes != null) {
            // Share text, link and uid all come from the loaded user, with the content type given
            // as "user".
            mShareProxy.setAudienceCustomShare(mGetPersonRes.user.share_title, mGetPersonRes.user.share_desc,
                    mGetPersonRes.user.share_url, mGetPersonRes.user.uid,
                    "user");
            mShareProxy.setShareCallback(null);
            mShareProxy.open();
        }
    }

    /**
     * Sends the opposite of the stored is_follow. The button is made unclickable until the reply
     * arrives so a second tap cannot send again. Example: stored false, tap turns the toggle on
     * and requests follow=true. Success flips the stored flag to true; failure sets the toggle
     * back to false.
     */
    private void requestFollowUser() {
        // When signed out no request is sent and the toggle is put back, since the ToggleButton
        // has already flipped its checked state on the tap.
        if (Session.getInstance(this).isLogin()) {
            mFollowButton.setClickable(false);
            HttpApi.followUser(this, Session.getInstance(this).token, mGetPersonRes.user.uid,
                    !mGetPersonRes.is_follow, new HttpListener<FollowUserRes>() {
                        @Override
                        public void onCompleted(FollowUserRes results) {
                            mFollowButton.setClickable(true);
                            if (results.getRetCode() == 0) {
                                mGetPersonRes.is_follow = !mGetPersonRes.is_follow;
                                CommonUtils.showMessage(getActivity(),
                                        mGetPersonRes.is_follow ? getString(R.string.message_follow_success) : getString(R.string.message_follow_cancel_success));
                            } else {
                                mFollowButton.setChecked(mGetPersonRes.is_follow);
                                CommonUtils.handleBusinessError(getActivity(), results, null);
                            }
                        }
                    });
        } else {
            mFollowButton.setChecked(mGetPersonRes.is_follow);
        }
    }

    private void removeOutBlacklist() {
        // Only the confirm (right) button goes on to the request; cancel does nothing.
        CommonUtils.showPullOutBlacklistConfirmDialog(this, mGetPersonRes.user.nickname, new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                requestRemoveOutBlacklist();
            }
        });

    }

    private void requestRemoveOutBlacklist() {
        showProgressing();
        // The false argument asks for removal from the blacklist. On success the local flag is
        // cleared and the footer switches back without a refetch.
        HttpApi.pullIntoBlacklist(VisitUserActivity.this, Session.getInstance(this).token, mGetPersonRes.user.uid,
                false, new HttpListener<PullIntoBlacklistRes>() {
                    @Override
                    public void onCompleted(PullIntoBlacklistRes results) {
                        dismissProgressing();
                        if (results.getRetCode() == 0) {
                            mGetPersonRes.user.is_black = false;
                            showBlacklistFooter(false);
                            CommonUtils.showMessage(getActivity(),
                                    getString(R.string.message_pull_out_blacklist_success));
                        } else {
                            CommonUtils.handleBusinessError(getActivity(), results, null);
                        }
                    }
                });
    }

    /**
     * Exactly one of the two footers is visible after each call.
     */
    private void showBlacklistFooter(boolean show) {
        if (show) {
            findViewById(R.id.footer_blacklist).setVisibility(View.VISIBLE);
            findViewById(R.id.footer_normal).setVisibility(View.GONE);
        } else {
            findViewById(R.id.footer_normal).setVisibility(View.VISIBLE);
            findViewById(R.id.footer_blacklist).setVisibility(View.GONE);
        }
    }

    /**
     * The callback ignores the parameter it receives; the request always uses the uid in
     * mGetPersonRes.
     */
    public void showHaremWindow() {
        if (mHaremWindow == null) {
            mHaremWindow = new HaremBringWindow(this);
            HaremBringParameter parameter = new HaremBringParameter();
            parameter.from(mGetPersonRes);
            mHaremWindow.setParameter(parameter);
            mHaremWindow.setCallback(new HaremBringWindow.Callback() {
                @Override
                public void onBringIntoHaremClick(HaremBringParameter parameter) {
                    requestBringIntoHarem();
                }
            });
        }
        mHaremWindow.show(this);
    }

    /**
     * If the viewer is not signed in, no request is sent. On success the harem and follow state
     * are set locally, and the video list is refreshed so the videos shown in it can appear
     * without a reload.
     */
    private void requestBringIntoHarem() {
        if (Session.getInstance(this).isLogin()) {
            HttpApi.bringIntoHarem(this, Session.getInstance(this).token, mGetPersonRes.user.uid, new HttpListener<BringIntoHaremRes>() {
                @Override
                public void onCompleted(BringIntoHaremRes results) {
                    if (results.getRetCode() == 0) {
                        CommonUtils.showBringIntoHaremSuccessDialog(VisitUserActivity.this.getActivity());
                        mGetPersonRes.user.is_harem = true;
                        mVisitUserVideoListFragment.notifyRefresh();
                        setHaremButtonStatus(true);
                        mGetPersonRes.is_follow = true;
                        mFollowButton.setChecked(true);
                    } else {
                        CommonUtils.handleBusinessError(getActivity(), results, null);
                    }
                }
            });
        }
    }

    private void showKickOutHaremDialog() {
        // Only the confirm (right) button goes on to requestKickOutHarem.
        CommonUtils.showKickOutHaremConfirmDialog(getActivity(), new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                requestKickOutHarem();
            }
        });
    }

    /**
     * On success the button is reset right away and requestUser refetches the profile, which
     * reloads is_harem, the counts and the follow state from the server. requestUser does not call
     * showLoading, so no loading screen appears.
     */
    private void requestKickOutHarem() {
        showProgressing();
        String token = Session.getInstance(this).token;
        String fuid = mGetPersonRes.user.uid;

        HttpApi.dismissConcubine(this, token, fuid, new HttpListener<DismissConcubineRes>() {
            @Override
            public void onCompleted(DismissConcubineRes res) {
                getActivity().dismissProgressing();
                if (res.getRetCode() == 0) {
                    setHaremButtonStatus(false);
                    CommonUtils.showKickOutHaremSuccessDialog(getActivity(), getHandler(),
                            mGetPersonRes.user.avatar, mGetPersonRes.user.nickname);
                    requestUser();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with request code 601 or 701 reloads the profile. The toast appears only in
        // debug builds of the app.
        if ((requestCode == 601 ||
                requestCode == 701) && resultCode == RESULT_OK) {
            onRefresh();
            if (App.getApp(this).mDebug) {
                App.getApp(this).showToast("正在更新页面");
            }
        }
    }

    /**
     * Builds the intent that carries the userid onCreate reads back.
     */
    public static Intent getLaunchIntent(Context from, String userid) {
        Intent intent = new Intent(from, VisitUserActivity.class);
        intent.putExtra(EXTRA_USERID, userid);
        return intent;
    }
}
