/*
 * Turns the follow response into a sorted, letter-grouped list in which each group is led by a
 * separator row. Two lists are kept in step. mTrueDataList holds one SortBean per followed user in
 * sort order. The base adapter's data list holds the same beans, with each group's first bean
 * added a second time just before its group, and the separator indexes stored in
 * mSeparatorPositionSet. View types, swiping and binding all read that set, and a successful
 * cancel-follow must update both lists and shift the set, as removeItemView does.
 */
package com.selralor.dawanjia.activity.follow;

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
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.QueryFollowListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.PinyinParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class FollowListAdapter extends BaseListAdapter<FollowListAdapter.SortBean> {

    /**
     * Separator rows share the bean of their group's first user and show only its letter.
     */
    private static final int VIEW_TYPE_SEPARATOR = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    /**
     * Sorted beans without separator rows; the activity's footer count and search panel read this
     * list.
     */
    private List<SortBean> mTrueDataList;
    /**
     * Display indexes of separator rows; a TreeSet keeps them ordered for the shifting in
     * removeItemView.
     */
    private Set<Integer> mSeparatorPositionSet;
    private Callback mCallback;

    public FollowListAdapter(BaseActivity activity){
        super(activity);
        mTrueDataList = new ArrayList<>();
        mSeparatorPositionSet = new TreeSet<>();
    }

    public BaseActivity getActivity(){
        return (BaseActivity) getContext();
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public void setList(List<QueryFollowListRes.List> dataList){
        // The display list must start empty, since each separator index is taken from its size
        // right after an append.
        setDataList(null);
        mTrueDataList.clear();
        mSeparatorPositionSet.clear();
        if(dataList == null){
            setDataList(null);
        }
        else{
            for(QueryFollowListRes.List item : dataList){
                SortBean bean = new SortBean();
                bean.data = item;
                // Example: an empty remark with nickname "Lee" gives displayName "Lee".
                bean.displayName = TextUtils.isEmpty(item.remark) ? item.nickname : item.remark;
                String pinyin = PinyinParser.getInstance().getSelling(bean.displayName);
                // The first character of this string picks the group; an empty result puts the
                // user under "#".
                if(TextUtils.isEmpty(pinyin)){
                    bean.firstLetter = "#";
                }
                else{
                    String firstLetter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                    // Only A to Z become letter groups; a digit or symbol as first character goes
                    // under "#".
                    if(firstLetter.matches("[A-Z]")){
                        bean.firstLetter = firstLetter.toUpperCase(Locale.getDefault());
                    }
                    else{
                        bean.firstLetter = "#";
                    }
                }
                mTrueDataList.add(bean);
            }

            // The comparator returns 0 for the same letter, and Collections.sort is stable, so
            // users keep the response order inside a group, with "#" last.
            Collections.sort(mTrueDataList, new PinyinComparator());
            int count = mTrueDataList.size();
            // Example: sorted letters A, A, B give display rows [A sep, A, A, B sep, B] and
            // separator set {0, 3}.
            for(int i = 0; i < count; i ++){
                int section = getSectionForPositionFromTrueDataList(i);
                // The section is the letter's char code, and the scan returns the first true index
                // with that letter, so only a group's first user adds a separator.
                int firstPosition = getPositionForSectionFromTrueDataList(section);
                if(i == firstPosition){//每组第一项之前先添加一条分隔线数据
                    addData(mTrueDataList.get(i));
                    mSeparatorPositionSet.add(getDataList().size() -1);//分隔线位置添加到分隔线set
                }
                addData(mTrueDataList.get(i));
            }
        }
    }

    public List<SortBean> getTrueDataList(){
        return mTrueDataList;
    }

    /**
     * Linear scan that returns -1 when no bean has the letter.
     */
    private int getPositionForSectionFromTrueDataList(int section) {
        int count = mTrueDataList.size();
        for (int i = 0; i < count; i++) {
            String itemLetter = mTrueDataList.get(i).firstLetter;
            char itemSection = itemLetter.toUpperCase(Locale.getDefault()).charAt(0);
            if (itemSection == section) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPositionFromTrueDataList(int position) {
        return mTrueDataList.get(position).firstLetter.charAt(0);
    }

    /**
     * Takes a display index that includes separator rows.
     */
    public boolean canSwipe(int position){
        return getItemViewType(position) == VIEW_TYPE_CONTENT;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle separator and content views apart, so the tag
        // casts in getView always match the row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorPositionSet.contains(position) ? VIEW_TYPE_SEPARATOR : VIEW_TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch(type){
            case VIEW_TYPE_SEPARATOR:{
                SeparatorViewHolder mSeparatorViewHolder = null;
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_follow_list_for_separator, parent, false);
                    mSeparatorViewHolder = new SeparatorViewHolder(convertView);
                    convertView.setTag(mSeparatorViewHolder);
                }
                else{
                    mSeparatorViewHolder = (SeparatorViewHolder) convertView.getTag();
                }
                mSeparatorViewHolder.bindData(position);
                break;
            }
            case VIEW_TYPE_CONTENT:{
                ContentViewHolder mContentViewHolder = null;
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_follow_list_for_content, parent, false);
                    mContentViewHolder = new ContentViewHolder(convertView);
                    convertView.setTag(mContentViewHolder);
                }
                else{
                    mContentViewHolder = (ContentViewHolder) convertView.getTag();
                }
                mContentViewHolder.bindData(position);
                break;
            }
        }
        return convertView;
    }

    /**
     * Each separator precedes its group and shares its bean, so the first display match for a
     * letter is that group's separator row; returns -1 if none.
     */
    public int getPositionForSection(int section) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            String itemLetter = getItem(i).firstLetter;
            char itemSection = itemLetter.toUpperCase(Locale.getDefault()).charAt(0);
            if (itemSection == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return getItem(position).firstLetter.charAt(0);
    }

    class ContentViewHolder implements View.OnClickListener{
        /**
         * Display index last bound; the click handlers and removeItemView use it to find the bean.
         */
        private int mPosition;
        private ImageView mAvatarView;
        private ImageView mRelationshipView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private TextView mShenjiaView;
        private TextView mHougongView;
        private TextView mHougongchanzhiView;
        private ImageView mPickView;
        public ContentViewHolder(View convertView){
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mRelationshipView = (ImageView) convertView.findViewById(R.id.iv_relationship);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
            mVipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            mShenjiaView = (TextView) convertView.findViewById(R.id.tv_shenjia);
            mHougongView = (TextView) convertView.findViewById(R.id.tv_hougong);
            mHougongchanzhiView = (TextView) convertView.findViewById(R.id.tv_hougongchanzhi);
            mPickView = (ImageView) convertView.findViewById(R.id.iv_pick);

            convertView.findViewById(R.id.lyt_avatar).setOnClickListener(this);
            convertView.findViewById(R.id.lyt_center).setOnClickListener(this);
            convertView.findViewById(R.id.btn_remark).setOnClickListener(this);
            convertView.findViewById(R.id.btn_cancel_follow).setOnClickListener(this);
            mPickView.setOnClickListener(this);
        }

        public void bindData(int position){
            mPosition = position;
            final SortBean bean = getItem(position);
            final QueryFollowListRes.List item = bean.data;
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            // Master is checked before harem; with neither flag, INVISIBLE keeps the icon's space
            // in the row.
            if(item.is_master){
                mRelationshipView.setImageResource(R.drawable.ic_relationship_master);
                mRelationshipView.setVisibility(View.VISIBLE);
            }
            else if(item.is_harem){
                mRelationshipView.setImageResource(R.drawable.ic_relationship_concubine);
                mRelationshipView.setVisibility(View.VISIBLE);
            }
            else{
                mRelationshipView.setImageDrawable(null);
                mRelationshipView.setVisibility(View.INVISIBLE);
            }
            mNicknameView.setText(bean.displayName);
            // Values 1 and 2 choose an icon; any other value hides it with GONE.
            switch(item.sex){
                case 1:{
                    mSexView.setImageResource(R.drawable.ic_sex_male);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                }
                case 2:{
                    mSexView.setImageResource(R.drawable.ic_sex_female);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                }
                default:{
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
                    break;
                }
            }
            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            if(item.is_vip){
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            }
            else{
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }
            mShenjiaView.setText("身价:" + item.worth);
            mHougongView.setText("后宫:" + item.harem_num);
            mHougongchanzhiView.setText("收成:" + item.harem_opv + "玩豆/时");
            // The pick icon, shown while harem_opv_waiting is set, opens the harem list through
            // enterHarem.
            mPickView.setVisibility(item.harem_opv_waiting ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Uses the index of the last bind, so the bean is the one this row currently shows.
            QueryFollowListRes.List item = getItem(mPosition).data;
            switch(v.getId()){
                case R.id.lyt_avatar:{
                    enterZone(item);
                    break;
                }
                case R.id.lyt_center:{
                    enterZone(item);
                    break;
                }
                case R.id.btn_remark:{
                    enterRemark(item);
                    break;
                }
                case R.id.iv_pick:{
                    enterHarem(item);
                    break;
                }
                case R.id.btn_cancel_follow:{
                    cancelFollow(item);
                    break;
                }
            }
        }

        private void enterZone(QueryFollowListRes.List item){
            getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
        }

        private void enterChat(QueryFollowListRes.List item){
            getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), item.uid));
        }

        private void enterRemark(QueryFollowListRes.List item){
            // Started on the activity with 802 so that its onActivityResult applies the new
            // remark.
            getActivity().startActivityForResult(ModifyUserRemarkActivity.getLaunchIntent(getContext(), item.uid, item.remark), 802);
        }

        private void cancelFollow(final QueryFollowListRes.List item){
            getActivity().showProgressing();
            HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, item.uid, false, new HttpListener<FollowUserRes>() {
                @Override
                public void onCompleted(FollowUserRes res) {
                    getActivity().dismissProgressing();
                    if(res.getRetCode() == 0){
                        // The content row is the last row holding this item.
                        int row = -1;
                        // The row is looked up again by reference instead of using mPosition,
                        // since the list may have changed while the request ran.
                        for(int i = getCount() - 1; i >= 0; i --){
                            if(getItem(i).data == item){
                                row = i;
                                break;
                            }
                        }
                        // If no row holds this item any more, nothing is removed and the callback
                        // is not fired.
                        if(row >= 0){
                            mPosition = row;
                            removeItemView();
                        }
                    }
                    else{
                        res.showToastRetMsg(getContext());
                    }
                }
            });
        }

        private void removeItemView(){
            // Section is the char code of the removed user's letter; sectionTruePosition is only
            // logged.
            int section = getSectionForPosition(mPosition);
            int sectionTruePosition = getPositionForSectionFromTrueDataList(section);
            //列表位置减去其前面的分隔线数量即为真实位置
            int separatorCount = 0;
            // Example: with rows [A sep0, A1, A2, B sep3, B4], removing row 4 counts separators 0
            // and 3, giving true index 2, the B entry of [A, A, B].
            for(int separatorPosition : mSeparatorPositionSet){
                if(separatorPosition < mPosition){
                    separatorCount ++;
                }
            }
            int postionAtTrueDataList = mPosition - separatorCount;
            LogUtils.d("removeItemView", "实际位置:" + mPosition);
            LogUtils.d("removeItemView", "section值:" + section);
            LogUtils.d("removeItemView", "section真实位置:" + sectionTruePosition);
            LogUtils.d("removeItemView", "真实位置:" + postionAtTrueDataList);

            // Removal is by index, so it depends on the true list and the display list still
            // matching as setList built them.
            mTrueDataList.remove(postionAtTrueDataList);
            int positionAtDataList = mPosition;
            // The first display row with this letter, which is the group's separator.
            int positionForSeparator = getPositionForSection(section);
            // The user was alone in the group when a separator is above and a separator or the
            // list end is below. In the example, row 4 is last with separator 3 above, so the B
            // separator goes too. mPosition - 1 stays at 0 or more, since a content row always has
            // its separator above it.
            boolean needRemoveSeparator =  getItemViewType(mPosition - 1) == VIEW_TYPE_SEPARATOR && (mPosition == getCount() - 1 || getItemViewType(mPosition + 1) == VIEW_TYPE_SEPARATOR);
            LogUtils.d("removeItemView", "section位置:" + positionForSeparator);
            LogUtils.d("removeItemView", "实际位置:" + positionAtDataList);
            LogUtils.d("removeItemView", "是否需要删除section:" + needRemoveSeparator);
            if(needRemoveSeparator){
                mSeparatorPositionSet.remove(positionForSeparator);
            }
            Iterator<Integer> it = mSeparatorPositionSet.iterator();
            List<Integer> removes = new ArrayList<>();
            List<Integer> adds = new ArrayList<>();
            // Changes are collected and applied after the loop, because changing a TreeSet while
            // its iterator runs throws ConcurrentModificationException.
            while(it.hasNext()){
                int pos = it.next();
                if(pos > positionForSeparator){//找出所有此分隔线之后的分隔线，要把位置移位，因为实际的position对应的变了
                    removes.add(pos);
                    if(needRemoveSeparator){
                        adds.add(pos - 2);//如果要删除分隔线，这个分隔线之后的分隔线位置都会提前2个，如 100、101 被删掉了，那么102就变成100位置了
                    }
                    else{
                        adds.add(pos - 1);//如果只删除content，这个分隔线之后的分隔线位置都会提前1个，如 100 被删掉了，那么101就变成100位置了
                    }
                }
            }
            // All old values are removed before any shifted value is added. For example, shifting
            // {5, 7} by 2 gives 3 and 5, and adding 5 before removing the old 5 would lose it.
            for(Integer item : removes){
                mSeparatorPositionSet.remove(item);
            }
            for(Integer item : adds){
                mSeparatorPositionSet.add(item);
            }
            //移除分隔线和content
            getDataList().remove(positionAtDataList);
            // Content is removed first. The separator sits at a lower index, so its index stays
            // valid, while removing the separator first would move the content row up by one.
            if(needRemoveSeparator){
                getDataList().remove(positionForSeparator);
            }
            notifyDataSetChanged();
            if(mCallback != null){
                // The activity recounts its footer from the true list.
                mCallback.onRemoveItemView();
            }
        }

        private void enterHarem(QueryFollowListRes.List item){
            // The harem list opens only when CommonUtils.canVisitHarem approves, given the user's
            // is_follow flag and uid.
            if(CommonUtils.canVisitHarem(getActivity(), false, item.is_follow, item.uid, null)){
                getContext().startActivity(VisitHaremListActivity.getLaunchIntent(getContext(), item.uid));
            }
        }
    }

    class SeparatorViewHolder {
        private TextView mFirstLetterView;

        public SeparatorViewHolder(View convertView) {
            mFirstLetterView = (TextView) convertView.findViewById(R.id.tv_first_letter);
        }

        public void bindData(int position) {
            // The separator row holds the group's first bean, so it shows that bean's letter.
            final SortBean item = getItem(position);
            mFirstLetterView.setText(item.firstLetter);
        }
    }

    class PinyinComparator implements Comparator<SortBean> {
        @Override
        public int compare(SortBean o1, SortBean o2) {
            // Equal letters compare as 0, "@" sorts before all others and "#" after them, and the
            // remaining letters use String order. setList only assigns "#" and A to Z.
            if (o1.firstLetter.equals(o2.firstLetter)) {
                return 0;
            } else if (o1.firstLetter.equals("@") || o2.firstLetter.equals("#")) {
                return -1;
            } else if (o1.firstLetter.equals("#") || o2.firstLetter.equals("@")) {
                return 1;
            } else {
                return o1.firstLetter.compareTo(o2.firstLetter);
            }
        }
    }

    public static class SortBean{
        /**
         * One character, "A" to "Z" or "#", set in setList.
         */
        public String firstLetter;
        public String displayName;
        /**
         * The same item object as in the activity's mRes.list, so a remark written there is seen
         * here.
         */
        public QueryFollowListRes.List data;
    }

    public interface Callback{
        /**
         * Called after a row has been removed from both lists.
         */
        public void onRemoveItemView();
    }
}
