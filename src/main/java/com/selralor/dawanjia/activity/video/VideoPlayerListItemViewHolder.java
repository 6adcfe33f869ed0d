/*
 * Drives one page of a vertically paged short-video player: it finds the page's views once, draws
 * them from a list item, then fetches the video's full detail and redraws from that. Most actions
 * (harem, gift, comment, like, share) need the fetched detail in mGetVideoRes, which bindData
 * clears and requestInfo sets. Replies for a video the holder no longer shows are dropped by
 * comparing ids. Popup windows are created on first use, reused across videos and refilled from
 * the current detail each time they open. Double-tapping the root floats a heart that removes
 * itself after its animation, and also tries to like the video.
 */
package com.selralor.dawanjia.activity.video;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.util.DensityUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.harem.HaremBringWindow;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.gift.GiftComboBean;
import com.selralor.dawanjia.gift.GiftComboController;
import com.selralor.dawanjia.gift.GiftComboLayout;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.AddCommentRes;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.EnableChatRes;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.model.http.GiveGiftForVideoRes;
import com.selralor.dawanjia.model.http.PraiseVideoRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareCallback;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.DateUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.AlertDialog;
import com.selralor.dawanjia.view.BottomInputPopupWindow;
import com.selralor.dawanjia.view.RedPacketDialog;
import com.selralor.dawanjia.view.UserHeaderHelper;
import com.selralor.dawanjia.widget.CheckedImageView;
import com.selralor.dawanjia.widget.MyRelativeLayout;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 视频界面 ViewHolder（内含视频播放器）
 */

public class VideoPlayerListItemViewHolder implements View.OnClickListener {

    private Cancelable mRequestGiftListTask;

    /**
     * Non-null while a like request is in flight, and cleared in its reply callback;
     * requestPraiseVideo returns early while it is set, so repeated taps or double taps send at
     * most one like request at a time.
     */
    private Cancelable mPraiseTask;

    /**
     * Full detail for the current video, or null until requestInfo succeeds; bindData resets it so
     * a previous video's detail is never acted on for a new one, and checkData gates user actions
     * on it being present.
     */
    public GetVideoRes mGetVideoRes;
    /**
     * Item last passed to bindData; its id is what asynchronous replies are matched against before
     * they touch the page.
     */
    private ShortVideoBean mVideoBean;
    /**
     * 视频播放器容器
     */
    private FrameLayout mVideoContainer;
    /**
     * Buffering overlay, toggled from outside through showVideoLoading and dismissVideoLoading.
     */
    private View mVideoLoadingView;
    /**
     * Turns each successful gift into a combo banner inside mGiftComboLayout.
     */
    private GiftComboController mGiftComboController;
    private GiftComboLayout mGiftComboLayout;
    private VideoPlayerMessageView mMessageView;
    /**
     * Floating hearts and the harem tip are added to and removed from this layout at run time.
     */
    private RelativeLayout mRootView;
    private View mBringIntoHaremTipView;

    /**
     * 列表项的 item view
     */
    private View mConvertView;
    private VideoPlayer_GiftWindow mGiftWindow;
    /**
     * Gift being sent, read back in the reply callback to add its coins and build the combo
     * banner.
     */
    private GetVideoRes.Award mCurrentGift;
    /**
     * True from sending a gift request until its reply arrives; requestGiveGift ignores new gifts
     * while it is set.
     */
    private boolean mIsGivingGift;

    /**
     * Built on the first missing-detail action and reshown for later ones.
     */
    private AlertDialog mLoadFailDialog;

    private HaremBringWindow mHaremWindow;
    private VideoPlayer_CommentListWindow mCommentListWindow;
    private BottomInputPopupWindow mCommentListInputWindow;
    private UserHeaderHelper mUserHeaderHelper;
    private ImageView ivUpglide;
    /**
     * Activity 环境
     */
    private BaseActivity mActivity;
    private ViewPager mViewPager;
    private UShareProxy mShareProxy;
    /**
     * Supplied by the caller; initView acts only on the value 5.
     */
    private int mMode;

