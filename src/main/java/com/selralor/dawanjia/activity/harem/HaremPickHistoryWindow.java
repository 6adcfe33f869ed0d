/*
 * A bottom popup shows a ranking of harem picks: up to three top entries with avatar and count,
 * then a full list below. Each show puts the load layout in its loading state and queries the
 * server. Return code 0 fills the views. Code -1 shows the load-failed state, whose reload repeats
 * the query, and other codes show the server message as a toast. The load layout's callback hides
 * the list while loading or failed and shows it again afterwards.
 */
package com.selralor.dawanjia.activity.harem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryHaremPickHistoryListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.BottomPopupWindow;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.view.LoadFrameLayout;

public class HaremPickHistoryWindow extends BottomPopupWindow implements View.OnClickListener {

    private LoadFrameLayout mLoadLayout;
    private ListView mListView;
    private HaremPickHistoryAdapter mListAdapter;

    /**
     * The three arrays are index-aligned: slot i uses the layout, avatar and count views of the
     * same index.
     */
    private ImageView[] mTopAvatarViews;
    private ViewGroup [] mTopLayouts;
    private TextView [] mTopNumViews;

    public HaremPickHistoryWindow(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_harem_pick_history, null);
        setContentView(contentView);

        mTopLayouts = new ViewGroup[] {
                (ViewGroup) findViewById(R.id.top1_layout),
                (ViewGroup) findViewById(R.id.top2_layout),
                (ViewGroup) findViewById(R.id.top3_layout)
        };

        mTopAvatarViews = new ImageView [] {
                (ImageView) findViewById(R.id.top1_avatar),
                (ImageView) findViewById(R.id.top2_avatar),
                (ImageView) findViewById(R.id.top3_avatar)
        };

        mTopNumViews = new  TextView[] {
                (TextView) findViewById(R.id.top1_num),
                (TextView) findViewById(R.id.top2_num),
                (TextView) findViewById(R.id.top3_num)
        };

        mLoadLayout = (LoadFrameLayout) findViewById(R.id.loadLayout);

        mListView = (ListView) findViewById(R.id.listView);
        // A blank footer is added once, before any adapter is set, which older Android versions
        // require for addFooterView.
        mListView.addFooterView(new View(getContext()));
        mLoadLayout.setCallback(new LoadFrameLayout.Callback() {
            @Override
            public void onShowLoading() {
                mListView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShowLoadFailed() {
                mListView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDismissLoading() {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismissLoadFailed() {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReload() {
                initData();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        // Runs after super.show, and each opening reloads from the server.
        initData();
    }

    private void initData() {
        mLoadLayout.showLoading();
        requestData();
    }

    private void requestData() {
        HttpApi.queryHaremPickHistoryList(getContext(),
                new HttpListener<QueryHaremPickHistoryListRes>() {
            @Override
            public void onCompleted(QueryHaremPickHistoryListRes res) {
                // Loading is dismissed for every response before the return code is examined.
                mLoadLayout.dismissLoading();
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    mLoadLayout.showLoadFailed();
                } else {
                    // For codes other than 0 and -1, no failed state is shown and the list keeps
                    // its previous contents.
                    res.showToastRetMsg(getContext());
                }
            }
        });
    }

    private void showList(QueryHaremPickHistoryListRes res) {
        // Loops over the three slots. A response with fewer top entries hides the unused slots,
        // e.g. two entries leave index 2 gone, and entries past the third are ignored.
        int topCount = mTopAvatarViews.length;
        for (int i = 0; i < topCount; i++) {
            if (res.top3.size() > i) {
                mTopLayouts[i].setVisibility(View.VISIBLE);
                mTopAvatarViews[i].setVisibility(View.VISIBLE);
                mTopNumViews[i].setVisibility(View.VISIBLE);
                final QueryHaremPickHistoryListRes.Top3 item = res.top3.get(i);
                CommonUtils.loadAvatarImage(mTopAvatarViews[i], item.avatar);
                // The listener captures this slot's item, so each successful load replaces it with
                // the new entry's uid.
                mTopAvatarViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the user page is started.
                        dismiss();
                        getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), item.uid));
                    }
                });
                mTopNumViews[i].setText(displayNum(item.num));
            } else {
                mTopLayouts[i].setVisibility(View.GONE);
                mTopAvatarViews[i].setVisibility(View.GONE);
                mTopNumViews[i].setVisibility(View.GONE);
            }
        }

        // A new adapter is built on every successful load rather than updating the old one.
        mListAdapter = new HaremPickHistoryAdapter(getContext());
        mListAdapter.setDataList(res.list);
        mListView.setAdapter(mListAdapter);
        // The empty view is attached only on the first load; later loads keep it.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }

    /**
     * Counts up to 999 print as they are. Larger ones are divided by 1000, formatted to at most
     * one decimal and suffixed with k, e.g. 1500 becomes 1.5 before formatting.
     */
    private static String displayNum(long num) {
        if (num <= 999) {
            return String.valueOf(num);
        } else {
            return FormatUtils.formatDoubleForMaxScale((double) num / (double) 1000, 1) + "k";
        }
    }
}
