/*
 * Overlay search panel that filters a list the caller supplies through setTrueDataList, on the
 * device, as the user types. The constructor inflates a view stub. Each text change runs
 * doSearchList, which collects matches and hands them to showSearchList, which rebinds the adapter
 * and attaches an empty view once. dismiss hides the panel and undoes that binding. The panel only
 * works if the stub was found, since every other method uses the views inflated from it.
 */
package com.selralor.dawanjia.activity.follow;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.model.http.QueryFollowListRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果面板。非Activity、Dialog、Popup
 */
public class FollowSearchResultPanel implements View.OnClickListener {

    private BaseActivity mActivity;
    private View mView;
    private AutoCompleteTextView mKeywordView;
    private TouchListView mListView;
    private FollowListAdapter mListAdapter;

    /**
     * Source rows for matching, set by the caller; while this is null every search yields an empty
     * result.
     */
    private List<FollowListAdapter.SortBean> mTrueDataList;

    public FollowSearchResultPanel(BaseActivity activity) {
        mActivity = activity;
        initView();
    }

    private void initView() {
        // If the stub is not found, nothing is inflated and all view fields stay null.
        ViewStub stub = (ViewStub) mActivity.findViewById(R.id.viewstub_search_result);
        if (stub != null) {
            mView = stub.inflate();
            mKeywordView = (AutoCompleteTextView) mView.findViewById(R.id.actv_keyword);
            // One object handles both the keyboard search action and every text change.
            SearchListenreImpl searchListenreImpl = new SearchListenreImpl();
            mKeywordView.setOnEditorActionListener(searchListenreImpl);
            mKeywordView.addTextChangedListener(searchListenreImpl);
            mListView = (TouchListView) mView.findViewById(R.id.lv_result);
            // The swipe width is the sum of two dimension resources, the space revealed for the
            // row's swipe buttons.
            int rightButtonWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.item_swipe_w236)
                    + mActivity.getResources().getDimensionPixelSize(R.dimen.item_swipe_w307);
            mListView.setTouchCallback(new TouchSwipeCallbackImpl(mListView, rightButtonWidth));
            mListAdapter = new FollowListAdapter(mActivity);
            mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            mView.findViewById(R.id.lyt_result).setOnClickListener(this);
        }
    }

    public void setTrueDataList(List<FollowListAdapter.SortBean> dataList) {
        mTrueDataList = dataList;
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
        ViewUtils.showSoftInput(mKeywordView);
    }

    public void dismiss() {
        mView.setVisibility(View.INVISIBLE);
        // Clearing the text fires afterTextChanged, which rebinds the adapter and may attach an
        // empty view. The adapter and empty view must therefore be cleared after this line, or
        // they would come straight back.
        mKeywordView.setText(null);
        mListView.setAdapter(null);
        // The empty view is detached from both the list and its parent, so the next search creates
        // a fresh one.
        View emptyView = mListView.getEmptyView();
        if (emptyView != null) {
            mListView.setEmptyView(null);
            ((ViewGroup) mListView.getParent()).removeView(emptyView);
        }
    }

    public boolean isShow() {
        return mView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }

    private class SearchListenreImpl implements TextWatcher, TextView.OnEditorActionListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            doSearchList();
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled, and returning false leaves the default handling
            // in place. The emptiness check uses the untrimmed text, so a keyword of only spaces
            // keeps the panel open with an empty result.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewUtils.hideSoftInput(mKeywordView);
                ActivityUtils.hideFoucs(mActivity);
                String keyword = v.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    dismiss();
                }
            }
            return false;
        }
    }

    /**
     * An empty trimmed keyword, or no source list, shows an empty list rather than every row.
     */
    private void doSearchList() {
        List<QueryFollowListRes.List> dataList = new ArrayList<QueryFollowListRes.List>();
        String keyword = mKeywordView.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && mTrueDataList != null) {
            for (FollowListAdapter.SortBean sortBean : mTrueDataList) {
                // A row matches if its display name contains the keyword (case-sensitive), or else
                // if its uid starts with it ignoring case. For example, "ab" matches uid "ABc9"
                // and display name "xab" but not uid "cab". The else-if adds each row at most
                // once.
                if (sortBean.displayName.indexOf(keyword) > -1) {
                    dataList.add(sortBean.data);
                } else if (sortBean.data.uid.toLowerCase(Locale.getDefault()).startsWith(keyword.toLowerCase(Locale.getDefault()))) {
                    dataList.add(sortBean.data);
                }
            }
        }
        showSearchList(dataList);
    }

    /**
     * setAdapter runs on every search so the list resets to the new results; the empty view is
     * attached only when none is set.
     */
    private void showSearchList(List<QueryFollowListRes.List> dataList) {
        mListAdapter.setList(dataList);
        mListView.setAdapter(mListAdapter);
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(mActivity)
                    .setText("没有搜到相关信息"));
        }
    }

}
