/*
 * Shows the message tab as one list: system-message rows first, then one row per recent IM
 * contact, with a single blank row standing in when the list is empty. Callers load the server's
 * system messages with setSystemMessageList, store relationship data with bindRelationship, then
 * feed contacts through addOrUpdateRecentUser. Each UserItem fills its name, avatar and uid from
 * IM user info, falling back to its latest message. The view holders turn clicks into reading,
 * chatting or deleting, and keep the host activity's unread flags in step.
 */
package com.selralor.dawanjia.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.follow.MessageChildListActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryMessageListRes;
import com.selralor.dawanjia.sdk.netease.nim.CustomRecentCustomization;
import com.selralor.dawanjia.sdk.netease.nim.NimChatProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimRecentProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimUserProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimUtils;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds SystemItem and UserItem objects in one list. Every SystemItem must come before every
 * UserItem, because getSystemMessageCount counts only the leading system rows.
 */
public class MessageListAdapter extends BaseListAdapter<Object> {

    private static final int VIEW_TYPE_SYSTEM = 0;
    private static final int VIEW_TYPE_USER   = 1;
    private static final int VIEW_TYPE_EMPTY  = 2;

    /**
     * Read by fillUserInfo whenever a new contact row is created, so bindRelationship must be
     * called before contacts are added.
     */
    private QueryMessageListRes mQueryMessageListRes;

    public MessageListAdapter(BaseActivity context) {
        super(context);
        List<Object> dataList = new ArrayList();
        setDataList(dataList);
    }

    private BaseActivity getActivity() {
        return (BaseActivity)getContext();
    }

    public void bindRelationship(QueryMessageListRes res) {
        mQueryMessageListRes = res;
    }

    /**
     * Only contact rows can be swiped; system rows and the empty placeholder cannot.
     */
    public boolean canSwipe(int position) {
        return getItemViewType(position) == VIEW_TYPE_USER;
    }

