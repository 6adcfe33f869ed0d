/*
 * Search overlay added on top of a BaseActivity's content: show() inflates and attaches it on
 * first use, then focuses the keyword field with the soft keyboard. A search starts both from the
 * keyboard's search action and from every text change while the panel is visible. Each new request
 * cancels the one still held in mSearchTask, so only the latest keyword's results reach the list.
 * Results are wrapped as SearchUserBean rows and given to a SearchAdapter on a PageListView with
 * paging turned off. dismiss() hides the panel and clears the keyword, while the cancel button
 * finishes the whole activity.
 */
package com.selralor.dawanjia.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldera.androidfk.task.Cancelable;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.SearchUserBean;
import com.selralor.dawanjia.model.http.SearchUserListRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchResultPanel implements View.OnClickListener {
  private BaseActivity mActivity;
  private SearchAdapter mListAdapter;
  private AutoCompleteTextView mKeywordView;
  private PageListView mListView;

  private View mView;
  /**
   * Handle of the most recent search request, kept so that a newer keyword can cancel it.
   */
  private Cancelable mSearchTask;

  public SearchResultPanel(BaseActivity activity) {
    mActivity = activity;
  }

  private void initView() {
    mView = LayoutInflater.from(mActivity).inflate(R.layout.view_search_result, null);
    // The header is passed to ViewUtils.fitSystemWindows only when the activity uses a translucent
    // status bar.
    if (mActivity.isTranslucentStatus()) {
      ViewUtils.fitSystemWindows(mView.findViewById(R.id.result_header));
    }
    // 搜索
    mKeywordView = (AutoCompleteTextView) mView.findViewById(R.id.actv_keyword);
    mKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; an empty keyword dismisses the panel instead of
        // searching, and a non-empty one shows the loading indicator that the request callback
        // dismisses.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          ViewUtils.hideSoftInput(mKeywordView);
          ActivityUtils.hideFoucs(mActivity);
          String keyword = v.getText().toString();
          if (TextUtils.isEmpty(keyword)) {
            dismiss();
          }
          else {
            mActivity.showLoading();
            requestData(keyword);
          }
        }
        // Returning false leaves the action to the default editor handling as well.
        return false;
      }
    });
    mKeywordView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // dismiss() makes the view invisible before it calls setText(null), so clearing the field
        // fails this check and starts no search.
        if (mView.getVisibility() == View.VISIBLE) {
          requestData(s.toString());
        }
      }
    });
    // 取消
    mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    // 列表
    mListView = (PageListView) mView.findViewById(R.id.lv_result);
    mListAdapter = new SearchAdapter(mActivity);
  }

  /**
   * 请求数据
   */
  private void requestData(String keyword) {
    // Cancelling the pending request stops a slower, older keyword from overwriting newer results.
    if (mSearchTask != null) {
      mSearchTask.cancel();
    }
    mSearchTask = HttpApi.searchUserList(mActivity, keyword, new HttpListener<SearchUserListRes>() {
      @Override
      public void onCompleted(SearchUserListRes res) {
        // Loading is dismissed on every completion, whether the result code reports success or an
        // error.
        mActivity.dismissLoading();
        if (res.getRetCode() == 0) {
          showList(res);
        }
        else {
          res.showToastRetMsg(mActivity);
        }
      }
    });
  }

  /**
   * 显示列表
   */
  private void showList(SearchUserListRes res) {
    // Search results arrive as one page, so load-more is switched off.
    mListView.setCanLoadMore(false);
    mListAdapter.setDataList(convertToAdapterDataList(res));
    // The adapter is attached on the first result; later results only notify it that its data
    // changed.
    if (mListView.getAdapter() == null) {
      mListView.setAdapter(mListAdapter);
    }
    else {
      mListAdapter.notifyDataSetChanged();
    }
    // The empty view is attached once and then shown by the list whenever a search returns no
    // rows.
    if (mListView.getEmptyView() == null) {
      ViewUtils.setEmptyView(mListView, new EmptyView(mActivity).setText("没有搜到相关信息"));
    }
  }

  /**
   * 转换为适配器数据列表
   */
  private List<SearchUserBean> convertToAdapterDataList(SearchUserListRes res) {
    List<SearchUserBean> dataList = new ArrayList<>();
    // Each raw result item is wrapped in a SearchUserBean; an empty result gives an empty list,
    // which brings up the empty view.
    for (SearchUserListRes.Result.List item : res.result.list) {
      dataList.add(new SearchUserBean(item));
    }
    return dataList;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_cancel) {
      mActivity.finish();
    }
  }

  /**
   * The first call inflates the panel and adds it to the activity; later calls only make it
   * visible again, and each call raises the soft keyboard.
   */
  public void show() {
    if (mView == null) {
      initView();

      // 显示
      FrameLayout.LayoutParams params = mActivity.createLayoutParams();
      mActivity.addContentView(mView, params);
    }
    mView.setVisibility(View.VISIBLE);
    ViewUtils.showSoftInput(mKeywordView);
  }

  /**
   * Must only be called after show(), since mView is null until then; the panel is hidden before
   * the text is cleared so the text watcher skips that change.
   */
  public void dismiss() {
    mView.setVisibility(View.INVISIBLE);
    mKeywordView.setText(null);
  }
}
