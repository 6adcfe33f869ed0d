/*
 * Shows an IM chat history in a RecyclerView. The adapter keeps a flat list in which date header
 * objects sit among IMMessage items, and picks a separate row layout and ViewHolder for each
 * message type and direction (text, image, audio, gift, AV call) plus the date header. Audio rows
 * share one player proxy: a tap starts a clip, the player listener drives the row animation
 * through findViewHolderForAdapterPosition, and on completion the next unread incoming audio clip
 * can play on its own. bindRecyclerView and bindNimMessageProxy must be called before any audio is
 * played, because the playback paths use both fields without null checks.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.util.DensityUtils;
import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.common.LookImageActivity;
import com.selralor.dawanjia.activity.user.FundActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.emoji.EmojiManager;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.sdk.netease.nim.GiftAttachment;
import com.selralor.dawanjia.sdk.netease.nim.NimAudioPlayerProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimChatProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimUserProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimUtils;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The view type constants come in send/receive pairs chosen by message direction; VIEW_TYPE_DATE
 * is used for every list entry that is not an IMMessage.
 */
public class ChatMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SEND_TEXT = 0;
    private static final int VIEW_TYPE_RECEIVE_TEXT = 1;
    private static final int VIEW_TYPE_SEND_IMAGE = 2;
    private static final int VIEW_TYPE_RECEIVE_IMAGE = 3;
    private static final int VIEW_TYPE_SEND_AUDIO = 4;
    private static final int VIEW_TYPE_RECEIVE_AUDIO = 5;
    private static final int VIEW_TYPE_SEND_GIFT = 6;
    private static final int VIEW_TYPE_RECEIVE_GIFT = 7;
    private static final int VIEW_TYPE_SEND_AVCHAT = 8;
    private static final int VIEW_TYPE_RECEIVE_AVCHAT = 9;
    private static final int VIEW_TYPE_DATE = 10;

    /**
     * Scale factor passed to EmojiManager when text and custom messages are turned into spannable
     * text with emoji images.
     */
    private static final float EMOJI_SCALE = 0.45f;
    /**
     * Maximum thumbnail width in pixels for locally decoded sent images. It is static and is
     * recomputed from 124dp each time an adapter is constructed, so all instances share the value
     * from the latest context.
     */
    public static int sImageMaxWidth;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private NimChatProxy mNimMessageProxy;
    private List<Object> mDataList;
    private Callback mCallback;
    private NimAudioPlayerProxy mNimAudioPlayerProxy;
    /**
     * Adapter position of the audio row now playing, or -1 when none is; click handlers compare it
     * with a row's stored position to choose between start and stop.
     */
    private int mAudioPlayPosition = -1;
    /**
     * Whether completion of the current clip should scan forward and start the next unread
     * incoming audio; startPlayAudio sets it, and stopPlayAudio and the interrupt and error
     * callbacks clear or override it.
     */
    private boolean mNeedAutoPlayNext;

    /**
     * The player listener is attached here once, so every playback started by this adapter reports
     * back to mAudioPlayListener.
     */
    public ChatMsgRecyclerAdapter(Context context) {
        mContext = context;
        sImageMaxWidth = DensityUtils.dip2px(context, 124);
        mNimAudioPlayerProxy = new NimAudioPlayerProxy(context);
        mNimAudioPlayerProxy.setOnPlayListener(mAudioPlayListener);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Required before audio playback: startPlayAudio calls sendMessageReceipt on this proxy, and a
     * null proxy there throws a NullPointerException.
     */
    public void bindNimMessageProxy(NimChatProxy proxy) {
        mNimMessageProxy = proxy;
    }

    public int getAudioPlayPosition() {
        return mAudioPlayPosition;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Appends one message and inserts a Date header in front of it when needed. Callers must add
     * messages in time order, because the gap test only compares against the last entry in the
     * list.
     */
    public void addData(IMMessage data) {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }

        // The first message in an empty list always gets a header holding that message's own
        // timestamp.
        if (mDataList.size() == 0) {
            mDataList.add(new Date(data.getTime()));
        } else {
            Object value = mDataList.get(mDataList.size() - 1);
            if (value instanceof IMMessage) {
                IMMessage message = (IMMessage) value;
                // A header is added only when the gap is strictly over one hour (3,600,000 ms).
                // For example, a last message at 10:00:00 and a new one at 11:00:01 gives
                // 3,600,001 ms, so a header is added; a new one at exactly 11:00:00 gives none. A
                // negative gap (an older message) never adds one.
                if(data.getTime()-message.getTime() > 60*60*1000){
                    mDataList.add(new Date(data.getTime()));
                }
            }
        }

        // The message itself always goes after any header, so after this call the last entry is an
        // IMMessage again.
        mDataList.add(data);
    }

    /**
     * Each message goes through addData, so a batch gets the same header rules as single adds; an
     * empty list argument only ensures the backing list exists.
     */
    public void addDataList(List<IMMessage> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }

        for (IMMessage data : dataList) {
            addData(data);
        }
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // Before the first add the list is null, and reporting 0 keeps RecyclerView from calling
        // getItem on it.
        return mDataList == null ? 0 : mDataList.size();
    }

    public Object getItem(int position) {
        // Returns either a Date header or an IMMessage; callers cast according to the view type or
        // an instanceof check.
        return mDataList.get(position);
    }

    /**
     * The icon in the sender's IM user info, looked up for each row on every bind; null while the
     * user info is not cached.
     */
    private String getSenderIcon(IMMessage msg) {
        NimUserInfo userInfo = NimUserProxy.getUserInfo(msg.getFromAccount());
        Map<String, Object> map = userInfo == null ? null : userInfo.getExtensionMap();
        // The "icon" extension value is cast to String, so a value of any other type would throw a
        // ClassCastException here.
        return map == null ? null : (String) map.get("icon");
    }

    @Override
    public int getItemViewType(int position) {
        // Unhandled message types fall back to the received text layout
        int viewType = VIEW_TYPE_RECEIVE_TEXT;
        // Any entry that is not an IMMessage is treated as a date header; addData only ever
        // inserts Date objects besides messages.
        Object value = getItem(position);
        if (value instanceof IMMessage) {
            IMMessage message = (IMMessage) value;
            boolean isSend = message.getDirect() == MsgDirectionEnum.Out;
            switch (message.getMsgType()) {
                case text:
                    viewType = isSend ? VIEW_TYPE_SEND_TEXT : VIEW_TYPE_RECEIVE_TEXT;
                    break;
                case image:
                    viewType = isSend ? VIEW_TYPE_SEND_IMAGE : VIEW_TYPE_RECEIVE_IMAGE;
                    break;
                case audio:
                    viewType = isSend ? VIEW_TYPE_SEND_AUDIO : VIEW_TYPE_RECEIVE_AUDIO;
                    break;
                // Custom messages get the gift layout only when the attachment is a
                // GiftAttachment; any other custom attachment is shown in a text row with its
                // content string.
                case custom:
                    if (message.getAttachment() instanceof GiftAttachment) {
                        viewType = isSend ? VIEW_TYPE_SEND_GIFT : VIEW_TYPE_RECEIVE_GIFT;
                    } else {
                        viewType = isSend ? VIEW_TYPE_SEND_TEXT : VIEW_TYPE_RECEIVE_TEXT;
                    }
                    break;
                case avchat:
                    viewType = isSend ? VIEW_TYPE_SEND_AVCHAT : VIEW_TYPE_RECEIVE_AVCHAT;
                    break;
                default:
                    break;
            }
        } else {
            // DateViewHolder casts the entry to Date, so non-message entries must be Date objects.
            viewType = VIEW_TYPE_DATE;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value getItemViewType can return has a case below, so this adapter's own view
        // types never reach the null fallback.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_SEND_TEXT:
                viewHolder = new SendTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_send_text, parent, false));
                break;
            case VIEW_TYPE_RECEIVE_TEXT:
                viewHolder = new ReceiveTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_receive_text, parent, false));
                break;
            case VIEW_TYPE_SEND_IMAGE:
                viewHolder = new SendImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_send_image, parent, false));
                break;
            case VIEW_TYPE_RECEIVE_IMAGE:
                viewHolder = new ReceiveImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_receive_image, parent, false));
                break;
            case VIEW_TYPE_SEND_AUDIO:
                viewHolder = new SendAudioViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_send_audio, parent, false));
                break;
            case VIEW_TYPE_RECEIVE_AUDIO:
                viewHolder = new ReceiveAudioViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_receive_audio, parent, false));
                break;
            case VIEW_TYPE_SEND_GIFT:
                viewHolder = new SendGiftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_send_gift, parent, false));
                break;
            case VIEW_TYPE_RECEIVE_GIFT:
                viewHolder = new ReceiveGiftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_receive_gift, parent, false));
                break;
            case VIEW_TYPE_SEND_AVCHAT:
                viewHolder = new SendAVChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_send_avchat, parent, false));
                break;
            case VIEW_TYPE_RECEIVE_AVCHAT:
                viewHolder = new ReceiveAVChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_receive_avchat, parent, false));
                break;
            case VIEW_TYPE_DATE:
                viewHolder = new DateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg_date, parent, false));
                break;
        }

        // Each layout is inflated with attachToRoot false, which RecyclerView requires because it
        // attaches row views itself.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, not by view type; each holder reads its entry again through
        // getItem(position) and casts it to the type its layout expects.
        if (holder instanceof SendTextViewHolder) {
            ((SendTextViewHolder) holder).bindData(position);
        } else if (holder instanceof ReceiveTextViewHolder) {
            ((ReceiveTextViewHolder) holder).bindData(position);
        } else if (holder instanceof SendImageViewHolder) {
            ((SendImageViewHolder) holder).bindData(position);
        } else if (holder instanceof ReceiveImageViewHolder) {
            ((ReceiveImageViewHolder) holder).bindData(position);
        } else if (holder instanceof SendAudioViewHolder) {
            ((SendAudioViewHolder) holder).bindData(position);
        } else if (holder instanceof ReceiveAudioViewHolder) {
            ((ReceiveAudioViewHolder) holder).bindData(position);
        } else if (holder instanceof SendGiftViewHolder) {
            ((SendGiftViewHolder) holder).bindData(position);
        } else if (holder instanceof ReceiveGiftViewHolder) {
            ((ReceiveGiftViewHolder) holder).bindData(position);
        } else if (holder instanceof SendAVChatViewHolder) {
            ((SendAVChatViewHolder) holder).bindData(position);
        } else if (holder instanceof ReceiveAVChatViewHolder) {
            ((ReceiveAVChatViewHolder) holder).bindData(position);
        } else if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).bindData(position);
        }
    }

    /**
     * Implemented by the host screen to resend a gift; it is only reached from a tap on a sent
     * gift row.
     */
    public interface Callback {
        void onSendGiftAgain(QueryGiftListRes.Award gift);
    }

    public class SendTextViewHolder extends RecyclerView.ViewHolder {
        private ImageView mAvatarView;
        private ImageView mStatusFailedView;
        private TextView mStatusDescView;
        private TextView mMessageView;

        public SendTextViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mStatusFailedView = (ImageView) convertView.findViewById(R.id.status_failed);
            mStatusDescView = (TextView) convertView.findViewById(R.id.status_desc);
            mMessageView = (TextView) convertView.findViewById(R.id.tv_message);
        }

        /**
         * Outgoing rows show the failed icon and text only for the fail status; sending and every
         * other status hide both, so a recycled row never keeps a stale failure marker.
         */
        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));
            switch (msg.getStatus()) {
                case sending:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
                case fail:
                    mStatusFailedView.setVisibility(View.VISIBLE);
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.message_chatmsg_failed);
                    break;
                default:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
            }

            // Plain and custom-non-gift messages both show getContent() with emoji codes turned
            // into images at EMOJI_SCALE.
            mMessageView.setText(EmojiManager.parseToSpannableString(mContext, msg.getContent(), EMOJI_SCALE));
        }
    }

    /**
     * Incoming text rows have no status views; only the avatar is clickable, and it opens the
     * sender's profile.
     */
    public class ReceiveTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private TextView mMessageView;

        public ReceiveTextViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mMessageView = (TextView) convertView.findViewById(R.id.tv_message);
            mAvatarView.setOnClickListener(this);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));
            mMessageView.setText(EmojiManager.parseToSpannableString(mContext, msg.getContent(), EMOJI_SCALE));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time rather than at bind time, so the message
            // looked up matches the row's current place in the list.
            IMMessage msg = (IMMessage) getItem(getAdapterPosition());
            if (v.getId() == R.id.iv_avatar) {
                // 查看个人名片
                mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, NimUtils.getExtension(msg, "uid")));
            }
        }
    }

    public class SendImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private ImageView mStatusFailedView;
        private TextView mStatusDescView;
        private ImageView mMessageView;

        public SendImageViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mStatusFailedView = (ImageView) convertView.findViewById(R.id.status_failed);
            mStatusDescView = (TextView) convertView.findViewById(R.id.status_desc);
            mMessageView = (ImageView) convertView.findViewById(R.id.iv_message);
            mMessageView.setOnClickListener(this);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            switch (msg.getStatus()) {
                case sending:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
                case fail:
                    mStatusFailedView.setVisibility(View.VISIBLE);
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.message_chatmsg_failed);
                    break;
                default:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
            }

            ImageAttachment attachment = (ImageAttachment) msg.getAttachment();
            String imagePath = attachment.getPath();
            // A sent image whose local file still exists is decoded from disk on the main thread
            // and scaled to sImageMaxWidth. Otherwise, for example after a reinstall or when the
            // file has been deleted, the remote URL is loaded instead.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                // 比较消耗CPU
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                Bitmap b = BitmapUtils.getThumbBitmap(bm, sImageMaxWidth);
                mMessageView.setImageBitmap(b);
            } else {
                String imageUrl = attachment.getUrl();
                CommonUtils.loadImage(mMessageView, imageUrl);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_message) {
                // The viewer always gets the remote URL, even when the row itself was drawn from
                // the local file.
                IMMessage msg = (IMMessage) getItem(getAdapterPosition());
                ImageAttachment attachment = (ImageAttachment) msg.getAttachment();
                String imageUrl = attachment.getUrl();
                mContext.startActivity(LookImageActivity.getLaunchIntent(mContext, imageUrl));
            }
        }
    }

    public class ReceiveImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private ImageView mMessageView;

        public ReceiveImageViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mMessageView = (ImageView) convertView.findViewById(R.id.iv_message);
            mAvatarView.setOnClickListener(this);
            mMessageView.setOnClickListener(this);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            ImageAttachment attachment = (ImageAttachment) msg.getAttachment();
            String imageUrl = attachment.getUrl();
            CommonUtils.loadImage(mMessageView, imageUrl);
        }

        @Override
        public void onClick(View v) {
            IMMessage msg = (IMMessage) getItem(getAdapterPosition());
            if (v.getId() == R.id.iv_avatar) {
                // 查看个人名片
                mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, NimUtils.getExtension(msg, "uid")));
            } else if (v.getId() == R.id.iv_message) {
                ImageAttachment attachment = (ImageAttachment) msg.getAttachment();
                String imageUrl = attachment.getUrl();
                mContext.startActivity(LookImageActivity.getLaunchIntent(mContext, imageUrl));
            }
        }
    }

    /**
     * Outgoing audio row; the clickable content bubble toggles playback, and the playing state is
     * kept in the adapter, not in the holder.
     */
    public class SendAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Position saved at bind time; onClick, reset and the adapter's playback calls all use it
         * to find the audio message.
         */
        private int mPosition;
        private ImageView mAvatarView;
        private ImageView mStatusFailedView;
        private TextView mStatusDescView;
        private ViewGroup mContentLayout;
        private TextView mLengthView;
        private ImageView mMessageView;

        public SendAudioViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mStatusFailedView = (ImageView) convertView.findViewById(R.id.status_failed);
            mStatusDescView = (TextView) convertView.findViewById(R.id.status_desc);
            mContentLayout = (ViewGroup) convertView.findViewById(R.id.content);
            mLengthView = (TextView) convertView.findViewById(R.id.tv_length);
            mMessageView = (ImageView) convertView.findViewById(R.id.av_message);
            mContentLayout.setOnClickListener(this);
        }

        /**
         * The av_message drawable must be an AnimationDrawable, because reset and
         * startAnimationOrUpdateProgress cast it without a check.
         */
        public void bindData(int position) {
            mPosition = position;
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            switch (msg.getStatus()) {
                case sending:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
                case fail:
                    mStatusFailedView.setVisibility(View.VISIBLE);
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.message_chatmsg_failed);
                    break;
                default:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
            }

            AudioAttachment attachment = (AudioAttachment) msg.getAttachment();
            // Width is set before reset, so the bubble size comes from the full clip duration
            // whatever progress text the row showed before it was recycled.
            setAudioViewWidth(mContentLayout, attachment.getDuration());
            // reset restores the full duration text and stops the animation, so a recycled holder
            // that was animating for another row does not keep playing it.
            reset();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.content) {
                // A tap on any row other than the one playing stops the current clip with
                // auto-advance cleared, then starts this row; a second tap on the playing row
                // calls stopPlayAudio(true).
                if (mAudioPlayPosition != mPosition) {
                    if (mAudioPlayPosition > -1) {
                        stopPlayAudio(false);
                    }
                    startPlayAudio(mPosition);
                } else {
                    stopPlayAudio(true);
                }
            }
        }

        /**
         * Shows the clip's total duration and parks the animation on its first frame; called on
         * bind and by stopPlayAudioAnimation when playback ends.
         */
        private void reset() {
            IMMessage msg = (IMMessage) getItem(mPosition);
            AudioAttachment attachment = (AudioAttachment) msg.getAttachment();
            mLengthView.setText(CommonUtils.displayDurationWithShort(attachment.getDuration()));
            // Stopping alone would leave the last animation frame visible, so selectDrawable(0)
            // returns the icon to its resting frame.
            AnimationDrawable animationDrawable = (AnimationDrawable) mMessageView.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

        /**
         * Called on each onPlaying tick; the animation is started only on the first tick, while
         * the text is replaced each time with the current playback position.
         */
        private void startAnimationOrUpdateProgress(long progress) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mMessageView.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            mLengthView.setText(CommonUtils.displayDurationWithShort(progress));
        }
    }

    public class ReceiveAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int mPosition;
        private ImageView mAvatarView;
        private ViewGroup mContentLayout;
        private TextView mLengthView;
        private ImageView mMessageView;

        public ReceiveAudioViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mContentLayout = (ViewGroup) convertView.findViewById(R.id.content);
            mLengthView = (TextView) convertView.findViewById(R.id.tv_length);
            mMessageView = (ImageView) convertView.findViewById(R.id.av_message);
            mAvatarView.setOnClickListener(this);
            mContentLayout.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            AudioAttachment attachment = (AudioAttachment) msg.getAttachment();
            setAudioViewWidth(mContentLayout, attachment.getDuration());
            reset();
        }

        @Override
        public void onClick(View v) {
            IMMessage msg = (IMMessage) getItem(getAdapterPosition());
            if (v.getId() == R.id.iv_avatar) {
                // 查看个人名片
                mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, NimUtils.getExtension(msg, "uid")));
            } else if (v.getId() == R.id.content) {
                // The same toggle as the outgoing row: a different row stops the current clip
                // without auto-advance and starts this one.
                if (mAudioPlayPosition != mPosition) {
                    if (mAudioPlayPosition > -1) {
                        stopPlayAudio(false);
                    }
                    startPlayAudio(mPosition);
                } else {
                    stopPlayAudio(true);
                }
            }
        }

        /**
         * Same as the outgoing holder's reset: full duration text and the animation stopped on
         * frame 0.
         */
        private void reset() {
            IMMessage msg = (IMMessage) getItem(mPosition);
            AudioAttachment attachment = (AudioAttachment) msg.getAttachment();
            mLengthView.setText(CommonUtils.displayDurationWithShort(attachment.getDuration()));
            AnimationDrawable animationDrawable = (AnimationDrawable) mMessageView.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

        private void startAnimationOrUpdateProgress(long progress) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mMessageView.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            mLengthView.setText(CommonUtils.displayDurationWithShort(progress));
        }
    }

    /**
     * Sizes an audio bubble from its duration in milliseconds, shared by the outgoing and incoming
     * audio holders.
     */
    private void setAudioViewWidth(View view, long duration) {
        // 气泡宽度：80dp 起，每秒加 2dp，60 秒及以上为 200dp
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division drops partial seconds: 15,500 ms gives 15 s and 80 + 30 = 110dp, 999 ms
        // gives 0 s and 80dp, and 90,000 ms is capped at 60 s, giving 200dp.
        layoutParams.width = DensityUtils.dip2px(mContext, 80 + 2 * Math.min(duration / 1000, 60));
        view.setLayoutParams(layoutParams);
    }

    public class SendGiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int mPosition;
        private ImageView mAvatarView;
        private ImageView mStatusFailedView;
        private TextView mStatusDescView;
        private ImageView mMessageGiftView;
        private TextView mMessage1View;
        private TextView mMessage2View;

        public SendGiftViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mStatusFailedView = (ImageView) convertView.findViewById(R.id.status_failed);
            mStatusDescView = (TextView) convertView.findViewById(R.id.status_desc);
            mMessageGiftView = (ImageView) convertView.findViewById(R.id.iv_message);
            mMessage1View = (TextView) convertView.findViewById(R.id.tv_message1);
            mMessage2View = (TextView) convertView.findViewById(R.id.tv_message2);
            convertView.findViewById(R.id.content).setOnClickListener(this);
        }

        /**
         * Besides the avatar and status views, the row shows the gift image and two text lines
         * built from the attachment's Award fields.
         */
        public void bindData(int position) {
            mPosition = position;
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            switch (msg.getStatus()) {
                case sending:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
                case fail:
                    mStatusFailedView.setVisibility(View.VISIBLE);
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.message_chatmsg_failed);
                    break;
                default:
                    mStatusFailedView.setVisibility(View.GONE);
                    mStatusDescView.setVisibility(View.GONE);
                    break;
            }

            GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
            QueryGiftListRes.Award gift = attachment.getGift();
            // The gift image is loaded with the no-loading-placeholder variant of the image
            // loader.
            CommonUtils.loadImageWithoutLoading(mMessageGiftView, gift.img);
            // The first line puts the gift name after a fixed prefix; the second joins the gift
            // text with its num value in parentheses.
            mMessage1View.setText("送 " + gift.name);
            mMessage2View.setText(gift.text + "(" + gift.num + "玩币)");
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no Callback is set; otherwise the Award from this row's attachment
            // is handed to the host to resend.
            if (v.getId() == R.id.content && mCallback != null) {
                IMMessage msg = (IMMessage) getItem(mPosition);
                GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
                QueryGiftListRes.Award gift = attachment.getGift();
                mCallback.onSendGiftAgain(gift);
            }
        }
    }

    public class ReceiveGiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private ImageView mMessageGiftView;
        private TextView mMessage1View;
        private TextView mMessage2View;

        public ReceiveGiftViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mMessageGiftView = (ImageView) convertView.findViewById(R.id.iv_message);
            mMessage1View = (TextView) convertView.findViewById(R.id.tv_message1);
            mMessage2View = (TextView) convertView.findViewById(R.id.tv_message2);
            mAvatarView.setOnClickListener(this);
            convertView.findViewById(R.id.content).setOnClickListener(this);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, NimUtils.getExtension(msg, "avatar"));

            GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
            QueryGiftListRes.Award gift = attachment.getGift();
            CommonUtils.loadImageWithoutLoading(mMessageGiftView, gift.img);
            mMessage1View.setText("送 " + gift.name);
            mMessage2View.setText(gift.text + "(" + gift.num + "玩币)");
        }

        @Override
        public void onClick(View v) {
            IMMessage msg = (IMMessage) getItem(getAdapterPosition());
            if (v.getId() == R.id.iv_avatar) {
                // 查看个人名片
                mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, NimUtils.getExtension(msg, "uid")));
            } else if (v.getId() == R.id.content) {
                // A tap on a received gift's content opens FundActivity, not a resend.
                mContext.startActivity(FundActivity.getLaunchIntent(mContext));
            }
        }
    }

    public class SendAVChatViewHolder extends RecyclerView.ViewHolder {
        private ImageView mAvatarView;
        private TextView mMessageView;

        public SendAVChatViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mMessageView = (TextView) convertView.findViewById(R.id.tv_message);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, getSenderIcon(msg));

            // The message is fetched again by uuid through a blocking call during bind, so the row
            // shows the stored attachment state; when that lookup returns null, the list's own
            // copy is used.
            IMMessage imMessage = NimChatProxy.getMessageByUuidBlock(msg.getUuid());
            if (imMessage != null) {
                msg = imMessage;
            }
            AVChatAttachment attachment = (AVChatAttachment) msg.getAttachment();
            // Only Missed, Rejected and Success set text; for any other state the text view keeps
            // whatever it showed before.
            switch (attachment.getState()) {
                case Missed:
                    mMessageView.setText("已取消");
                    break;
                case Rejected:
                    mMessageView.setText("对方拒绝接听");
                    break;
                case Success:
                    // The attachment duration is multiplied by 1000 before it is formatted as the
                    // call length.
                    mMessageView.setText("视频时长" + CommonUtils.displayDurationWithStandard2(attachment.getDuration() * 1000));
                    break;
            }
        }
    }

    public class ReceiveAVChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private TextView mMessageView;

        public ReceiveAVChatViewHolder(View convertView) {
            super(convertView);
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mMessageView = (TextView) convertView.findViewById(R.id.tv_message);
            mAvatarView.setOnClickListener(this);
        }

        public void bindData(int position) {
            IMMessage msg = (IMMessage) getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, getSenderIcon(msg));

            IMMessage imMessage = NimChatProxy.getMessageByUuidBlock(msg.getUuid());
            if (imMessage != null) {
                msg = imMessage;
            }
            AVChatAttachment attachment = (AVChatAttachment) msg.getAttachment();
            switch (attachment.getState()) {
                case Missed:
                    mMessageView.setText("对方已取消");
                    break;
                case Rejected:
                    mMessageView.setText("已拒绝");
                    break;
                case Success:
                    mMessageView.setText("视频时长" + CommonUtils.displayDurationWithStandard2(attachment.getDuration() * 1000));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            IMMessage msg = (IMMessage) getItem(getAdapterPosition());
            if (v.getId() == R.id.iv_avatar) {
                // 查看个人名片
                mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, NimUtils.getExtension(msg, "uid")));
            }
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateView;

        public DateViewHolder(View convertView) {
            super(convertView);
            mDateView = (TextView) convertView.findViewById(R.id.date);
        }

        public void bindData(int position) {
            Date data = (Date) getItem(position);
            // One of three patterns is chosen inside CommonUtils.displayDate according to how the
            // header's time relates to now.
            mDateView.setText(CommonUtils.displayDate(data, "yyyy-MM-dd", "昨天 HH:mm", "HH:mm"));
        }
    }

    /**
     * Records the position first, because the onPlaying and completion callbacks look up the row
     * through mAudioPlayPosition. The clip plays from the attachment's local path.
     */
    private void startPlayAudio(int position) {
        mAudioPlayPosition = position;
        // Every start enables auto-advance; a user tap on another row clears it only for the clip
        // being replaced, through stopPlayAudio(false).
        mNeedAutoPlayNext = true;
        IMMessage message = (IMMessage) getItem(position);
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        mNimAudioPlayerProxy.setDataSource(attachment.getPath());
        mNimAudioPlayerProxy.start();

        // After playback starts, the message goes to the bound chat proxy's sendMessageReceipt;
        // this is why bindNimMessageProxy must come first.
        mNimMessageProxy.sendMessageReceipt(message);
    }

    /**
     * Sets the auto-advance flag before stopping, so any listener callback fired by the stop sees
     * the new value.
     */
    public void stopPlayAudio(boolean needAutoPlayNext) {
        mNeedAutoPlayNext = needAutoPlayNext;
        mNimAudioPlayerProxy.stop();
    }

    /**
     * Resets the playing row's icon and length text, but only while that row is on screen; an
     * off-screen row is reset by reset() when it is bound again.
     */
    private void stopPlayAudioAnimation() {
        if (mAudioPlayPosition >= 0) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mAudioPlayPosition);
            if (holder != null) {
                if (holder instanceof SendAudioViewHolder) {
                    ((SendAudioViewHolder) holder).reset();
                } else if (holder instanceof ReceiveAudioViewHolder) {
                    ((ReceiveAudioViewHolder) holder).reset();
                }
            }
        }
    }

    /**
     * Player events drive row state: onPlaying animates the current row, completion may chain to
     * the next clip, and interrupt or error clear the playing position and auto-advance.
     */
    private OnPlayListener mAudioPlayListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            LogUtils.d("AudioPlayer onPrepared");
        }

        @Override
        public void onCompletion() {
            LogUtils.d("AudioPlayer onCompletion");
            // The finished row is reset before mAudioPlayPosition moves on, since
            // stopPlayAudioAnimation looks the row up by that position.
            stopPlayAudioAnimation();

            if (mNeedAutoPlayNext) {
                // 自动播放下一条
                boolean hasNext = false;
                int itemCount = getItemCount();
                // Scans forward from the row after the one that finished. For example, with [Date,
                // incoming audio read, outgoing audio, incoming audio unread], completion at
                // position 1 skips position 2 (outgoing) and plays position 3.
                for (int i = mAudioPlayPosition + 1; i < itemCount; i++) {
                    Object object = getItem(i);
                    if (object instanceof IMMessage) {
                        IMMessage m = (IMMessage) getItem(i);
                        // A clip qualifies only if it is incoming, is audio and has a status other
                        // than read; outgoing and already-read clips are skipped.
                        if (m.getDirect() == MsgDirectionEnum.In && m.getMsgType() == MsgTypeEnum.audio && m.getStatus() != MsgStatusEnum.read) {
                            mRecyclerView.scrollToPosition(i);
                            startPlayAudio(i);
                            hasNext = true;
                            break;
                        }
                    }
                }

                // When nothing qualifies, the chain ends and the adapter goes back to having no
                // playing row.
                if (!hasNext) {
                    mAudioPlayPosition = -1;
                    mNeedAutoPlayNext = false;
                }
            }
        }

        @Override
        public void onInterrupt() {
            LogUtils.d("AudioPlayer onInterrupt");
            stopPlayAudioAnimation();
            // An interruption ends playback without trying the next clip.
            mAudioPlayPosition = -1;
            mNeedAutoPlayNext = false;
        }

        @Override
        public void onError(String error) {
            LogUtils.d("AudioPlayer onError: msg=" + error);
            stopPlayAudioAnimation();
            // Errors are only logged; the row is reset and auto-advance cleared, the same as for
            // an interruption.
            mAudioPlayPosition = -1;
            mNeedAutoPlayNext = false;
        }

        @Override
        public void onPlaying(long currPosition) {
            LogUtils.d("AudioPlayer onPlaying: " + currPosition);

            // The holder is looked up on each tick, so progress goes to the row only while it is
            // attached; an off-screen row gets no updates until it is bound again.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mAudioPlayPosition);
            if (holder != null) {
                if (holder instanceof SendAudioViewHolder) {
                    ((SendAudioViewHolder) holder).startAnimationOrUpdateProgress(currPosition);
                } else if (holder instanceof ReceiveAudioViewHolder) {
                    ((ReceiveAudioViewHolder) holder).startAnimationOrUpdateProgress(currPosition);
                }
            }
        }
    };

    /**
     * Intended to be called from the host's pause; it stops the player with auto-advance off, so
     * completion does not start another clip while the screen is paused.
     */
    public void onPause() {
        stopPlayAudio(false);
    }
}
