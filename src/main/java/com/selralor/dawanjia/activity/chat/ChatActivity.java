/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launch intent. Loading is
 * chained: the receiver's profile first, then the signed-in user, and only after both succeed does
 * the toolbar get filled, a NimChatProxy get bound to the receiver's yunxin_id and the last 20
 * messages get pulled. Outgoing text, image, audio and gift messages all go through sendMessage,
 * which checks login status and chat permission before appending rows and tracking each send's
 * status. Incoming messages arrive through the proxy observer, filtered by session id. The voice,
 * image, gift and emoji panels share mCurrentPickable, and relationship and intimacy state kept in
 * mReceiverRes is re-rendered after gifts, harem requests and settings results.
 */
package com.selralor.dawanjia.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.task.SimpleTask;
import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.harem.HaremBringWindow;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.emoji.EmojiManager;
import com.selralor.dawanjia.emoji.EmojiPickerView;
import com.selralor.dawanjia.gift.GiftPickerView;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.bean.ImageBean;
import com.selralor.dawanjia.model.http.AVChatRes;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.EnableChatRes;
import com.selralor.dawanjia.model.http.GetPersonInfoRes;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.GiveGiftForChatRes;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.sdk.netease.nim.GiftAttachment;
import com.selralor.dawanjia.sdk.netease.nim.NimChatProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimPreferencesApi;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimUtils;
import com.selralor.dawanjia.sdk.netease.nim.PositionRequestCallback;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.view.AlertDialog;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.ErrorConfirmDialog;
import com.selralor.dawanjia.widget.AudioPicker;
import com.selralor.dawanjia.widget.AudioPickerPlaceHolder;
import com.selralor.dawanjia.widget.CheckedImageView;
import com.selralor.dawanjia.widget.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener,
        View.OnTouchListener {

    /**
     * Intent extra key; getLaunchIntent writes it and onCreate reads it back into mReceiverUserid.
     */
    private static final String EXTRA_RECEIVER_USERID = "receiver_userid";

    /**
     * Receiver id from the intent, used for the profile lookup, the enableChat request and the
     * harem request offered when chat is refused.
     */
    private String mReceiverUserid;
    private GetUserRes mSenderRes;//我
    private GetPersonInfoRes mReceiverRes;//对方

    /**
     * Overlay shown while the receiver is not followed; tapping it opens chat settings and hides
     * it.
     */
    private ViewGroup mShieldLayout;
    private ImageView mRelationshipView;
    private TextView mNickNameView;
    private TextView mIntimacyView;
    private TextView mBringIntoHaremView;
    private ChatMsgRecyclerView mChatmsgListView;
    private ChatMsgRecyclerAdapter mChatmsgListAdapter;
    private EditText mInputView;

    /**
     * One instance per bottom panel, each lazily inflating its own view on first show.
     */
    private Pickable mAudioPickable = new AudioPickable();
    private Pickable mImagePickable = new ImagePickable();
    private Pickable mGiftPickable = new GiftPickable();
    private Pickable mEmojiPickable = new EmojiPickable();
    /**
     * The panel currently shown, or null when none is; only AbsPickable.show and dismiss write it,
     * and back, list taps and input focus close it.
     */
    private Pickable mCurrentPickable;

    /**
     * Full-screen recorder overlay, created on the first voice-panel show and kept attached
     * afterwards, so onPause and onDestroy null-check it.
     */
    private AudioPicker mAudioPicker;

    /**
     * Receiver's chat account, filled lazily by isCurrentChat from mReceiverRes.
     */
    private String mAccount;
    private NimChatProxy mNimChatProxy;

    /**
     * Set by the gift picker's tap handler and cleared when the give request completes or the
     * low-coin dialog closes, so repeated taps cannot start overlapping give requests.
     */
    private boolean mIsGivingGift;
    /**
     * Thumbnail files written when images are sent without originals; onDestroy deletes every file
     * listed here.
     */
    private List<File> mTempFileList = new ArrayList<>();
    /**
     * Gift of the give request in flight; the completion callback reads this field for the coin
     * deduction and the gift message.
     */
    private QueryGiftListRes.Award mCurrentGift;

    /**
     * Three states: null means the server has not been asked yet, true means sending is allowed.
     * It is set true after enableChat returns 0 or a harem request succeeds; no shown code sets it
     * false.
     */
    private Boolean mEnableChat; // 是否开启聊天
    /**
     * Built on first use by showHotHaremOrMasterRelativeDialog and reused afterwards.
     */
    private ConfirmDialog mNotHaremOrMasterRelativeDialog;
    /**
     * Built on first use by showHaremWindow and reused afterwards.
     */
    private HaremBringWindow mHaremWindow;

    /**
     * Compares against this chat's own account (the receiver's yunxin_id), so messages that
     * arrive while the chat is covered still count. A null account never matches.
     */
    private boolean isCurrentChat(String account) {
        if (account == null) {
            return false;
        }
        // Cached on first call; mReceiverRes is already loaded here because the proxy that
        // delivers messages is only created after the receiver profile arrives.
        if (mAccount == null) {
            mAccount = mReceiverRes.user.yunxin_id;
        }
        return account.equals(mAccount);
    }

    /**
     * Handles messages pushed by the proxy; messages of other sessions are skipped entirely.
     */
    private NimChatProxy.NimChatObserveCallback mNimMessageObserveCallback =
            new NimChatProxy.NimChatObserveCallback() {
                @Override
                public void onReceivedMessageEvent(List<IMMessage> messageList) {
                    // Captured before appending so only the new rows are announced. Example: 10
                    // rows and 3 matching messages gives notifyItemRangeInserted(10, 3); if none
                    // match, the range count is 0.
                    int startPosition = mChatmsgListAdapter.getItemCount();
                    for (IMMessage message : messageList) {
                        if (isCurrentChat(message.getSessionId())) {
                            // Audio messages are still added to the list, but get neither a
                            // receipt nor the gift check below.
                            if (message.getMsgType() != MsgTypeEnum.audio) { // 收到语音的时候，不设置已读标记
                                mNimChatProxy.sendMessageReceipt(message);
                                if (message.getMsgType() == MsgTypeEnum.custom
                                        && message.getAttachment() instanceof GiftAttachment) {
                                    GiftAttachment attachment = (GiftAttachment) message.getAttachment();
                                    // A received gift raises the shown intimacy by the gift's
                                    // intimacy value, capped at 100 in
                                    // updateIntimacyByReceivedGift.
                                    updateIntimacyByReceivedGift(attachment.getGift().intimacy);
                                }
                            }
                            mChatmsgListAdapter.addData(message);
                        }
                    }
                    mChatmsgListAdapter.notifyItemRangeInserted(startPosition,
                            mChatmsgListAdapter.getItemCount() - startPosition);
                    mChatmsgListView.scrollToBottom();
                }

                // Read receipts from the other side are not used by this screen.
                @Override
                public void onMessageReceiptEvent(List<MessageReceipt> messageReceipts) {
                }
            };

    /**
     * Stores every status change so checkSendMessage can read it later, and asks for an automatic
     * login whenever the status becomes UNLOGIN.
     */
    private Observer<StatusCode> mNimOnlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            NimPreferencesApi.setNimStatusCode(getActivity(), status);
            if (status == StatusCode.UNLOGIN) {
                NimProxy.getInstance(getActivity()).autoLogin();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are set up before initData because the HTTP callbacks write into these
        // views.
        setContentView(R.layout.activity_chat);
        mReceiverUserid = getIntent().getStringExtra(EXTRA_RECEIVER_USERID);

        ActivityUtils.setKeepScreenOn(this, true);
        ActivityUtils.setStatusBarColor(this, true);
        EmojiManager.init(this);

        initView();
        initData();

        // 监听自己的在线状态
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(mNimOnlineStatusObserver, true);
    }

    private void initView() {
        // The right image button reports to onClick and opens chat settings; the toolbar centre
        // opens the harem window only when no relationship exists.
        CustomToolbarHelper toolbarHelper = CustomToolbarHelper.init(this, R.layout.toolbar_chat)
                .setRightImageButton(R.drawable.btn_header_chatsettings, this);
        mNickNameView = (TextView) toolbarHelper.findViewById(R.id.toolbar_title);
        mIntimacyView = (TextView) toolbarHelper.findViewById(R.id.toolbar_desc);
        mBringIntoHaremView = (TextView) toolbarHelper.findViewById(R.id.toolbar_desc2);
        mRelationshipView = (ImageView) toolbarHelper.findViewById(R.id.toolbar_relationship);
        toolbarHelper.findViewById(R.id.toolbar_center).setOnClickListener(this);

        mShieldLayout = (ViewGroup) findViewById(R.id.lyt_shield);
        mChatmsgListView = (ChatMsgRecyclerView) findViewById(R.id.chatmsg_list);
        mInputView = (EditText) findViewById(R.id.et_input);

        mChatmsgListAdapter = new ChatMsgRecyclerAdapter(this);
        mChatmsgListAdapter.bindRecyclerView(mChatmsgListView);
        // Re-sending a gift from a message row goes through the same give request as the gift
        // picker.
        mChatmsgListAdapter.setCallback(new ChatMsgRecyclerAdapter.Callback() {
            @Override
            public void onSendGiftAgain(QueryGiftListRes.Award gift) {
                requestGiveGiftForChat(gift);
            }
        });
        mChatmsgListView.setAdapter(mChatmsgListAdapter);
        // onTouch returns false, so the list still scrolls while taps hide the keyboard and panel.
        mChatmsgListView.setOnTouchListener(this);
        mChatmsgListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d("chat", "onScrolled dx=" + dx + ",dy=" + dy);
                // Only upward scrolls are checked. If the first visible row is not the row whose
                // audio is playing, playback stops; for example audio on row 5 with row 3 now
                // first visible stops it.
                if (dy < 0) {
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) mChatmsgListView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != mChatmsgListAdapter.getAudioPlayPosition()) {
                        mChatmsgListAdapter.stopPlayAudio(false);
                    }
                }
            }
        });
        mInputView.setOnFocusChangeListener(this);
        mInputView.setOnEditorActionListener(this);
        mShieldLayout.setOnClickListener(this);

        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.btn_emoji).setOnClickListener(this);
    }

    /**
     * Shows the loading view and starts the receiver-then-sender request chain; onReload reruns
     * the whole chain after a load failure.
     */
    private void initData() {
        showLoading();
        requestReceiverUser();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    /**
     * Return code 0 stores the profile and continues with the sender request; -1 shows the
     * load-failed view from which onReload can retry; any other code only shows the server
     * message, leaving the screen unfilled.
     */
    private void requestReceiverUser() {
        HttpApi.getPersonInfo(this, mReceiverUserid, new HttpListener<GetPersonInfoRes>() {
            @Override
            public void onCompleted(GetPersonInfoRes res) {
                dismissLoading();
                if (res.getRetCode() == 0) {
                    mReceiverRes = res;
                    requestSenderUser();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * Second step of the chain; on success both mSenderRes and mReceiverRes are non-null, which
     * later handlers such as the gift picker rely on.
     */
    private void requestSenderUser() {
        showLoading();
        HttpApi.getUser(this, Session.getInstance(this).token, new HttpListener<GetUserRes>() {
            @Override
            public void onCompleted(GetUserRes res) {
                dismissLoading();
                if (res.getRetCode() == 0) {
                    mSenderRes = res;
                    showReceiverUser(mReceiverRes);
                    // initChatProxy must run before pullMessagaHistory, which dereferences
                    // mNimChatProxy.
                    initChatProxy(mReceiverRes.user.yunxin_id);
                    pullMessagaHistory();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * Master or harem receivers show intimacy; others show the bring-into-harem text instead. The
     * badge follows master before harem, and the shield shows only when is_follow is false.
     */
    private void showReceiverUser(GetPersonInfoRes res) {
        mNickNameView.setText(CommonUtils.getDislplayName(res.user.nickname, res.user.remark));
        if (res.user.is_master || res.user.is_harem) { // 大师或者是我的后宫
            mIntimacyView.setText("亲密:" + res.user.inti);
            mIntimacyView.setVisibility(View.VISIBLE);
            mBringIntoHaremView.setVisibility(View.GONE);
        } else { // 可以纳入我的后宫
            mBringIntoHaremView.setText("纳入后宫");
            mBringIntoHaremView.setVisibility(View.VISIBLE);
            mIntimacyView.setVisibility(View.GONE);
        }
        if (res.user.is_master) {
            mRelationshipView.setImageResource(R.drawable.ic_relationship_master);
            mRelationshipView.setVisibility(View.VISIBLE);
        } else if (res.user.is_harem) {
            mRelationshipView.setImageResource(R.drawable.ic_relationship_concubine);
            mRelationshipView.setVisibility(View.VISIBLE);
        } else {
            mRelationshipView.setImageDrawable(null);
            mRelationshipView.setVisibility(View.GONE);
        }
        mShieldLayout.setVisibility(res.user.is_follow ? View.GONE : View.VISIBLE);
    }

    /**
     * The proxy is created only once. onResume may already have run while there was no proxy, so
     * this calls its onResume directly to start it.
     */
    private void initChatProxy(String account) {
        if (mNimChatProxy == null) {
            mNimChatProxy = new NimChatProxy(this, account);
            mNimChatProxy.registerObserver(mNimMessageObserveCallback);
            mNimChatProxy.onResume();
            mChatmsgListAdapter.bindNimMessageProxy(mNimChatProxy);
        }
    }

    /**
     * Asks the proxy for the last 20 messages of this chat.
     */
    private void pullMessagaHistory() {
        final int pullMessageAmount = 20;
        mNimChatProxy.pullMessageList(pullMessageAmount,
                new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        LogUtils.d("nim pullMessageList onSuccess");
                        int count = param.size();
                        // The list is walked from its last element to its first, so rows are
                        // appended in reverse of the returned order.
                        for (int i = count - 1; i >= 0; i--) {
                            IMMessage imMessage = param.get(i);
                            mChatmsgListAdapter.addData(imMessage);
                            // A receipt is sent for each pulled message not yet marked read
                            // remotely.
                            if (!imMessage.isRemoteRead()) {
                                mNimChatProxy.sendMessageReceipt(imMessage);
                            }
                        }
                        // A full refresh is used because the number of inserted rows is not
                        // tracked here.
                        mChatmsgListAdapter.notifyDataSetChanged();
                        mChatmsgListView.scrollToBottom();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.d("nim pullMessageList onFailed: code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.e("nim pullMessageList onException: " + exception.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                // Both settings entries use request code 701, which onActivityResult keeps away
                // from the image picker.
                startActivityForResult(ChatSettingsActivity.getLaunchIntent(this, mReceiverRes), 701);
                break;
            case R.id.lyt_shield:
                startActivityForResult(ChatSettingsActivity.getLaunchIntent(this, mReceiverRes), 701);
                mShieldLayout.setVisibility(View.GONE);
                break;
            // Voice, image and video need a master or harem relationship through checkCanOperate;
            // gift and emoji panels open without it.
            case R.id.btn_voice:
                ActivityUtils.hideSoftInput(this);
                if (checkCanOperate()) {
                    mAudioPickable.onMenuButtonClick();
                }
                break;
            case R.id.btn_image:
                ActivityUtils.hideSoftInput(this);
                if (checkCanOperate()) {
                    mImagePickable.onMenuButtonClick();
                }
                break;
            case R.id.btn_video:
                ActivityUtils.hideSoftInput(this);
                if (checkCanOperate()) {
                    avChat();
                }
                break;
            case R.id.btn_gift:
                ActivityUtils.hideSoftInput(this);
                mGiftPickable.onMenuButtonClick();
                break;
            case R.id.btn_emoji:
                ActivityUtils.hideSoftInput(this);
                mEmojiPickable.onMenuButtonClick();
                break;
            case R.id.toolbar_center:
                // Tapping the toolbar centre offers the harem window only when the receiver is
                // neither master nor harem.
                if (!mReceiverRes.user.is_master && !mReceiverRes.user.is_harem) { // 纳入后宫
                    showHaremWindow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the input closes any open panel, so the keyboard and a panel are not shown
        // together.
        if (v.getId() == R.id.et_input && hasFocus && mCurrentPickable != null) {
            mCurrentPickable.dismiss();
        }
    }

    /**
     * The keyboard's send action (delivered with a null event) or a key event with ENTER sends.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.et_input && (actionId == EditorInfo.IME_ACTION_SEND
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            sendTextMessage();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting a finger on the message list hides the keyboard and the open panel.
        if (v.getId() == R.id.chatmsg_list && MotionEventCompat.getActionMasked(event)
                == MotionEvent.ACTION_UP) {
            ActivityUtils.hideSoftInput(this);
            if (mCurrentPickable != null) {
                mCurrentPickable.dismiss();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 701 (the settings screen) is never handed to the image picker; its result is
        // applied whichever panel is open. Every other result goes to the open image picker.
        if (mCurrentPickable == mImagePickable && requestCode != 701) {
            ((ImagePicker) mImagePickable.getPickerView())
                    .onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 701
                && resultCode == Activity.RESULT_OK) {
            // The settings screen returns a full replacement profile, which is then re-rendered in
            // the toolbar.
            mReceiverRes = ChatSettingsActivity.getResultUser(data);
            showReceiverUser(mReceiverRes);
        }
    }

    /**
     * 视频聊天
     */
    private void avChat() {
        // The server must approve the call first; return code 0 launches the video call with the
        // receiver's account, uid, nickname, avatar and grade.
        showProgressing();
        HttpApi.avChat(this, Session.getInstance(this).token, mReceiverRes.user.uid,
                new HttpListener<AVChatRes>() {
                    @Override
                    public void onCompleted(AVChatRes res) {
                        dismissProgressing();
                        if (res.getRetCode() == 0) {
                            AVChatActivity.launch(getActivity(), mReceiverRes.user.yunxin_id,
                                    AVChatType.VIDEO.getValue(), 1,
                                    mReceiverRes.user.uid, mReceiverRes.user.nickname, mReceiverRes.user.avatar,
                                    mReceiverRes.user.grade);
                        } else {
                            // On refusal an error dialog is shown; its right button opens the gift
                            // panel and its left button does nothing.
                            CommonUtils.handleBusinessError(getActivity(),
                                    res,
                                    null,
                                    new ErrorConfirmDialog.Callback() {
                                        @Override
                                        public void onLeftButtonClick(Context context,
                                                                      BaseRes baseRes) {
                                        }

                                        @Override
                                        public void onRightButtonClick(Context context,
                                                                       BaseRes baseRes) {
                                            mGiftPickable.onMenuButtonClick();
                                        }
                                    });
                        }
                    }
                });
    }

    private void sendTextMessage() {
        String content = mInputView.getText().toString();
        // Empty input sends nothing; the field is cleared before the message is built and passed
        // to sendMessage.
        if (!TextUtils.isEmpty(content)) {
            mInputView.setText(null);
            IMMessage message = mNimChatProxy.createTextMessage(content);
            sendMessage(message);
        }
    }

    /**
     * Builds image messages on a background task and sends them together once the task finishes.
     */
    private void sendImageMessage(final List<ImageBean> imageBeanList,
                                  final boolean isSendOriginal) {
        showProgressing();
        new SimpleTask<Object, List<IMMessage>>() {
            @Override
            public List<IMMessage> onBackgroundThread(Object... params) {
                // Inputs travel through execute and are read back from params, shadowing the outer
                // finals.
                List<ImageBean> imageBeanList = (List<ImageBean>) params[0];
                boolean isSendOriginal = (boolean) params[1];
                List<IMMessage> messageList = new ArrayList<IMMessage>();
                // Originals are sent from their own files, while thumbnails are scaled to fit the
                // screen width and height, saved to the temp directory and tracked for deletion.
                if (isSendOriginal) {
                    // 发送原图
                    for (ImageBean imageBean : imageBeanList) {
                        IMMessage message =
                                mNimChatProxy.createImageMessage(new File(imageBean.filePath));
                        messageList.add(message);
                    }
                } else {
                    // 发送缩略图
                    int maxWidth = App.getApp(getActivity()).mDeviceInfo.getScreenWidth();
                    int maxHeight = App.getApp(getActivity()).mDeviceInfo.getScreenHeight();
                    for (ImageBean imageBean : imageBeanList) {
                        Uri imageUri = Uri.parse("file://" + imageBean.filePath);
                        Bitmap imageBitmap =
                                BitmapUtils.getThumbnailBitmap(getActivity(), imageUri, maxWidth, maxHeight);
                        // File name is a millisecond timestamp with .jpg, in the form
                        // yyyyMMddHHmmssSSS.jpg.
                        File newImageFile = new File(App.getApp(getActivity()).mTempDir,
                                FormatUtils.formatDate(new Date(), "yyyyMMddHHmmssSSS") + ".jpg");
                        BitmapUtils.saveAsFile(imageBitmap, newImageFile);
                        mTempFileList.add(newImageFile);
                        IMMessage message = mNimChatProxy.createImageMessage(newImageFile);
                        messageList.add(message);
                    }
                }
                return messageList;
            }

            @Override
            public void onUiThread(List<IMMessage> result) {
                dismissProgressing();
                sendMessage(result);
            }
        }.execute(imageBeanList, isSendOriginal);
    }

    /**
     * Builds the audio message from the recorded file and its duration on a background task, then
     * sends it.
     */
    private void sendAudioMessage(final File audioFile, final long audioTimeLength) {
        new SimpleTask<Object, IMMessage>() {
            @Override
            public IMMessage onBackgroundThread(Object... params) {
                File audioFile = (File) params[0];
                long audioTimeLength = (long) params[1];
                return mNimChatProxy.createAudioMessage(audioFile, audioTimeLength);
            }

            @Override
            public void onUiThread(IMMessage result) {
                sendMessage(result);
            }
        }.execute(audioFile, audioTimeLength);
    }

    /**
     * Builds the gift message after a successful give request; its text wraps the gift name, so a
     * gift named Rose gives "赠送[Rose]".
     */
    private void sendGiftMessage(final QueryGiftListRes.Award gift) {
        new SimpleTask<Object, IMMessage>() {
            @Override
            public IMMessage onBackgroundThread(Object... params) {
                QueryGiftListRes.Award gift = (QueryGiftListRes.Award) params[0];
                return mNimChatProxy.createGiftMessage(gift, "赠送[" + gift.name + "]");
            }

            @Override
            public void onUiThread(IMMessage result) {
                sendMessage(result);
            }
        }.execute(gift);
    }

    /**
     * Returns true only when sending may go ahead now; a false result means the messages are
     * dropped or will be resent later by the enableChat callback.
     */
    private boolean checkSendMessage(final List<IMMessage> imMessageList) {
        // Without a logged-in status, an alert is shown and dismissing it closes the screen.
        if (NimPreferencesApi.getNimStatusCode(this) != StatusCode.LOGINED) {
            AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.setMessage("连接失败，您可以尝试重新进入页面");
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            alertDialog.show();
            return false;
        } else if (mEnableChat == null) {
            HttpApi.enableChat(this, Session.getInstance(this).token, mReceiverUserid,
                    new HttpListener<EnableChatRes>() {

                        @Override
                        public void onCompleted(EnableChatRes res) {
                            if (res.getRetCode() == 0) {
                                mEnableChat = true;
                                sendMessage(imMessageList);
                            } else if (res.getRetCode() == -3) { // 不能开起聊天，需要纳入后宫
                                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                                dialog.setMessage(res.getRetMsg());
                                dialog.setLeftButton("取消");
                                dialog.setRightButton("马上纳入");
                                dialog.setCallback(new ConfirmDialog.Callback() {
                                    @Override
                                    public void onLeftButtonClick() {
                                        // empty
                                    }

                                    @Override
                                    public void onRightButtonClick() {
                                        requestBringIntoHarem(mReceiverUserid);
                                    }
                                });
                                dialog.show();
                            } else {
                                res.showToastRetMsg(getActivity());
                            }
                        }
                    });
        } else if (mEnableChat) {
            // mEnableChat true passes; any other case reaching here returns false.
            return true;
        }
        return false;
    }

    /**
     * Wraps one message in a list so all sends share the list path.
     */
    private void sendMessage(IMMessage imMessage) {
        List<IMMessage> list = new ArrayList<>();
        list.add(imMessage);
        sendMessage(list);
    }

    /**
     * Rows are appended before sending so the user sees them at once; the status callbacks later
     * refresh each row.
     */
    private void sendMessage(List<IMMessage> imMessageList) {
        if (checkSendMessage(imMessageList)) {
            int startPosition = mChatmsgListAdapter.getItemCount();
            for (IMMessage message : imMessageList) {
                // Each message gets its extension from the receiver profile before it is shown and
                // sent.
                NimUtils.setExtension(getActivity(), message, mReceiverRes);
                mChatmsgListAdapter.addData(message);
            }
            mChatmsgListAdapter.notifyItemRangeInserted(startPosition,
                    mChatmsgListAdapter.getItemCount() - startPosition);
            mChatmsgListView.scrollToBottom();

            for (int i = 0, count = imMessageList.size(); i < count; i++) {
                // Each message keeps its own row index; for example a start of 7 with three images
                // gives rows 7, 8 and 9.
                final int adapterPosition = startPosition + i;
                final IMMessage message = imMessageList.get(i);
                mNimChatProxy.sendMessage(message,
                        new PositionRequestCallback<Void>(adapterPosition, message) {
                            @Override
                            public void onSuccess(Void param) {
                                LogUtils.d("nim send message onSuccess");
                                getIMMessage().setStatus(MsgStatusEnum.success);
                                updateUI();
                            }

                            @Override
                            public void onFailed(int code) {
                                LogUtils.d("nim send message onFailed: code=" + code);
                                getIMMessage().setStatus(MsgStatusEnum.fail);
                                updateUI();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogUtils.e("nim send message onException: " + exception.getMessage());
                                getIMMessage().setStatus(MsgStatusEnum.fail);
                                updateUI();
                            }

                            private void updateUI() {
                                // The refresh is posted to the UI thread so the adapter is only
                                // touched there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChatmsgListAdapter.notifyItemChanged(getPosition());
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * The gift is stored in mCurrentGift before the request so the completion handler can read its
     * price and name.
     */
    private void requestGiveGiftForChat(QueryGiftListRes.Award entry) {
        mCurrentGift = entry;
        showProgressing();
        HttpApi.giveGiftForChat(this, Session.getInstance(this).token,
                mReceiverRes.user.uid, entry,
                new HttpListener<GiveGiftForChatRes>() {
                    @Override
                    public void onCompleted(GiveGiftForChatRes res) {
                        dismissProgressing();
                        if (res.getRetCode() == 0) {
                            // If the gift panel is open its coin count drops too; for example 500
                            // coins and a gift costing 120 shows 380.
                            if (mCurrentPickable instanceof GiftPickable) {
                                GiftPickerView picker = ((GiftPickable) mCurrentPickable).mPicker;
                                long myCoinNum = picker.getMyCoinNum();
                                picker.setMyCoinNum(myCoinNum - mCurrentGift.num);
                            }
                            mSenderRes.coin_num -= mCurrentGift.num;
                            updateIntimacy(res);
                            sendGiftMessage(mCurrentGift);
                            CommonUtils.showUpgradeLevelDialog(getActivity(), res);
                        } else {
                            CommonUtils.handleBusinessError(getActivity(), res, null);
                        }
                        // Cleared on success and failure alike, re-enabling taps in the gift
                        // picker.
                        mIsGivingGift = false;
                    }
                });
    }

    /**
     * The server's intimacy always replaces the local value, but the toolbar only changes when a
     * relationship exists; that case also marks the receiver followed and hides the shield.
     */
    private void updateIntimacy(GiveGiftForChatRes res) {
        mReceiverRes.user.inti = res.inti;
        if (mReceiverRes.user.is_master || mReceiverRes.user.is_harem) {
            mIntimacyView.setText("亲密:" + mReceiverRes.user.inti);
            mIntimacyView.setVisibility(View.VISIBLE);
            mBringIntoHaremView.setVisibility(View.GONE);
            mReceiverRes.user.is_follow = true;
            mShieldLayout.setVisibility(View.GONE);
        }
    }

    private void updateIntimacyByReceivedGift(long addInti) {
        if (mReceiverRes.user.is_master || mReceiverRes.user.is_harem) {
            // Received gifts add locally with a cap of 100; for example 95 plus 10 gives 100.
            mReceiverRes.user.inti = Math.min(mReceiverRes.user.inti + addInti, 100L);
            mIntimacyView.setText("亲密:" + mReceiverRes.user.inti);
            mIntimacyView.setVisibility(View.VISIBLE);
            mBringIntoHaremView.setVisibility(View.GONE);
            mReceiverRes.user.is_follow = true;
            mShieldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same update using the harem response; requestBringIntoHarem sets is_harem first, so the
     * toolbar branch runs.
     */
    private void updateIntimacy(BringIntoHaremRes bringIntoHaremRes) {
        mReceiverRes.user.inti = bringIntoHaremRes.inti;
        if (mReceiverRes.user.is_master || mReceiverRes.user.is_harem) {
            mIntimacyView.setText("亲密:" + mReceiverRes.user.inti);
            mIntimacyView.setVisibility(View.VISIBLE);
            mBringIntoHaremView.setVisibility(View.GONE);
            mReceiverRes.user.is_follow = true;
            mShieldLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both may still be null when the activity resumes before the load chain has finished.
        if (mNimChatProxy != null) {
            mNimChatProxy.onResume();
        }
        if (mChatmsgListAdapter != null) {
            mChatmsgListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNimChatProxy != null) {
            mNimChatProxy.onPause();
        }
        if (mAudioPicker != null) {
            mAudioPicker.onPause();
        }
        if (mChatmsgListAdapter != null) {
            mChatmsgListAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPicker != null) {
            mAudioPicker.onDestroy();
        }
        // Deletes every thumbnail written by sendImageMessage during this screen's life.
        for (File file : mTempFileList) {
            file.delete();
        }
        // 取消监听自己的在线状态
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(mNimOnlineStatusObserver, false);

        unregisterObserver();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and leaves the screen only when none is open.
        if (mCurrentPickable != null) {
            mCurrentPickable.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void unregisterObserver() {
        if (mNimChatProxy != null) {
            mNimChatProxy.unregisterObserver();
        }
    }

    /**
     * Returns true for harem or master receivers; otherwise it shows the dialog offering the harem
     * request.
     */
    private boolean checkCanOperate() {
        if (mReceiverRes.user.is_harem || mReceiverRes.user.is_master) {
            return true;
        } else {
            showHotHaremOrMasterRelativeDialog();
            return false;
        }
    }

    private void showHotHaremOrMasterRelativeDialog() {
        if (mNotHaremOrMasterRelativeDialog == null) {
            mNotHaremOrMasterRelativeDialog = new ConfirmDialog(this);
            mNotHaremOrMasterRelativeDialog.setMessage("纳入后宫才能开启功能");
            mNotHaremOrMasterRelativeDialog.setLeftButton("取消");
            mNotHaremOrMasterRelativeDialog.setRightButton("纳入");
            mNotHaremOrMasterRelativeDialog
                    .setCallback(new ConfirmDialog.Callback() {
                        @Override
                        public void onLeftButtonClick() {
                            //empty
                        }

                        @Override
                        public void onRightButtonClick() {
                            showHaremWindow();
                        }
                    });
        }
        mNotHaremOrMasterRelativeDialog.show();
    }

    /**
     * The window's parameter is taken from mReceiverRes on the first call only.
     */
    private void showHaremWindow() {
        if (mHaremWindow == null) {
            mHaremWindow = new HaremBringWindow(this);
            HaremBringParameter parameter = new HaremBringParameter();
            parameter.from(mReceiverRes);
            mHaremWindow.setParameter(parameter);
            mHaremWindow.setCallback(new HaremBringWindow.Callback() {
                @Override
                public void onBringIntoHaremClick(HaremBringParameter parameter) {
                    requestBringIntoHarem(parameter.userid);
                }
            });
        }
        mHaremWindow.show(this);
    }

    private void requestBringIntoHarem(String userid) {
        // Does nothing without a logged-in session.
        if (Session.getInstance(this).isLogin()) {
            showProgressing();
            HttpApi.bringIntoHarem(this, Session.getInstance(this).token, userid,
                    new HttpListener<BringIntoHaremRes>() {
                        @Override
                        public void onCompleted(BringIntoHaremRes res) {
                            dismissProgressing();
                            if (res.getRetCode() == 0) {
                                // is_harem is set before updateIntimacy so the toolbar shows
                                // intimacy, and mEnableChat becomes true so later sends skip
                                // enableChat.
                                mReceiverRes.user.is_harem = true;
                                updateIntimacy(res);
                                CommonUtils.showBringIntoHaremSuccessDialog(getActivity());
                                mEnableChat = true;
                            } else {
                                CommonUtils.handleBusinessError(getActivity(), res, null);
                            }
                        }
                    });
        }
    }

    /**
     * Image panel; the picker is inflated from its ViewStub on first use and given request codes
     * 201, 202 and 204, whose results onActivityResult forwards back to it.
     */
    class ImagePickable extends AbsPickable {

        private View mMenuButton;
        private ImagePicker mPicker;

        @Override
        public View getMenuButton() {
            if (mMenuButton == null) {
                mMenuButton = findViewById(R.id.btn_image);
            }
            return mMenuButton;
        }

        @Override
        public View getPickerView() {
            if (mPicker == null) {
                mPicker = (ImagePicker) ((ViewStub) findViewById(R.id.viewstub_image_picker))
                        .inflate();
                mPicker.setPhotoRequest(getActivity(), 201, 202, 204);
                mPicker.setCallback(new ImagePicker.Callback() {
                    @Override
                    public void onSend(List<ImageBean> imageBeanList, boolean isSendOriginal) {
                        sendImageMessage(imageBeanList, isSendOriginal);
                        // After a send the picker is reset with false but stays open; dismiss
                        // calls the no-argument reset.
                        mPicker.reset(false);
                    }
                });
            }
            return mPicker;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            mPicker.reset();
        }
    }

    /**
     * Gift panel; each show fetches the gift list again before the panel becomes visible.
     */
    class GiftPickable extends AbsPickable {

        private View mMenuButton;
        private GiftPickerView mPicker;
        private QueryGiftListRes mQueryGiftListRes;
        private Cancelable mRequestGiftListTask;

        @Override
        public View getMenuButton() {
            if (mMenuButton == null) {
                mMenuButton = findViewById(R.id.btn_gift);
            }
            return mMenuButton;
        }

        @Override
        public View getPickerView() {
            if (mPicker == null) {
                mPicker = (GiftPickerView) ((ViewStub) findViewById(R.id.viewstub_gift_picker))
                        .inflate();
                mPicker.setCallback(new GiftPickerView.Callback() {
                    @Override
                    public void onItemClick(QueryGiftListRes.Award entry, long myCoinNum) {
                        if (!mIsGivingGift) {
                            mIsGivingGift = true;
                            // Not enough coins shows a dialog and keeps the guard set until it
                            // closes; for example 50 coins against a gift costing 80.
                            if (myCoinNum < entry.num) {
                                CommonUtils.showCoinIsNotEnoughDialog(getActivity(),
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                mIsGivingGift = false;
                                            }
                                        });
                            } else {
                                requestGiveGiftForChat(entry);
                            }
                        }
                    }
                });
            }
            // Refreshed on every call with the sender's coins, the receiver's is_harem flag and
            // the last loaded gift list.
            mPicker.setMyCoinNum(mSenderRes.coin_num);
            mPicker.setIsHerMaster(mReceiverRes.user.is_harem);
            mPicker.setGiftList(mQueryGiftListRes.awards);
            mPicker.initData();
            return mPicker;
        }

        @Override
        public void show() {
            showProgressing();
            // Stores the request handle so dismiss can cancel it; only a successful response makes
            // the panel visible.
            mRequestGiftListTask = HttpApi.queryGiftList(getActivity(), mReceiverRes.user.uid,
                    new HttpListener<QueryGiftListRes>() {
                        @Override
                        public void onCompleted(QueryGiftListRes res) {
                            dismissProgressing();
                            if (res.getRetCode() == 0) {
                                mQueryGiftListRes = res;
                                GiftPickable.super.show();
                            } else {
                                res.showToastRetMsg(getActivity());
                            }
                        }
                    });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Cancelling the pending request stops it from reopening the panel after a close.
            if (mRequestGiftListTask != null) {
                mRequestGiftListTask.cancel();
                mRequestGiftListTask = null;
            }
        }
    }

    /**
     * Emoji panel; the picker writes into the text input and its send button reuses
     * sendTextMessage.
     */
    class EmojiPickable extends AbsPickable {

        private View mMenuButton;
        private EmojiPickerView mPicker;

        @Override
        public View getMenuButton() {
            if (mMenuButton == null) {
                mMenuButton = findViewById(R.id.btn_emoji);
            }
            return mMenuButton;
        }

        @Override
        public View getPickerView() {
            if (mPicker == null) {
                mPicker = (EmojiPickerView) ((ViewStub) findViewById(R.id.viewstub_emoji_picker))
                        .inflate();
                mPicker.setTargetView(mInputView);
                mPicker.setCallback(new EmojiPickerView.Callback() {
                    @Override
                    public void onSendClick() {
                        sendTextMessage();
                    }
                });
            }

            return mPicker;
        }

        /**
         * Unlike AbsPickable, clicking the emoji button while this panel is open closes it.
         */
        @Override
        public void onMenuButtonClick() {
            if (mCurrentPickable == null) {
                show();
            } else if (mCurrentPickable != this) {
                mCurrentPickable.dismiss();
                show();
            } else {
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            mPicker.reset();
        }
    }

    /**
     * Voice panel; a placeholder is inflated in the layout while the real recorder is an overlay
     * covering the content view.
     */
    class AudioPickable extends AbsPickable {

        private View mMenuButton;
        private AudioPickerPlaceHolder mPicker;

        @Override
        public View getMenuButton() {
            if (mMenuButton == null) {
                mMenuButton = findViewById(R.id.btn_voice);
            }
            return mMenuButton;
        }

        @Override
        public View getPickerView() {
            if (mPicker == null) {
                mPicker = (AudioPickerPlaceHolder) ((ViewStub) findViewById(R.id.viewstub_voice_recorder))
                        .inflate();
            }
            return mPicker;
        }

        @Override
        public void show() {
            // The overlay is created and added once, then shown and raised above other content on
            // every show.
            super.show();
            if (mAudioPicker == null) {
                mAudioPicker = new AudioPicker(getActivity());
                mAudioPicker.setRelationView(findViewById(R.id.bottom));
                mAudioPicker.bindActivity(getActivity());
                mAudioPicker.setCallback(new AudioPicker.Callback() {
                    @Override
                    public void onSend(File audioFile, long audioTimeLength) {
                        sendAudioMessage(audioFile, audioTimeLength);
                    }
                });
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                addContentView(mAudioPicker, params);
            }
            mAudioPicker.setVisibility(View.VISIBLE);
            mAudioPicker.bringToFront();
        }

        @Override
        public void dismiss() {
            // Dismiss hides the overlay and resets the recorder.
            super.dismiss();
            mAudioPicker.setVisibility(View.GONE);
            mAudioPicker.reset();
        }
    }

    /**
     * Shared show and dismiss logic; getMenuButton must return a CheckedImageView for the casts
     * below.
     */
    abstract class AbsPickable implements Pickable {

        @Override
        public void onMenuButtonClick() {
            // Clicking another panel's button closes that panel first; clicking the open panel's
            // own button does nothing here.
            if (mCurrentPickable == null) {
                show();
            } else if (mCurrentPickable != this) {
                mCurrentPickable.dismiss();
                show();
            }
        }

        @Override
        public void show() {
            mCurrentPickable = this;
            ((CheckedImageView) getMenuButton()).setChecked(true);
            getPickerView().setVisibility(View.VISIBLE);
        }

        @Override
        public void dismiss() {
            mCurrentPickable = null;
            ((CheckedImageView) getMenuButton()).setChecked(false);
            getPickerView().setVisibility(View.GONE);
        }
    }

    /**
     * A bottom panel with its menu button, a lazily built view and show and dismiss actions.
     */
    interface Pickable {

        void show();

        void dismiss();

        void onMenuButtonClick();

        View getMenuButton();

        View getPickerView();
    }

    /**
     * Builds the intent that starts this screen for one receiver user id.
     */
    public static Intent getLaunchIntent(Context context, String receiverUserid) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_RECEIVER_USERID, receiverUserid);
        return intent;
    }
}