    /**
     * Binds all views at once, so convertView must already be inflated with the ids that initView
     * looks up.
     */
    public VideoPlayerListItemViewHolder(View convertView, BaseActivity activity, ViewPager viewPager, UShareProxy shareProxy, int mode) {
        mConvertView = convertView;
        mActivity = activity;
        mViewPager = viewPager;
        mShareProxy = shareProxy;
        mMode = mode;
        initView();
    }

    public FrameLayout getVideoContainer() {
        return mVideoContainer;
    }

    public void showVideoLoading() {
        // bringToFront raises the overlay above its siblings, so it stays visible over views added
        // to the same parent after it.
        mVideoLoadingView.setVisibility(View.VISIBLE);
        mVideoLoadingView.bringToFront();
    }

    public void dismissVideoLoading() {
        mVideoLoadingView.setVisibility(View.GONE);
    }

    /**
     * Lookups are scoped to this page's item view rather than the activity, so every page resolves
     * its own copy of ids shared by the layout.
     */
    private View findViewById(int id) {
        return mConvertView.findViewById(id);
    }

    /**
     * 点赞引导提示
     */
    private ImageView mLikeTipView;

    /**
     * Runs once per holder to cache views and wire listeners; per-video content is drawn later by
     * bindData.
     */
    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root);
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        mVideoLoadingView = findViewById(R.id.video_loading);
        mMessageView = (VideoPlayerMessageView) findViewById(R.id.messageView);
        mGiftComboLayout = (GiftComboLayout) findViewById(R.id.giftComboLayout);
        mLikeTipView = (ImageView) findViewById(R.id.btn_like_tip);

        // Same view as mRootView, cast to the custom layout that reports double taps.
        MyRelativeLayout root = (MyRelativeLayout) findViewById(R.id.root);
        root.setOnMyListener(new MyRelativeLayout.OnMyListener() {
            @Override
            public void onDoubleTap(MotionEvent e) {
                //各种权限判断
                addRedHeart((int) e.getX(), (int) e.getY());
                // The heart is drawn on every double tap, but the like is only requested when the
                // detail has loaded and its state is 1; a missing detail shows the load-failure
                // dialog, while a state other than 1 fails silently, unlike the like button.
                if (checkData() && checkState()) {
                    requestPraiseVideo();
                }
            }
        });

        // The gift banner area takes a third of the screen height, e.g. 640 px on a 1920 px
        // screen.
        mGiftComboLayout.getLayoutParams().height = App.getApp(mActivity).mDeviceInfo.getScreenHeight() / 3;
        mGiftComboController = new GiftComboController(mGiftComboLayout);

        // All seven buttons share onClick, which switches on the view id.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_grab).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_like).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        ivUpglide = (ImageView) findViewById(R.id.iv_upglide);
        // The hint's background must be an AnimationDrawable or this cast throws; it is set to
        // loop and started unless it is already running, in which case it is stopped.
        AnimationDrawable anim = (AnimationDrawable) ivUpglide.getBackground();
        anim.setOneShot(false);
        if (anim.isRunning()) {
            anim.stop();
        } else {
            anim.start();
        }
        View rl = findViewById(R.id.tv_up_user_info);
        // Only in mode 5 is the uploader info shown, and entering in that mode also stores the
        // current time as the last entry time.
        if (mMode == 5) {
            PreferencesApi.setLastTimeForEnterVidoe(mActivity, System.currentTimeMillis());
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Hearts still on screen, kept so bindData can remove ones left from the previous video before
     * their animations end.
     */
    private Set<View> mRedHeartViews = new HashSet<>();

    /**
     * Runs each time the holder shows a video: stale hearts go, the old detail is dropped, the
     * list item is drawn at once, and requestInfo redraws from the fetched detail when it arrives.
     */
    public void bindData(ShortVideoBean videoBean) {
        removeAllRedHeartViews();
        mVideoBean = videoBean;
        mGetVideoRes = null;

        mMessageView.setVisibility(View.INVISIBLE);

        showInfo(videoBean);

        // 请求当前视频的详细信息
        requestInfo(videoBean.id);

        // The like tip shows only when DateUtils.getDaySpace finds a positive gap between the time
        // stored by the like button and now; otherwise it stays hidden.
        long lastTime = PreferencesApi.getLastTimeForShowVideoLikeTip(mActivity);
        //显示点赞的引导
        if (DateUtils.getDaySpace(new Date(lastTime), new Date()) > 0) {
            mLikeTipView.setVisibility(View.VISIBLE);
        } else {
            mLikeTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes each tracked heart from the root and then empties the set; clearing after the loop
     * avoids changing the set while iterating it.
     */
    private void removeAllRedHeartViews() {
        Iterator<View> iterator = mRedHeartViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            mRootView.removeView(view);
        }
        mRedHeartViews.clear();
    }

    /**
     * Fetches the detail for vid; a reply for a video other than the one now bound is ignored, so
     * a slow response cannot overwrite a newer page. Success stores the detail, redraws and queues
     * its notices; failure shows the server's message.
     */
    private void requestInfo(final String vid) {
        HttpApi.getVideo(mActivity, vid, new HttpListener<GetVideoRes>() {
            @Override
            public void onCompleted(GetVideoRes res) {
                if (mVideoBean == null || !vid.equals(mVideoBean.id)) {
                    return;
                }
                if (res.getRetCode() == 0) {
                    mGetVideoRes = res;
                    // The detail is wrapped in a ShortVideoBean so the same showInfo code draws
                    // both the list item and the fetched detail.
                    showInfo(new ShortVideoBean(res.detail));
                    addMarqueeMessage(res.notice);
                } else {
                    res.showToastRetMsg(mActivity);
                }
            }
        });
    }

    private void showInfo(final ShortVideoBean videoBean) {
        // The header helper is re-created and its callback replaced on every call; the avatar
        // click reads mVideoBean.uid, the bound item, not the argument.
        mUserHeaderHelper = UserHeaderHelper.init(mActivity, findViewById(R.id.userHeaderView));
        mUserHeaderHelper.setUserId(videoBean.uid);
        mUserHeaderHelper.setAvatarView(videoBean.user.avatar);
        mUserHeaderHelper.setNicknameView(videoBean.user.nickname);
        mUserHeaderHelper.setLevelView(videoBean.user.grade_img);
        mUserHeaderHelper.setFollowButton(videoBean.user.is_follow);
        mUserHeaderHelper.setCallback(new UserHeaderHelper.Callback() {
            @Override
            public void onAvatarClick() {
                mActivity.startActivityForResult(VisitUserActivity.getLaunchIntent(mActivity, mVideoBean.uid), 603);
            }

            @Override
            public void onFollowSuccess(boolean followStatus) {
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(videoBean.title);
        ((TextView) findViewById(R.id.btn_grab_num)).setText(videoBean.harem_num == 0 ? "纳入" : (CommonUtils.displayNumWithPinyinUnit(videoBean.harem_num)));
        ((TextView) findViewById(R.id.btn_comment_num)).setText(videoBean.comment_num == 0 ? "评论" : (CommonUtils.displayNumWithPinyinUnit(videoBean.comment_num)));
        ((TextView) findViewById(R.id.btn_like_num)).setText(videoBean.praise_num == 0 ? "点赞" : (CommonUtils.displayNumWithPinyinUnit(videoBean.praise_num)));
        ((TextView) findViewById(R.id.btn_share_num)).setText(videoBean.share_num == 0 ? "分享" : (CommonUtils.displayNumWithPinyinUnit(videoBean.share_num)));

        ((CheckedImageView) findViewById(R.id.btn_like_icon)).setChecked(videoBean.is_praise);
    }

    /**
     * Updates both follow flags on the bound item and the header view; mVideoBean must already be
     * bound.
     */
    public void updateFollowStatus(boolean followStatus) {
        mVideoBean.user.is_follow = followStatus;
        mVideoBean.is_follow = followStatus;
        mUserHeaderHelper.updateFollowStatus(followStatus);
    }

    public void updateHaremStatus(boolean haremStatus) {
        // Writes into the fetched detail, so it needs requestInfo to have succeeded first.
        mGetVideoRes.detail.is_harem = haremStatus;
    }

    private void addMarqueeMessage(List<GetVideoRes.Notice> notices) {
        // Every notice goes into the per-activity message manager, then the view is told to show
        // them; an empty list only triggers the notify.
        VideoPlayerMessageManager messageManager = VideoPlayerMessageManager.getInstance(mActivity);
        for (GetVideoRes.Notice notice : notices) {
            VideoPlayerMessageManager.MarqueeMessage marqueeMessage = new VideoPlayerMessageManager.MarqueeMessage(notice.nid, notice.text);
            messageManager.add(marqueeMessage);
        }
        notifyMarqueeMessage();
    }

    @Override
    public void onClick(View v) {
        // Chat and close work at once; every other action needs the detail loaded, harem and gift
        // also refuse the user's own video, and comment and like also need state 1.
        switch (v.getId()) {
            case R.id.btn_chat:
                mActivity.startActivityForResult(ChatActivity.getLaunchIntent(mActivity, mVideoBean.uid),
                        603);
                //通知服务器，开始聊天
                HttpApi.newsIm(mActivity, Session.getInstance(mActivity).token, Session.getInstance(mActivity).userid, new HttpListener<EnableChatRes>() {
                    @Override
                    public void onCompleted(EnableChatRes statusRes) {
                    }
                });
                break;

            case R.id.btn_close:
                mActivity.finish();
                break;

            case R.id.btn_grab:
                if (checkData()) {
                    if (checkUserPermission()) {
                        showHaremWindow();
                    }
                }
                break;

            case R.id.btn_gift:
                if (checkData()) {
                    if (checkUserPermission()) {
                        showGiftWindow();
                    }
                }
                break;

            case R.id.btn_comment:
                if (checkData()) {
                    if (!checkState()) {
                        App.getApp(mActivity).showToast("审核中的无法评论");
                        return;
                    }
                    showCommentListWindow();
                }
                break;

            case R.id.btn_like:
                // The tip time is stored and the tip hidden before any check, so the tip goes away
                // even when the like cannot be sent.
                PreferencesApi.setLastTimeForShowVideoLikeTip(mActivity, System.currentTimeMillis());
                mLikeTipView.setVisibility(View.INVISIBLE);
                if (checkData()) {
                    if (!checkState()) {
                        App.getApp(mActivity).showToast("审核中的无法点赞");
                        return;
                    }
                    requestPraiseVideo();
                }
                break;

            case R.id.btn_share:
                if (checkData()) {
                    showShareWindow();
                }
                break;
        }
    }

    /**
     * 检查是否有数据信息
     */
    private boolean checkData() {
        // A null detail means requestInfo has not succeeded for this video, either still pending
        // or failed.
        if (mGetVideoRes == null) {

            if (mLoadFailDialog == null) {
                mLoadFailDialog = new AlertDialog(mActivity);
                mLoadFailDialog.setMessage("加载失败，您可以尝试重新进入当前界面");
            }
            mLoadFailDialog.show();

            return false;
        }
        return true;
    }

    /**
     * 检查是否有用户权限
     */
    private boolean checkUserPermission() {
        // Compares the fetched video's owner with the logged-in user.
        String userid = mGetVideoRes.detail.uid;
        if (CommonUtils.isMyself(mActivity, userid)) {
            CommonUtils.showMessage(mActivity, mActivity.getString(R.string.message_cannot_operate_self));
            return false;
        }
        return true;
    }

    /**
     * 检查状态
     */
    private boolean checkState() {
        // Only state 1 lets likes and comments through; the toasts shown on failure describe other
        // states as under review.
        return mGetVideoRes.detail.state == 1;
    }

    /**
     * The window is built on first open and reused afterwards. Its parameter is rebuilt from the
     * current detail on every open.
     */
    private void showHaremWindow() {
        // The callback ignores the parameter it receives and reads the current detail inside
        // requestBringIntoHarem instead.
        if (mHaremWindow == null) {
            mHaremWindow = new HaremBringWindow(mActivity);
            mHaremWindow.setCallback(new HaremBringWindow.Callback() {
                @Override
                public void onBringIntoHaremClick(HaremBringParameter parameter) {
                    requestBringIntoHarem();
                }
            });
        }
        // A fresh parameter is built from the current detail each time, so a reused window never
        // shows a previous video's data.
        HaremBringParameter parameter = new HaremBringParameter();
        parameter.from(mGetVideoRes);
        mHaremWindow.setParameter(parameter);
        mHaremWindow.show(mActivity);
    }

    private void requestBringIntoHarem() {
        // Nothing is sent when logged out. The video id is captured at send time; on success, if
        // the page still shows that video, the owner is marked followed and the detail is fetched
        // again to redraw from the server's state.
        if (Session.getInstance(mActivity).isLogin()) {
            final String vid = mGetVideoRes.detail.id;
            HttpApi.bringIntoHarem(mActivity, Session.getInstance(mActivity).token, mGetVideoRes.detail.uid, new HttpListener<BringIntoHaremRes>() {
                @Override
                public void onCompleted(BringIntoHaremRes res) {
                    if (res.getRetCode() == 0) {
                        CommonUtils.showBringIntoHaremSuccessDialog(mActivity);
                        if (vid.equals(mVideoBean.id)) {
                            updateFollowStatus(true);
                            requestInfo(vid);
                        }
                    } else {
                        CommonUtils.handleBusinessError(mActivity, res, null);
                    }
                }
            });
        }
    }

    /**
     * The window is built once and refilled from the current detail on every open.
     */
    private void showGiftWindow() {
        if (mGiftWindow == null) {
            mGiftWindow = new VideoPlayer_GiftWindow(mActivity);
            mGiftWindow.setCallback(new VideoPlayer_GiftWindow.Callback() {
                @Override
                public void onGiveGift(GetVideoRes.Award award) {
                    requestGiveGift(award);
                }
            });
        }
        mGiftWindow.setUser(mGetVideoRes);
        mGiftWindow.show(mActivity);
    }

    /**
     * One gift at a time. On success the video's total rises by the gift's coins and the combo
     * banner shows the gift; too few coins get the recharge dialog from handleBusinessError.
     */
    private void requestGiveGift(GetVideoRes.Award award) {
        // A gift is dropped silently when another is still pending or the user is logged out.
        if (mIsGivingGift || !Session.getInstance(mActivity).isLogin()) {
            return;
        }
        mIsGivingGift = true;
        mCurrentGift = award;
        HttpApi.giveGiftForVideo(mActivity, Session.getInstance(mActivity).token, mGetVideoRes.detail.id, award, new HttpListener<GiveGiftForVideoRes>() {
            @Override
            public void onCompleted(GiveGiftForVideoRes res) {
                mIsGivingGift = false;
                if (res.getRetCode() == 0) {
                    // The coins are added locally, e.g. a total of 100 with a 20-coin gift shows
                    // 120 in the window; mCurrentGift is the award stored when the request was
                    // sent.
                    mGetVideoRes.detail.coin_num += mCurrentGift.num;
                    mGiftWindow.onUpdateCoinNum(mGetVideoRes.detail.coin_num);
                    mGiftComboController.load(new GiftComboBean(Session.getInstance(mActivity), mCurrentGift));
                } else {
                    CommonUtils.handleBusinessError(mActivity, res, null);
                }
            }
        });
    }

    /**
     * The window is created once and reused; every show lists the current video's comments.
     */
    private void showCommentListWindow() {
        if (mCommentListWindow == null) {
            mCommentListWindow = new VideoPlayer_CommentListWindow(mActivity);
            mCommentListWindow.setCallback(new VideoPlayer_CommentListWindow.Callback() {
                @Override
                public void onInputEditClick() {
                    showCommentListInputKeyboard();
                }
            });
        }
        // The video id is set on every open so the reused window lists the current video's
        // comments.
        mCommentListWindow.setVid(mGetVideoRes.detail.id);

        mCommentListWindow.show(mActivity);
    }

    /**
     * The input popup is built once; pressing Send dismisses it, clears the field and posts the
     * text, and every edit is mirrored into the comment list window's own input field.
     */
    private void showCommentListInputKeyboard() {
        if (mCommentListInputWindow == null) {
            mCommentListInputWindow = new BottomInputPopupWindow(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.ppw_video_player_comment_list_input, null, false);
            mCommentListInputWindow.setContentView(contentView);
            mCommentListInputWindow.setTargetView((EditText) mCommentListInputWindow.findViewById(R.id.inputView));
            mCommentListInputWindow.getTargetView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        // The text is read before the field is cleared; clearing it also fires
                        // afterTextChanged, which empties the mirrored text in the list window.
                        String content = v.getText().toString();
                        mCommentListInputWindow.dismiss();

                        v.setText(null);
                        requestAddComment(content);
                        return true;
                    }
                    return false;
                }
            });

            mCommentListInputWindow.getTargetView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mCommentListWindow != null) {
                        mCommentListWindow.setInputText(s.toString());
                    }
                }
            });
        }
        mCommentListInputWindow.show(mActivity);
    }

    private void requestAddComment(final String content) {
        // Empty text or a logged-out user sends nothing. On success the count rises locally, e.g.
        // 9 to 10, and the comment is appended to the list window, with the user's avatar and
        // nickname, only if that window is showing.
        if (Session.getInstance(mActivity).isLogin() && !TextUtils.isEmpty(content)) {
            HttpApi.addComment(mActivity, Session.getInstance(mActivity).token, mGetVideoRes.detail.id, content, new HttpListener<AddCommentRes>() {
                @Override
                public void onCompleted(AddCommentRes res) {
                    if (res.getRetCode() == 0) {
                        //评论+1
                        mGetVideoRes.detail.comment_num++;
                        ((TextView) findViewById(R.id.btn_comment_num)).setText(CommonUtils.displayNumWithPinyinUnit(mGetVideoRes.detail.comment_num));
                        if (mCommentListWindow != null && mCommentListWindow.isShowing()) {
                            Session session = Session.getInstance(mActivity);
                            mCommentListWindow.addComment(session.avatar, session.nickname, content);
                        }
                    } else {
                        res.showToastRetMsg(mActivity);
                    }
                }
            });
        }
    }

    private void requestPraiseVideo() {
        // Only a logged-in user's first like is sent; once is_praise is true, further taps do
        // nothing. Success checks the icon, raises the count by one and may open a red packet
        // dialog.
        if (Session.getInstance(mActivity).isLogin()) {
            if (!mGetVideoRes.detail.is_praise) {
                if (mPraiseTask != null) {
                    return;
                }
                mPraiseTask = HttpApi.praiseVideo(mActivity, Session.getInstance(mActivity).token, mGetVideoRes.detail.id, new HttpListener<PraiseVideoRes>() {
                    @Override
                    public void onCompleted(PraiseVideoRes res) {
                        mPraiseTask = null;
                        if (res.getRetCode() == 0) {
                            mGetVideoRes.detail.praise_num++;
                            mGetVideoRes.detail.is_praise = true;
                            //点赞+1
                            ((CheckedImageView) findViewById(R.id.btn_like_icon)).setChecked(true);
                            ((TextView) findViewById(R.id.btn_like_num)).setText(CommonUtils.displayNumWithPinyinUnit(mGetVideoRes.detail.praise_num));
                            if (res.show_rp) {
                                showRedPacketDialog(res);
                            }
                        } else {
                            res.showToastRetMsg(mActivity);
                        }
                    }
                });
            }
        }
    }

    private void showShareWindow() {
        // A proxy is created here only when the caller passed none.
        if (mShareProxy == null) {
            mShareProxy = new UShareProxy(mActivity);
        }
        // The owner gets the anchor share, allowed only in state 1; everyone else gets the
        // audience share tagged "sv".
        if (mGetVideoRes.detail.is_own) {
            boolean canShare = mGetVideoRes.detail.state == 1;
            mShareProxy.setAnchorCustomShare(mGetVideoRes.detail.share_title, mGetVideoRes.detail.share_desc, mGetVideoRes.detail.share_url, mGetVideoRes.detail.id, canShare);
        } else {
            mShareProxy.setAudienceCustomShare(mGetVideoRes.detail.share_title, mGetVideoRes.detail.share_desc, mGetVideoRes.detail.share_url, mGetVideoRes.detail.id, "sv");
        }
        // The callback is replaced on every open; only success is handled, telling the server and
        // raising the shown share count by one.
        mShareProxy.setShareCallback(new UShareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                HttpApi.addShare(mActivity, mGetVideoRes.detail.id, null);
                //分享+1
                mGetVideoRes.detail.share_num++;
                ((TextView) findViewById(R.id.btn_share_num)).setText(CommonUtils.displayNumWithPinyinUnit(mGetVideoRes.detail.share_num));
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        mShareProxy.open();
    }

    /**
     * Shows the red packet from a like reply; a VIP user gets a share option when its url is
     * non-empty, and a non-VIP user gets an upgrade prompt instead.
     */
    private void showRedPacketDialog(PraiseVideoRes res) {
        Session session = Session.getInstance(mActivity);
        RedPacketDialog redPacketDialog = new RedPacketDialog(mActivity, res);
        redPacketDialog.setRedPacketId(res.red_package.id);
        redPacketDialog.setAvatar(session.avatar);
        redPacketDialog.setAmount(res.red_package.num);
        redPacketDialog.setType(res.red_package.name);
        redPacketDialog.setRemainChance(res.has_times);
        if (session.is_vip) {
            if (!TextUtils.isEmpty(res.red_package.share.url)) {
                redPacketDialog.setShowShare(true);
                // Reuses mShareProxy, which showShareWindow creates only when the page's first
                // share opens.
                redPacketDialog.setShareData(mShareProxy, res.red_package.share.title, res.red_package.share.desc, res.red_package.share.url);
            }
        } else {
            redPacketDialog.setShowUpgradeVIP(true);
        }
        redPacketDialog.show();
    }

    private void addRedHeart(int x, int y) {
        Drawable drawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.red_heart, null);
        // The heart is centred horizontally on the tap and its bottom edge sits at the tap: a
        // 60x50 drawable tapped at (300, 400) gets left 270 and top 350.
        int left = x - drawable.getIntrinsicWidth() / 2;
        int top = y - drawable.getIntrinsicHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        ImageView view = new ImageView(mActivity);
        view.setImageDrawable(drawable);
        mRootView.addView(view, layoutParams);

        // Tracked so bindData can remove it if the page is rebound before the animation ends.
        mRedHeartViews.add(view);

        new RedHeartAnimation(view).startAnimation();
    }

    /**
     * Plays red_heart_anim once on a heart view and removes the view when it finishes.
     */
    class RedHeartAnimation {

        private View mView;
        private Animation mAnimation;

        RedHeartAnimation(View view) {
            mView = view;
            mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.red_heart_anim);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to run after the animation callback returns instead of
                    // changing the view tree inside it, and it also drops the heart from the
                    // tracking set.
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRootView.removeView(mView);
                            mRedHeartViews.remove(mView);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        public void startAnimation() {
            mView.startAnimation(mAnimation);
        }

    }

    /**
     * Asks the message view to show what is queued; addMarqueeMessage calls this after adding
     * notices.
     */
    public void notifyMarqueeMessage() {
        mMessageView.notifyMessage();
    }

    /**
     * 添加纳入国色的提示
     */
    public void addBringIntoHaremTip() {

        // The tip is inflated and measured up front so its width is known before layout.
        mBringIntoHaremTipView = LayoutInflater.from(mActivity).inflate(R.layout.view_video_player_bringintoharem_tip, null, false);
        ViewUtils.measure(mBringIntoHaremTipView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View targetView = findViewById(R.id.btn_grab);
        int[] location = ViewUtils.getLocationInWindow(targetView);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Centres the tip over the grab button: a button at x 900 and 100 wide with a tip 200 wide
        // gives 900 + 50 − 100 = 750.
        layoutParams.leftMargin = location[0] + targetView.getMeasuredWidth() / 2 - mBringIntoHaremTipView.getMeasuredWidth() / 2;
        // The tip's bottom sits 4 dp above the button's top, so the root must already be measured
        // for its height to count.
        layoutParams.bottomMargin = mRootView.getMeasuredHeight() - location[1] + DensityUtils.dip2px(mActivity, 4);
        mRootView.addView(mBringIntoHaremTipView, layoutParams);
    }

    public void removeBringIntoHaremTip() {
        // Removes the tip last added; the field keeps its reference afterwards.
        if (mBringIntoHaremTipView != null) {
            mRootView.removeView(mBringIntoHaremTipView);
        }
    }

    /**
     * UI效果---开始
     */
    private void startFlick(View view) {
        if (null == view) {
            return;
        }
        // Fades from opaque to clear over 600 ms and back, repeating without end, a 1200 ms blink
        // cycle until stopFlick clears it; a null view is ignored.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    /**
     * UI效果---结束
     */
    private void stopFlick(View view) {
        if (null == view) {
            return;
        }
        // Clearing the animation is what stops the endless fade begun by startFlick.
        view.clearAnimation();
    }

}