    /**
     * Counts SystemItems from the start of the list and stops at the first other item. For
     * example, [S, S, U, S] gives 2. This count is also the index where a new contact row goes,
     * just after the system block.
     */
    public int getSystemMessageCount() {
        if (getDataList() != null) {
            int size = getDataList().size();
            int count = 0;
            for (int i=0; i<size; i++) {
                Object item = getDataList().get(i);
                if (item instanceof SystemItem) {
                    count++;
                } else {
                    return count;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Clearing first drops every row, contact rows included, so contacts must be re-added
     * afterwards. Within one call, a later message with the same type replaces the earlier row in
     * place instead of adding a new row. For example, types [system, activity, system] leave two
     * rows, holding the third message and the second.
     */
    public void setSystemMessageList(List<QueryMessageListRes.Message> list) {
        if (getDataList() != null) {
            getDataList().clear();
        }
        // The list argument must not be null.
        int count = list.size();
        for (int i=0; i<count; i++) {
            boolean isUpdate = false;
            QueryMessageListRes.Message data = list.get(i);
            int oldCount = getDataList().size();
            for (int j=0; j<oldCount; j++) {
                Object item = this.getItem(j);
                if (item instanceof SystemItem) {
                    SystemItem oldSystemItem = (SystemItem)item;
                    if (TextUtils.equals(oldSystemItem.message.type, data.type)) {
                        getDataList().set(j, new SystemItem(data));
                        isUpdate = true;
                        break;
                    }
                }
            }
            if (!isUpdate) {
                SystemItem systemItem = new SystemItem(data);
                this.addData(systemItem);
            }
        }
    }

    /**
     * Ignored when logged out and for the logged-in user's own account. A contact that already has
     * a row is updated in place and the method returns without notifying the adapter, so the
     * caller must refresh the view.
     */
    public void addOrUpdateRecentUser(RecentContact recentContact, boolean isQuery) {
        if (Session.getInstance(getContext()).isLogin()) {
            String loginAccount = Session.getInstance(getContext()).nim_account;
            if (!TextUtils.equals(recentContact.getContactId(), loginAccount)) {
                int count = getDataList().size();
                for(int i=0; i<count; i++) {
                    Object item = getDataList().get(i);
                    if (item instanceof UserItem) {
                        UserItem userItem = (UserItem)item;
                        if (userItem.recentContact.getContactId().equals(recentContact.getContactId())) {
                            userItem.resetRecentContact(recentContact);
                            return;
                        }
                    }
                }
                UserItem userItem = new UserItem(recentContact);
                fillUserInfo(userItem, mQueryMessageListRes);
                // Query loads append in the order given. Live updates insert the new contact at
                // the top of the contact section, after the system rows.
                if (isQuery) {
                    addData(userItem);
                } else {
                    addData(getSystemMessageCount(), userItem);
                }
            }
        }
    }

    public int getTrueCount() {
        return super.getCount();
    }

    /**
     * Reports at least one row so that the list can show the empty placeholder. For example, no
     * data gives a count of 1, and position 0 then maps to VIEW_TYPE_EMPTY.
     */
    @Override
    public int getCount() {
        return Math.max(getTrueCount(), 1);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three VIEW_TYPE constants so that the list recycles views only among rows
        // of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither SystemItem nor UserItem falls back to the system type.
        int viewType = VIEW_TYPE_SYSTEM;
        if (getTrueCount() == 0) {
            viewType = VIEW_TYPE_EMPTY;
        } else {
            Object item = getItem(position);
            if (item instanceof SystemItem) {
                viewType = VIEW_TYPE_SYSTEM;
            } else if (item instanceof UserItem) {
                viewType = VIEW_TYPE_USER;
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views carry their holder in the view tag, so each holder is created once per
        // inflated row and rebound on every call.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SYSTEM:
                SystemViewHolder systemViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_list_for_system, parent, false);
                    systemViewHolder = new SystemViewHolder(convertView);
                    convertView.setTag(systemViewHolder);
                } else {
                    systemViewHolder = (SystemViewHolder)convertView.getTag();
                }
                systemViewHolder.bindData(position);
                break;
            case VIEW_TYPE_USER:
                UserViewHolder userViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_list_for_user, parent, false);
                    userViewHolder = new UserViewHolder(convertView);
                    convertView.setTag(userViewHolder);
                } else {
                    userViewHolder = (UserViewHolder)convertView.getTag();
                }
                userViewHolder.bindData(position);
                break;
            case VIEW_TYPE_EMPTY:
                if (convertView == null) {
                    convertView = new View(getContext());
                }
                break;
        }
        return convertView;
    }

    /**
     * Binds one system-message row. Both the icon and the content area open the message detail.
     */
    class SystemViewHolder implements View.OnClickListener {

        /**
         * Set on every bind so that a click acts on the item that the recycled view currently
         * shows.
         */
        private int mPosition;

        private ImageView mIconView;
        private TextView mTitleView;
        private TextView mContentView;
        private TextView mDateView;
        private TextView mUnreadView;

        public SystemViewHolder(View convertView) {
            mIconView = (ImageView)convertView.findViewById(R.id.iv_icon);
            mTitleView = (TextView)convertView.findViewById(R.id.tv_title);
            mContentView = (TextView)convertView.findViewById(R.id.tv_content);
            mDateView = (TextView)convertView.findViewById(R.id.tv_date);
            mUnreadView = (TextView)convertView.findViewById(R.id.tv_unread);

            mIconView.setOnClickListener(this);
            convertView.findViewById(R.id.lyt_content).setOnClickListener(this);
        }

        public void bindData (int position) {
            mPosition = position;
            SystemItem item = (SystemItem)getItem(mPosition);
            CommonUtils.loadAvatarImage(mIconView, item.message.icon);
            mTitleView.setText(item.message.name);
            mContentView.setText(item.message.title);
            mDateView.setText(item.message.date);
            // A system item's unread count is only 0 or 1, so the badge shows as a mark with no
            // number.
            if (item.getUnreadCount() > 0) {
                mUnreadView.setText(null);
                mUnreadView.setVisibility(View.VISIBLE);
            } else {
                mUnreadView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            SystemItem item = (SystemItem) getItem(mPosition);
            switch (v.getId()) {
                case R.id.iv_icon:
                case R.id.lyt_content:
                    enterDetail(item);
                    break;
            }
        }

        /**
         * Marks the item read locally and redraws, then reports the read to the server with no
         * listener, so the result is ignored. The host must be a MainActivity, or the cast fails.
         */
        private void enterDetail(SystemItem item) {
            item.clearUnreadCount();
            MessageListAdapter.this.notifyDataSetChanged();
            String token = Session.getInstance(getContext()).token;
            String messageid = item.message.message_id;
            HttpApi.readMessage(getContext(), token, messageid, null);
            MainActivity activity = (MainActivity)getActivity();
            if (TextUtils.equals(item.message.type, "system")) {
                activity.mHasUnreadSystemMessage = false;
            } else if (TextUtils.equals(item.message.type, "activity")) {
                activity.mHasUnreadActivityMessage = false;
            }
            // The overall badge is recomputed from the two system flags only when IM chats have no
            // unread messages; otherwise it stays on.
            int count = NimChatProxy.getTotalUnreadCount();
            if (count == 0) {
                activity.setHasUnreadMessage(activity.mHasUnreadSystemMessage || activity.mHasUnreadActivityMessage);
            }
            getContext().startActivity(MessageChildListActivity.getLaunchIntent(
                    getContext(), item.message.type, item.message.message_id, item.message.name));
        }
    }

    /**
     * Binds one contact row. The avatar opens the user's profile, the content area opens the chat,
     * and the delete button removes the conversation.
     */
    class UserViewHolder implements View.OnClickListener {

        private int mPosition;

        private ImageView mIconView;
        private ImageView mVipView;
        private ImageView mRelationshipView;
        private TextView mTitleView;
        private TextView mContentView;
        private TextView mDateView;
        private TextView mUnreadView;

        public UserViewHolder(View convertView) {
            mIconView = (ImageView)convertView.findViewById(R.id.iv_icon);
            mVipView = (ImageView)convertView.findViewById(R.id.iv_vip);
            mRelationshipView = (ImageView)convertView.findViewById(R.id.iv_relationship);
            mTitleView = (TextView)convertView.findViewById(R.id.tv_title);
            mContentView = (TextView)convertView.findViewById(R.id.tv_content);
            mDateView = (TextView)convertView.findViewById(R.id.tv_date);
            mUnreadView = (TextView)convertView.findViewById(R.id.tv_unread);

            convertView.findViewById(R.id.iv_icon).setOnClickListener(this);
            convertView.findViewById(R.id.lyt_content).setOnClickListener(this);
            convertView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        public void bindData (int position) {
            mPosition = position;
            UserItem item = (UserItem)getItem(mPosition);
            CommonUtils.loadAvatarImage(mIconView, item.avatar);
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
            }
            // Values 1 and 2 come from fillUserInfo. Any other value, including the default 0,
            // hides the icon but keeps its space because it uses INVISIBLE.
            switch (item.relationship) {
                case 1:
                    mRelationshipView.setImageResource(R.drawable.ic_relationship_master);
                    mRelationshipView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mRelationshipView.setImageResource(R.drawable.ic_relationship_concubine);
                    mRelationshipView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRelationshipView.setImageDrawable(null);
                    mRelationshipView.setVisibility(View.INVISIBLE);
                    break;
            }
            mTitleView.setText(item.nickname);
            mContentView.setText(item.newest_message);
            mDateView.setText(item.date);
            if (item.getUnreadCount() > 0) {
                // The count is formatted by CommonUtils.displayNum with 99 as its second argument.
                mUnreadView.setText(CommonUtils.displayNum(item.getUnreadCount(), 99L));
                mUnreadView.setVisibility(View.VISIBLE);
            } else {
                mUnreadView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            UserItem item = (UserItem) getItem(mPosition);
            switch (v.getId()) {
                case R.id.iv_icon:
                    enterZone(item);
                    break;
                case R.id.lyt_content:
                    // Clears the IM unread count for this conversation before opening the chat.
                    NimRecentProxy.clearUnreadCount(item.recentContact.getContactId(), item.recentContact.getSessionType());
                    enterChat(item);
                    break;
                case R.id.btn_delete:
                    delete(item);
                    break;
            }
        }

        private void enterZone(UserItem item) {
            // Navigation needs a uid; when it is empty the user gets a toast instead.
            if (TextUtils.isEmpty(item.uid)) {
                App.getApp(getContext()).showToast("缺少用户唯一标识");
            } else {
                getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
            }
        }

        private void enterChat(UserItem item) {
            if (TextUtils.isEmpty(item.uid)) {
                App.getApp(getContext()).showToast("缺少用户唯一标识");
            } else {
                getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), item.uid));
            }
        }

        /**
         * mPosition indexes the full data list, system rows included, so it matches the index used
         * when binding. The row is removed from the screen first, then the recent contact is
         * deleted in the IM SDK.
         */
        private void delete(UserItem item) {
            getDataList().remove(mPosition);
            MessageListAdapter.this.notifyDataSetChanged();
            NimRecentProxy.deleteRecentContact(item.recentContact);
        }
        
    }

