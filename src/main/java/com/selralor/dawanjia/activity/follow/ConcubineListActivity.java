/*
 * Lists the signed-in user's concubines, with a count footer, swipe actions on each row, and an
 * empty view that links to adding one. initView builds the list, the footer, the swipe handling
 * and the adapter. initData shows loading and fetches the list with the session token, and the
 * response fills the adapter, shows the load-failed screen, or toasts the server message. A
 * dismissal updates the footer count and sets RESULT_OK, and a returned remark edit updates the
 * matching row in place.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.harem.HaremAddActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryConcubineListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.AddEmptyView;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;
import com.selralor.dawanjia.widget.TouchSwipeInterceptor;

/**
 * 我的妃子列表
 */
public class ConcubineListActivity extends BaseActivity {

    private TouchListView mListView;
    private TextView mTotalView;
    private ConcubineListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concubine_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("我的妃子");
        mListView = (TouchListView) findViewById(R.id.listView);
        View listFooterView = LayoutInflater.from(this).inflate(R.layout.item_master_list_for_footer, mListView, false);
        mTotalView = (TextView) listFooterView.findViewById(R.id.tv_total);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(listFooterView);
        // 备注、遣散两个按钮的宽度
        int rightButtonWidth = getResources().getDimensionPixelSize(R.dimen.item_swipe_w236)
                + getResources().getDimensionPixelSize(R.dimen.item_swipe_w236);
        // The callback needs the total width of the hidden buttons to know how far a row can
        // slide.
        TouchSwipeCallbackImpl swipeCallback = new TouchSwipeCallbackImpl(mListView, rightButtonWidth);
        // 特殊妃子不是真实用户，不能备注或遣散
        swipeCallback.setSwipeInterceptor(new TouchSwipeInterceptor() {
            @Override
            public boolean onIntercept(int position) {
                return CommonUtils.isSpecialHarem(mListAdapter.getItem(position));
            }
        });
        mListView.setTouchCallback(swipeCallback);
        // Created before any data arrives, because the swipe interceptor and the result handler
        // both read from it.
        mListAdapter = new ConcubineListAdapter(getActivity());
        // A dismissed concubine changes the counts the caller shows, so it gets RESULT_OK.
        mListAdapter.setCallback(new ConcubineListAdapter.Callback() {
            @Override
            public void onRemoveItemView() {
                // getCount after the removal gives the new total. For example, 3 rows minus one
                // shows 2.
                setTotalView(mListAdapter.getCount());
                setResult(RESULT_OK);
            }
        });
    }

    private void initData() {
        // onReload also uses this path, so a retry shows the loading state again.
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryConcubineList(this, Session.getInstance(this).token, new HttpListener<QueryConcubineListRes>() {
            @Override
            public void onCompleted(QueryConcubineListRes res) {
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

    private void showList(QueryConcubineListRes res) {
        // Each successful load replaces the adapter's data and sets the adapter on the list again.
        mListAdapter.setDataList(res.list);
        setTotalView(res.list.size());
        mListView.setAdapter(mListAdapter);
        // 显示空白
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new AddEmptyView(this)
                    .setText("你还没有妃子")
                    .setButton("去纳妃", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(HaremAddActivity.getLaunchIntent(getActivity()));
                        }
                    }));
        }
    }

    private void setTotalView(int total) {
        // For example, 5 shows "5位妃子".
        mTotalView.setText(total + "位妃子");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 805 is the request code ConcubineListAdapter uses for the remark screen.
        if (requestCode == 805 && resultCode == RESULT_OK) {
            String userid = ModifyUserRemarkActivity.getResultUserid(data);
            String remark = ModifyUserRemarkActivity.getResultRemark(data);
            int count = mListAdapter.getCount();
            // Scans the rows in order by uid. Only the first match is updated, and the list is
            // redrawn once.
            for (int i = 0; i < count; i++) {
                QueryConcubineListRes.List item = mListAdapter.getItem(i);
                if (TextUtils.equals(item.uid, userid)) {
                    item.remark = remark;
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Takes no extras. A caller that starts this screen for a result gets RESULT_OK after a
     * dismissal.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ConcubineListActivity.class);
        return intent;
    }

}
