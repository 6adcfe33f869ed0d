/*
 * Builds an alphabetically sectioned list of blacklisted users for an Android list view. Each row
 * can open a profile, open a chat, or remove the user from the blacklist. setList turns server
 * items into SortBean entries keyed by the first letter of each nickname's pinyin, sorts them, and
 * fills the display list with an extra header entry before the first user of each letter.
 * mTrueDataList keeps the sorted users without headers, and mSeparatorPositionSet holds the
 * display indices of the headers. A successful removal edits all three together, then refreshes
 * the list and tells the Callback.
 */
package com.selralor.dawanjia.activity.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.model.http.QueryBlackListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.PinyinParser;
import com.selralor.dawanjia.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class BlackListAdapter extends BaseListAdapter<BlackListAdapter.SortBean> {
    /**
     * Row type for a header that shows one section letter; VIEW_TYPE_CONTENT is the type for user
     * rows.
     */
    private static final int VIEW_TYPE_SEPARATOR = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    /**
     * Sorted users with no header entries; a user's index here equals its display index minus the
     * number of headers before it.
     */
    private List<SortBean> mTrueDataList = new ArrayList<>();
    /**
     * Display-list indices of header rows, kept in ascending order by the TreeSet; they must be
     * shifted whenever rows before them are removed.
     */
    private Set<Integer> mSeparatorPositionSet = new TreeSet<>();
    /**
     * Optional listener told after a row is removed; when null, nobody is notified.
     */
    private Callback mCallback;

    public BlackListAdapter(BaseActivity activity) {
        super(activity);
    }

    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Rebuilds every structure from scratch, so a second call replaces the list rather than
     * appending to it. Null input leaves the adapter empty.
     */
    public void setList(List<QueryBlackListRes.List> dataList) {
        setDataList(null);
        mTrueDataList.clear();
        mSeparatorPositionSet.clear();

        if (dataList == null) {
            setDataList(null);
        } else {
            for (QueryBlackListRes.List item : dataList) {
                SortBean bean = new SortBean();
                bean.data = item;
                bean.displayName = item.nickname;
                String pinyin = PinyinParser.getInstance().getSelling(bean.displayName);
                // A nickname whose pinyin is empty, or whose first character is not a Latin
                // letter, falls into the # section; for example, a nickname starting with a digit
                // gives #.
                if (TextUtils.isEmpty(pinyin)) {
                    bean.firstLetter = "#";
                } else {
                    // Only the first pinyin character decides the section, and it is upper-cased
                    // so that a and A share one section.
                    String firstLetter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                    if (firstLetter.matches("[A-Z]")) {
                        bean.firstLetter = firstLetter.toUpperCase(Locale.getDefault());
                    } else {
                        bean.firstLetter = "#";
                    }
                }
                mTrueDataList.add(bean);
            }

            // Collections.sort is stable and the comparator returns 0 for equal letters, so users
            // inside one section keep the order the server sent.
            Collections.sort(mTrueDataList, new PinyinComparator());

            int count = mTrueDataList.size();
            // Example: sorted users Ann and Amy (A) and Bob (B) give the display list [Ann header,
            // Ann, Amy, Bob header, Bob], with headers at 0 and 3.
            for (int i = 0; i < count; i++) {
                int section = getSectionForPositionFromTrueDataList(i);
                int firstPosition = getPositionForSectionFromTrueDataList(section);
                // Only the first user of each letter gets a header, which is a second reference to
                // that same bean placed just before it; the recorded index is that of the last
                // display entry, the header just added.
                if (i == firstPosition) {
                    addData(mTrueDataList.get(i));
                    mSeparatorPositionSet.add(getDataList().size() - 1);
                }
                addData(mTrueDataList.get(i));
            }
        }
    }

    public List<SortBean> getTrueDataList() {
        return mTrueDataList;
    }

    public int getTrueCount() {
        return mTrueDataList == null ? 0 : mTrueDataList.size();
    }

    /**
     * Linear scan of the sorted users for the first one whose letter's character code equals
     * section; returns -1 when no user has that letter. The result is a true-list index, not a
     * display index.
     */
    private int getPositionForSectionFromTrueDataList(int section) {
        int position = -1;
        int count = mTrueDataList.size();
        for (int i = 0; i < count; i++) {
            String itemLetter = mTrueDataList.get(i).firstLetter;
            char itemSection = itemLetter.toUpperCase(Locale.getDefault()).charAt(0);
            if (itemSection == section) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns the character code of the user's section letter, for example 65 for A, which serves
     * as the section key throughout.
     */
    private int getSectionForPositionFromTrueDataList(int position) {
        return mTrueDataList.get(position).firstLetter.charAt(0);
    }

    /**
     * Header rows return false, so only user rows can be swiped.
     */
    public boolean canSwipe(int position) {
        return getItemViewType(position) == VIEW_TYPE_CONTENT;
    }

    /**
     * Two types let the list view recycle header rows and user rows separately, so any convertView
     * passed to getView comes from a row of the same type, and its tag holds the matching holder.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and user rows both carry a SortBean, so membership in this set is the only thing
        // that tells them apart.
        return mSeparatorPositionSet.contains(position) ? VIEW_TYPE_SEPARATOR : VIEW_TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_SEPARATOR: {
                SeparatorViewHolder separatorViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_black_list_for_separator, parent, false);
                    separatorViewHolder = new SeparatorViewHolder(convertView);
                    convertView.setTag(separatorViewHolder);
                } else {
                    separatorViewHolder = (SeparatorViewHolder) convertView.getTag();
                }
                separatorViewHolder.bindData(position);
                break;
            }
            case VIEW_TYPE_CONTENT: {
                ContentViewHolder contentViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_black_list_for_content, parent, false);
                    contentViewHolder = new ContentViewHolder(convertView);
                    convertView.setTag(contentViewHolder);
                } else {
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                }
                contentViewHolder.bindData(position);
                break;
            }
        }
        return convertView;
    }

    /**
     * Scans the display list, so for any section that is present it returns the header's index,
     * because the header copy comes before that section's users; returns -1 when the section is
     * absent.
     */
    public int getPositionForSection(int section) {
        int position = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            String itemLetter = getItem(i).firstLetter;
            char itemSection = itemLetter.toUpperCase(Locale.getDefault()).charAt(0);
            if (itemSection == section) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Uses the same character-code key as getSectionForPositionFromTrueDataList, but indexed by
     * display position; a header and the first user after it give the same value.
     */
    public int getSectionForPosition(int position) {
        return getItem(position).firstLetter.charAt(0);
    }

    class SeparatorViewHolder {
        private TextView mFirstLetterView;

        public SeparatorViewHolder(View convertView) {
            mFirstLetterView = convertView.findViewById(R.id.tv_first_letter);
        }

        /**
         * A header shows only the letter of the bean it duplicates, so that user can later leave
         * the true list without changing what the header displays.
         */
        public void bindData(int position) {
            SortBean item = getItem(position);
            mFirstLetterView.setText(item.firstLetter);
        }
    }

    class ContentViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private ImageView mRelationshipView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private TextView mShenjiaView;
        private TextView mHougongView;
        private TextView mHougongchanzhiView;
        /**
         * Display index of the row last bound to this holder; the click handlers read it, and it
         * changes when the holder is recycled onto another row.
         */
        private int mPosition;

        public ContentViewHolder(View convertView) {
            mAvatarView = convertView.findViewById(R.id.iv_avatar);
            mRelationshipView = convertView.findViewById(R.id.iv_relationship);
            mNicknameView = convertView.findViewById(R.id.tv_nickname);
            mSexView = convertView.findViewById(R.id.iv_sex);
            mLevelView = convertView.findViewById(R.id.iv_level);
            mVipView = convertView.findViewById(R.id.iv_vip);
            mShenjiaView = convertView.findViewById(R.id.tv_shenjia);
            mHougongView = convertView.findViewById(R.id.tv_hougong);
            mHougongchanzhiView = convertView.findViewById(R.id.tv_hougongchanzhi);

            convertView.findViewById(R.id.lyt_avatar).setOnClickListener(this);
            convertView.findViewById(R.id.lyt_center).setOnClickListener(this);
            convertView.findViewById(R.id.btn_remove).setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;

            SortBean bean = getItem(position);
            QueryBlackListRes.List item = bean.data;
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            // Every branch sets both the image and the visibility because holders are reused, and
            // a stale badge from an earlier row would otherwise stay. A master flag takes
            // precedence over a harem flag.
            if (item.is_master) {
                mRelationshipView.setImageResource(R.drawable.ic_relationship_master);
                mRelationshipView.setVisibility(View.VISIBLE);
            } else if (item.is_harem) {
                mRelationshipView.setImageResource(R.drawable.ic_relationship_concubine);
                mRelationshipView.setVisibility(View.VISIBLE);
            } else {
                mRelationshipView.setImageDrawable(null);
                // INVISIBLE keeps the badge's space, so the nickname does not shift between rows.
                mRelationshipView.setVisibility(View.INVISIBLE);
            }
            mNicknameView.setText(bean.displayName);
            // Sex 1 and 2 pick the male and female icons; any other value hides the icon and frees
            // its space.
            switch (item.sex) {
                case 1:
                    mSexView.setImageResource(R.drawable.ic_sex_male);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mSexView.setImageResource(R.drawable.ic_sex_female);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
            }

            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }

            // The three counters are shown as raw field values after fixed label prefixes, with no
            // number formatting.
            mShenjiaView.setText("身价:" + item.worth);
            mHougongView.setText("后宫:" + item.harem_num);
            mHougongchanzhiView.setText("收成:" + item.harem_opv + "玩豆/时");
        }

        @Override
        public void onClick(View v) {
            // The user is looked up from mPosition at click time, so it is the row this holder was
            // last bound to.
            QueryBlackListRes.List item = getItem(mPosition).data;
            switch (v.getId()) {
                case R.id.lyt_avatar:
                    enterZone(item);
                    break;
                case R.id.lyt_center:
                    enterChat(item);
                    break;
                case R.id.btn_remove:
                    pullOutBlacklist(item);
                    break;
            }
        }

        private void enterZone(QueryBlackListRes.List item) {
            getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
        }

        private void enterChat(QueryBlackListRes.List item) {
            getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), item.uid));
        }

        private void pullOutBlacklist(final QueryBlackListRes.List item) {
            // Cancelling does nothing. Confirming reads the user again from mPosition when the
            // button is pressed, instead of using the item argument, before sending the request.
            CommonUtils.showPullOutBlacklistConfirmDialog(getContext(), item.nickname, new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {
                }

                @Override
                public void onRightButtonClick() {
                    QueryBlackListRes.List item = BlackListAdapter.this.getItem(mPosition).data;
                    requestPullOutBlacklist(item);
                }
            });
        }

        private void requestPullOutBlacklist(final QueryBlackListRes.List item) {
            // The progress indicator is dismissed in the response handler whatever the return
            // code.
            getActivity().showProgressing();
            String token = Session.getInstance(getContext()).token;
            String uid = item.uid;
            // false asks the pullIntoBlacklist endpoint to take the user out of the blacklist
            // rather than add them.
            boolean isBlack = false;
            HttpApi.pullIntoBlacklist(getContext(), token, uid, isBlack, new HttpListener<PullIntoBlacklistRes>() {
                @Override
                public void onCompleted(PullIntoBlacklistRes res) {
                    getActivity().dismissProgressing();
                    // Only a zero return code removes the row; any other code leaves the list
                    // untouched and is passed to the common business-error handler.
                    if (res.getRetCode() == 0) {
                        removeItemView();
                        CommonUtils.showMessage(getActivity(), getActivity().getString(R.string.message_pull_out_blacklist_success));
                    } else {
                        CommonUtils.handleBusinessError(getActivity(), res, null);
                    }
                }
            });
        }

        /**
         * Removes the row at mPosition from all three structures in step. Trace with display [A
         * header 0, Ann 1, Amy 2, B header 3, Bob 4], removing Bob at 4. Two headers lie before 4,
         * so the true index is 2, and the B header is at 3. Row 3 is a header and row 4 is the
         * last row, so the header goes too. Rows 4 and then 3 are removed, leaving headers {0}.
         */
        private void removeItemView() {
            int section = getSectionForPosition(mPosition);

            // sectionTruePosition is only written to the log.
            int sectionTruePosition = getPositionForSectionFromTrueDataList(section);
            // Every separator placed before this item shifts it by one in the data list
            int separatorCount = 0;
            for (int separatorPosition : mSeparatorPositionSet) {
                if (separatorPosition < mPosition) {
                    separatorCount++;
                }
            }
            int postionAtTrueDataList = mPosition - separatorCount;

            LogUtils.d("removeItemView", "实际位置:" + mPosition);
            LogUtils.d("removeItemView", "section值:" + section);
            LogUtils.d("removeItemView", "section真实位置:" + sectionTruePosition);
            LogUtils.d("removeItemView", "真实位置:" + postionAtTrueDataList);

            mTrueDataList.remove(postionAtTrueDataList);

            int positionAtDataList = mPosition;
            // Computed before anything leaves the display list, so this is the section header's
            // current index.
            int positionForSeparator = getPositionForSection(section);

            // The separator goes only when this item is the last one left in its section
            boolean needRemoveSeparator =
                    getItemViewType(mPosition - 1) == VIEW_TYPE_SEPARATOR &&
                            (mPosition == getCount() - 1 || getItemViewType(mPosition + 1) == VIEW_TYPE_SEPARATOR);

            LogUtils.d("removeItemView", "section位置:" + positionForSeparator);
            LogUtils.d("removeItemView", "实际位置:" + positionAtDataList);
            LogUtils.d("removeItemView", "是否需要删除section:" + needRemoveSeparator);

            // A user row is never at display index 0, since the first display entry is always a
            // header, so the mPosition - 1 check above stays in range.
            if (needRemoveSeparator) {
                mSeparatorPositionSet.remove(positionForSeparator);
            }

            // Every header after this section moves up by one for the removed user, or by two when
            // this section's header goes as well. For example, removing Ann at 1 moves the B
            // header from 3 to 2. Old values are collected and removed before the new ones are
            // added, so the set is never changed while it is being iterated.
            Iterator<Integer> it = mSeparatorPositionSet.iterator();
            List<Integer> removes = new ArrayList<>();
            List<Integer> adds = new ArrayList<>();
            while (it.hasNext()) {
                int pos = it.next();
                if (pos > positionForSeparator) {
                    removes.add(pos);
                    if (needRemoveSeparator) {
                        adds.add(pos - 2);
                    } else {
                        adds.add(pos - 1);
                    }
                }
            }
            for (Integer item : removes) {
                mSeparatorPositionSet.remove(item);
            }
            for (Integer item : adds) {
                mSeparatorPositionSet.add(item);
            }

            // The user row is removed before the header because the header has the lower index;
            // removing the header first would shift the user's index by one, and the wrong entry
            // would be deleted.
            getDataList().remove(positionAtDataList);
            if (needRemoveSeparator) {
                getDataList().remove(positionForSeparator);
            }

            notifyDataSetChanged();

            if (mCallback != null) {
                mCallback.onRemoveItemView();
            }
        }
    }

    /**
     * Orders beans by section letter, putting @ before every other letter and # after; other
     * single capitals compare alphabetically. Equal letters give 0, which leaves the order inside
     * a section to the sort's stability.
     */
    class PinyinComparator implements Comparator<SortBean> {

        @Override
        public int compare(SortBean o1, SortBean o2) {
            if (o1.firstLetter.equals(o2.firstLetter)) {
                return 0;
            } else if (o1.firstLetter.equals("@")
                    || o2.firstLetter.equals("#")) {
                return -1;
            } else if (o1.firstLetter.equals("#")
                    || o2.firstLetter.equals("@")) {
                return 1;
            } else {
                return o1.firstLetter.compareTo(o2.firstLetter);
            }
        }

    }

    /**
     * Called after each successful removal, once the adapter's data has been updated.
     */
    public interface Callback {
        void onRemoveItemView();
    }

    /**
     * One user entry; a header row reuses the bean of the first user in its section.
     */
    public static class SortBean {
        public QueryBlackListRes.List data;

        public String displayName;

        /**
         * A single upper-case letter A to Z, or #, set by setList.
         */
        public String firstLetter;
    }
}