    /**
     * Wraps one server message. The unread state is kept in the message's is_read flag, so
     * clearing it changes the shared message object.
     */
    public static class SystemItem {

        public SystemItem(QueryMessageListRes.Message message) {
            this.message = message;
        }

        public QueryMessageListRes.Message message;

        public int getUnreadCount() {
            return message.is_read ? 0 : 1;
        }

        public void clearUnreadCount() {
            message.is_read = true;
        }
        
    }

    /**
     * One recent IM conversation. The display fields are filled when the item is built, and again
     * whenever resetRecentContact runs.
     */
    public static class UserItem {

        public UserItem(RecentContact recentContact) {
            setRecentContact(recentContact);
            queryRecentMessage();
        }

        public RecentContact recentContact;
        /**
         * 1 or 2 when set by fillUserInfo; otherwise 0.
         */
        public int relationship;
        public String uid;
        public String avatar;
        public boolean is_vip;
        public String vip_img;
        public String nickname;
        public String newest_message;
        public String date;

        /**
         * Refreshes only the digest text and the formatted time. The profile fields are filled by
         * queryRecentMessage.
         */
        private void setRecentContact(RecentContact recentContact) {
            this.recentContact = recentContact;
            newest_message = CustomRecentCustomization.getDefaultDigest(recentContact);
            date = CommonUtils.displayDate(new Date(recentContact.getTime()), "MM-dd", "HH:mm");
        }

