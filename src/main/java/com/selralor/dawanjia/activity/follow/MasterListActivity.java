/*
 * Screen listing the user's masters. One server request fills a swipeable list sorted by
 * award_num, with a footer showing the count. The adapter reports blacklist removals through its
 * Callback, which refreshes the footer and marks the result OK for the caller. Remark edits
 * started from the adapter come back here as request 802 and are patched into the list in place. A
 * -1 response shows the load-failed view, and onReload repeats the request.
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
import com.selralor.dawanjia.activity.video.VideoRecordingActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryMasterListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.AddEmptyView;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的主公列表
 */
public class MasterListActivity extends BaseActivity {

    private TouchListView mListView;
    private TextView mTotalView;
    private MasterListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("我的主公");
        mListView = (TouchListView) findViewById(R.id.listView);
        // The footer is inflated against the list but not attached, then added as a footer so the
        // count sits below all rows.
        View listFooterView = LayoutInflater.from(this).inflate(R.layout.item_master_list_for_footer, mListView, false);
        mTotalView = (TextView) listFooterView.findViewById(R.id.tv_total);
        mListView.addFooterView(listFooterView);
        // The swipe width is summed from dimension resources and gives the space revealed for a
        // row's buttons.
        int rightButtonWidth = getResources().getDimensionPixelSize(R.dimen.item_swipe_w236)
                + getResources().getDimensionPixelSize(R.dimen.item_swipe_w236);
        mListView.setTouchCallback(new TouchSwipeCallbackImpl(mListView, rightButtonWidth));
        mListAdapter = new MasterListAdapter(getActivity());
        mListAdapter.setCallback(new MasterListAdapter.Callback() {
            @Override
            public void onRemoveItemView() {
                // By the time this runs the adapter count already excludes the removed row, so the
                // footer shows the new total. RESULT_OK tells the launching screen that the data
                // changed.
                setTotalView(mListAdapter.getCount());
                setResult(RESULT_OK);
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
        HttpApi.queryMasterList(this, Session.getInstance(this).token, new HttpListener<QueryMasterListRes>() {
            @Override
            public void onCompleted(QueryMasterListRes res) {
                dismissLoading();
                // Code 0 shows the list and -1 switches to the load-failed view. Any other code
                // only shows the server message and leaves the screen as it was.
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

    private void showList(QueryMasterListRes res) {
        // The response list is sorted in place before the adapter receives it; the footer count is
        // that list's size.
        mListAdapter.setDataList(sortList(res.list));
        setTotalView(res.list.size());
        mListView.setAdapter(mListAdapter);
        // 显示空白
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new AddEmptyView(this)
                    .setText("你还没有主公")
                    .setButton("拍视频求包养", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(VideoRecordingActivity.getLaunchIntent(getActivity()));
                        }
                    }));
        }
    }

    /**
     * Sorts in descending order of award_num and returns the same list object. Collections.sort is
     * stable, so equal amounts keep their server order: 5, 20, 3, 20 becomes 20, 20, 5, 3, with
     * the two 20s in their original order.
     */
    private List<QueryMasterListRes.List> sortList(List<QueryMasterListRes.List> list) {
        Collections.sort(list, new Comparator<QueryMasterListRes.List>() {
            @Override
            public int compare(QueryMasterListRes.List lhs, QueryMasterListRes.List rhs) {
                if (lhs.award_num > rhs.award_num) {
                    return -1;
                } else if (lhs.award_num < rhs.award_num) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    private void setTotalView(int total) {
        mTotalView.setText(total + "位主公");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 802 is the request code MasterListAdapter uses to open ModifyUserRemarkActivity. Only
        // the first row with a matching uid is updated, and if none matches nothing changes.
        if (requestCode == 802 && resultCode == RESULT_OK) {
            String userid = ModifyUserRemarkActivity.getResultUserid(data);
            String remark = ModifyUserRemarkActivity.getResultRemark(data);
            int count = mListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                QueryMasterListRes.List item = mListAdapter.getItem(i);
                if (TextUtils.equals(item.uid, userid)) {
                    item.remark = remark;
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, MasterListActivity.class);
        return intent;
    }

}
