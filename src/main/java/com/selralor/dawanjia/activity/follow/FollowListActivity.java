/*
 * Shows the followed accounts for Session's userid as a letter-grouped, swipeable list with a
 * footer that counts them. onCreate builds the views, and initData then either shows a one-time
 * guide image or fetches the list. A tap on the guide and onReload both re-enter initData. The
 * fetched response is kept in mRes so that a remark edited on the remark screen (request code 802)
 * can be written into its items and the adapter rebuilt. The search panel is created on first use
 * from the adapter's sorted entries, and back closes it before leaving the screen.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.SearchActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryFollowListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;
import com.selralor.dawanjia.widget.TouchSwipeInterceptor;

/**
 * 我关注的人
 */
public class FollowListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The touch callback set in initView reveals a swipe area, and its interceptor keeps separator
     * rows from swiping.
     */
    private TouchListView mListView;
    private FollowListAdapter mListAdapter;
    private TextView mTotalView;
    /**
     * Last successful response; updateListRemark edits its items in place and rebuilds the adapter
     * from them.
     */
    private QueryFollowListRes mRes;
    private View mGuideView;
    /**
     * Created on the first search tap and reused for later taps.
     */
    private FollowSearchResultPanel mSearchResultPanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView(){
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("关注的人")
                .setRightImageButton(R.drawable.btn_header_plus, this);
        mListView = (TouchListView) findViewById(R.id.listView);
        // The footer is inflated against the list for layout params but not attached to it; it
        // holds the total count text.
        final View listFooterView = LayoutInflater.from(this).inflate(R.layout.item_follow_list_for_footer, mListView, false);
        mTotalView = (TextView) listFooterView.findViewById(R.id.tv_total);
        mListView.addFooterView(listFooterView);
        // The swipe reveal width is the sum of two dimension resources.
        int rightOutWidth = getResources().getDimensionPixelSize(R.dimen.item_swipe_w236)
                + getResources().getDimensionPixelSize(R.dimen.item_swipe_w307);
        TouchSwipeCallbackImpl swipeListViewTouchCallback = new TouchSwipeCallbackImpl(mListView, rightOutWidth);
        swipeListViewTouchCallback.setSwipeInterceptor(new TouchSwipeInterceptor() {
            @Override
            public boolean onIntercept(int position) {
                return !mListAdapter.canSwipe(position - mListView.getHeaderViewsCount());
            }
        });
        mListView.setTouchCallback(swipeListViewTouchCallback);
        mListAdapter = new FollowListAdapter(getActivity());
        mListAdapter.setCallback(new FollowListAdapter.Callback() {
            @Override
            public void onRemoveItemView() {
                // After a removal, the footer follows the adapter's remaining true entries, which
                // exclude separator rows.
                setTotalView(mListAdapter.getTrueDataList().size());
            }
        });
        findViewById(R.id.search_input).setOnClickListener(this);
    }

    private void initData(){
        // On first entry only the guide is shown and no request is made. The flag is cleared at
        // once, so the guide's tap handler re-entering initData takes the loading branch.
        if(PreferencesApi.isFirstEnterFollow(this)){
            mGuideView = ViewUtils.showGuideView(this, R.drawable.guide_follow);
            mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.dismissGuideView(getActivity(), mGuideView);
                    initData();
                }
            });
            PreferencesApi.setFirstEnterFollow(this, false);
        }
        else{
            showLoading();
            requestData();
        }
    }

    @Override
    public void onReload() {
        // Retries through initData after the load-failed state that return code -1 sets.
        super.onReload();
        initData();
    }

    private void requestData(){
        HttpApi.queryFollowList(this, Session.getInstance(this).userid, new HttpListener<QueryFollowListRes>() {
            @Override
            public void onCompleted(QueryFollowListRes res) {
                dismissLoading();
                // Code 0 loads the list and -1 shows the reload state. Any other code only toasts
                // the server message and leaves the previous list as it was.
                if(res.getRetCode() == 0){
                    mRes = res;
                    showList(res);
                }
                else if(res.getRetCode() == -1){
                    showLoadFailed();
                }
                else{
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryFollowListRes res){
        mListAdapter.setList(res.list);
        // The raw item count equals the number of content rows, because separators are extra rows
        // added by the adapter.
        setTotalView(res.list.size());
        mListView.setAdapter(mListAdapter);
        // The adapter is set on every load, but the empty view is attached only once so repeated
        // loads don't add another.
        if(mListView.getEmptyView() == null){
            ViewUtils.setEmptyView(mListView, new EmptyView(this).setText("你没有关注任何人"));
        }
    }

    private void setTotalView(int total){
        mTotalView.setText(total + "位关注");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.toolbar_right_button:{
                // 801 is matched in onActivityResult to refetch the list.
                startActivityForResult(SearchActivity.getLaunchIntent(this), 801);
                break;
            }
            case R.id.search_input:{
                showSearchResultPanel();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 801 && resultCode == RESULT_OK){
            // The first-entry flag is already false by now, so this shows loading and refetches.
            initData();
        }
        else if(requestCode == 802 && resultCode == RESULT_OK){
            // 802 comes from the adapter's remark button, which starts the remark screen from this
            // activity.
            final String userid = ModifyUserRemarkActivity.getResultUserid(data);
            final String remark = ModifyUserRemarkActivity.getResultRemark(data);
            updateListRemark(userid, remark);
        }
    }

    private void showSearchResultPanel(){
        if(mSearchResultPanel == null){
            mSearchResultPanel = new FollowSearchResultPanel(this);
            // The panel receives the adapter's true list object, which setList clears and refills
            // rather than replaces.
            mSearchResultPanel.setTrueDataList(mListAdapter.getTrueDataList());
        }
        mSearchResultPanel.show();
    }

    private void updateListRemark(String userid, String remark){
        // Every item with a matching uid gets the remark. setList is still needed afterwards,
        // because display name, letter and order are computed there.
        for(QueryFollowListRes.List item : mRes.list){
            if(item.uid.equals(userid)){
                item.remark = remark;
            }
        }
        mListAdapter.setList(mRes.list);
        // A new name can move the row to another letter group, so separator rows change too.
        mListAdapter.notifyDataSetChanged();
        int firstPostion = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        int lastPostion = mListView.getLastVisiblePosition() - mListView.getFooterViewsCount();
        // Visible content rows are also rebound in place; separator views fail the tag check and
        // are skipped.
        for(int i = firstPostion; i < lastPostion; i ++){
            View childView = mListView.getChildAt(i - firstPostion);
            Object tag = childView.getTag();
            if(tag != null && tag instanceof FollowListAdapter.ContentViewHolder){
                FollowListAdapter.ContentViewHolder viewHolder = (FollowListAdapter.ContentViewHolder) tag;
                viewHolder.bindData(i);
            }
        }
        if(mSearchResultPanel != null){
            // The list is passed again so the panel sees the rebuilt entries.
            mSearchResultPanel.setTrueDataList(mListAdapter.getTrueDataList());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search panel first; only the next back leaves the screen.
        if(mSearchResultPanel != null && mSearchResultPanel.isShow()) {
            mSearchResultPanel.dismiss();
        }
        else{
            super.onBackPressed();
        }
    }

    public static Intent getLaunchIntent(Context context){
        Intent intent = new Intent(context, FollowListActivity.class);
        return intent;
    }
}