        /**
         * Fills uid, avatar and nickname from the user-info extension map when getUserInfo returns
         * info directly, and again when its callback delivers results. If the nickname is still
         * empty, it reads the latest message's extensions instead. An incoming message supplies
         * the sender's own keys, and an outgoing one supplies the to_ keys that describe the other
         * party.
         */
        public void queryRecentMessage() {
            NimUserInfo userInfo = NimUserProxy.getUserInfo(recentContact.getContactId(),
                    new RequestCallbackWrapper<List<NimUserInfo>>() {
                @Override
                public void onResult(int resultCode, List<NimUserInfo> userInfos, Throwable throwable) {
                    if (userInfos != null && userInfos.size() > 0) {
                        NimUserInfo userInfo = userInfos.get(0);
                        Map<String, Object> extension = userInfo.getExtensionMap();
                        if (extension != null) {
                            uid = (String)extension.get("uid");
                            avatar = (String)extension.get("icon");
                            nickname = (String)extension.get("name");
                        }
                        if (TextUtils.isEmpty(nickname)) {
                            IMMessage recentMessage = NimRecentProxy.getMessageByUuidBlock(recentContact.getRecentMessageId());
                            if (recentMessage.getDirect() == MsgDirectionEnum.In) {
                                uid = NimUtils.getExtension(recentMessage, "uid");
                                avatar = NimUtils.getExtension(recentMessage, "avatar");
                                nickname = NimUtils.getExtension(recentMessage, "nickname");
                            } else {
                                uid = NimUtils.getExtension(recentMessage, "to_uid");
                                avatar = NimUtils.getExtension(recentMessage, "to_avatar");
                                nickname = NimUtils.getExtension(recentMessage, "to_nickname");
                            }
                        }
                    }
                }
            });
            if (userInfo != null) {
                Map<String, Object> extension = userInfo.getExtensionMap();
                if (extension != null) {
                    uid = (String)extension.get("uid");
                    avatar = (String)extension.get("icon");
                    nickname = (String)extension.get("name");
                }
            }
            if (TextUtils.isEmpty(nickname)) {
                IMMessage recentMessage = NimRecentProxy.getMessageByUuidBlock(recentContact.getRecentMessageId());
                if (recentMessage.getDirect() == MsgDirectionEnum.In) {
                    uid = NimUtils.getExtension(recentMessage, "uid");
                    avatar = NimUtils.getExtension(recentMessage, "avatar");
                    nickname = NimUtils.getExtension(recentMessage, "nickname");
                } else {
                    uid = NimUtils.getExtension(recentMessage, "to_uid");
                    avatar = NimUtils.getExtension(recentMessage, "to_avatar");
                    nickname = NimUtils.getExtension(recentMessage, "to_nickname");
                }
            }
            // As a last resort, the uid is the contact id with its first "tskj_".length()
            // characters (5) dropped. For example, "tskj_123" gives "123". Contact ids shorter
            // than that throw an exception.
            if (TextUtils.isEmpty(uid)) {
                uid = recentContact.getContactId().substring("tskj_".length());
            }
        }

        /**
         * Rebuilds the digest, time and profile fields for a newer contact state. It does not
         * rerun fillUserInfo, so relationship keeps its earlier value.
         */
        public void resetRecentContact(RecentContact recentContact) {
            setRecentContact(recentContact);
            queryRecentMessage();
        }

        public int getUnreadCount() {
            return recentContact.getUnreadCount();
        }
        
    }

    /**
     * Sets relationship to 1 for a uid in master_uids and to 2 for a uid in harem_uids. The harem
     * loop runs second, so a uid in both lists ends as 2. A uid in neither list leaves the field
     * unchanged. res and both of its lists must be non-null.
     */
    static public void fillUserInfo(UserItem userItem, QueryMessageListRes res) {
        for (String masterUid : res.master_uids) {
            if (masterUid.equals(userItem.uid)) {
                userItem.relationship = 1;
            }
        }
        for (String haremUid : res.harem_uids) {
            if (haremUid.equals(userItem.uid)) {
                userItem.relationship = 2;
            }
        }
    }

}
