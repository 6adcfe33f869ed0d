/*
 * Shows the user's blacklist, fetched with the session token, with a footer that shows the entry
 * count. TouchSwipeCallbackImpl lets rows be swiped open by a width taken from a dimension
 * resource, but only where the adapter's canSwipe allows it. When the adapter removes a row, its
 * callback updates the footer from getTrueCount. onCreate shows the loading view and sends the
 * request, and onReload repeats it from the load-failed page.
 */
package com.selralor.dawanjia.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryBlackListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;
import com.selralor.dawanjia.widget.TouchSwipeInterceptor;

public class BlackListActivity extends BaseActivity {

    private TouchListView mListView;
    private BlackListAdapter mListAdapter;
    /**
     * Footer label holding the count, refreshed both on load and after a row is removed.
     */
    private TextView mTotalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("黑名单");
        mListView = (TouchListView) findViewById(R.id.listView);

        // The footer is added here, before showList calls setAdapter.
        View listFooterView = LayoutInflater.from(this)
                .inflate(R.layout.item_black_list_for_footer, mListView, false);
        mTotalView = (TextView)listFooterView.findViewById(R.id.tv_total);
        mListView.addFooterView(listFooterView);

        // The swipe reveal width is read in pixels from the dimension resource.
        int rightOutWidth = getResources().getDimensionPixelSize(R.dimen.item_swipe_w236);
        TouchSwipeCallbackImpl swipeListViewTouchCallback =
                new TouchSwipeCallbackImpl(mListView, rightOutWidth);
        swipeListViewTouchCallback.setSwipeInterceptor(new TouchSwipeInterceptor() {
            @Override
            public boolean onIntercept(int position) {
                // 适配器不允许滑动的位置拦截滑动
                return !mListAdapter.canSwipe(position - mListView.getHeaderViewsCount());
            }
        });
        mListView.setTouchCallback(swipeListViewTouchCallback);

        // The interceptor reads mListAdapter only when a touch happens, so creating the adapter
        // after the interceptor is set up still works.
        mListAdapter = new BlackListAdapter(getActivity());
        mListAdapter.setCallback(new BlackListAdapter.Callback() {
            @Override
            public void onRemoveItemView() {
                // After a removal, the count comes from the adapter's getTrueCount rather than
                // from the original response size.
                setTotalView(mListAdapter.getTrueCount());
            }
        });

    }

    private void initData() {
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryBlackList(
                this,
                Session.getInstance(this).token,
                new HttpListener<QueryBlackListRes>() {
                    @Override
                    public void onCompleted(QueryBlackListRes res) {
                        dismissLoading();
                        if (res.getRetCode() == 0) {
                            showList(res);
                        } else if (res.getRetCode() == -1) {
                            showLoadFailed();
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }

    private void showList(QueryBlackListRes res) {
        mListAdapter.setList(res.list);
        // The footer count is taken from the response size at load time, and the adapter is set
        // again on each successful load.
        setTotalView(res.list.size());
        mListView.setAdapter(mListAdapter);
        // The empty view is attached only once; later loads keep the existing one.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this)
                    .setText("你没有拉黑任何人"));
        }
    }

    private void setTotalView(int count) {
        // For example, a count of 3 shows "3个黑名单".
        mTotalView.setText(count + "个黑名单");
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        return intent;
    }
}
