/*
 * A bottom popup lists guardian props in a horizontal list, with item width set so three fit
 * across the screen. Each show re-queries the list from the server with the session token. The
 * adapter is given status 1 while waiting, then 2 with the new props on a zero return code, and 3
 * otherwise. The adapter's reload action repeats that request. A buy tap in the adapter is passed
 * on to this window's callback, and cancel dismisses the popup.
 */
package com.selralor.dawanjia.activity.harem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListRes;
import com.selralor.dawanjia.view.BottomPopupWindow;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

public class HaremBuyGuardianWindow extends BottomPopupWindow implements View.OnClickListener {

    private CustomRecyclerView mListView;
    private HaremBuyGuardianAdapter mListAdapter;

    /**
     * Only setBuyGuardianList writes this. Responses from requestDataList update the adapter but
     * not this field.
     */
    private QueryBuyGuardianListRes mQueryBuyGuardianListRes;
    private Callback mCallback;

    public HaremBuyGuardianWindow(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_harem_guardian, null);
        setContentView(contentView);

        mListView = (CustomRecyclerView) findViewById(R.id.listView);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 0, mListView.getHorizontalSpacing()));

        mListAdapter = new HaremBuyGuardianAdapter(getContext());

        ViewGroup listParentView = (ViewGroup) findViewById(R.id.listParentView);
        // Usable width is the screen width less the parent's horizontal padding, e.g. 1080 px with
        // 30 px on each side leaves 1020.
        int listWidth = App.getApp(getContext()).mDeviceInfo.getScreenWidth() - listParentView.getPaddingLeft() -listParentView.getPaddingRight();
        // One spacing is subtracted and the rest split in three with integer division. With
        // spacing 20, (1020 - 20) / 3 gives 333 px per item.
        int mWidth = (listWidth - mListView.getHorizontalSpacing()) / 3;
        mListAdapter.setItemWidth(mWidth);

        mListAdapter.setCallback(new HaremBuyGuardianAdapter.Callback() {
            @Override
            public void onBuyClick(QueryBuyGuardianListRes.Prop item) {
                if (mCallback != null) {
                    mCallback.onBuyClick(item);
                }
            }

            @Override
            public void onReload() {
                requestDataList();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setBuyGuardianList(QueryBuyGuardianListRes res) {
        mQueryBuyGuardianListRes = res;
        // Besides loading the props, this is where the adapter is attached to the list view.
        mListAdapter.setDataList(res.props);
        mListView.setAdapter(mListAdapter);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public QueryBuyGuardianListRes getQueryBuyGuardianListRes() {
        return mQueryBuyGuardianListRes;
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        // Called after super.show, so the request starts once the popup is up; every show
        // refetches.
        requestDataList();
    }

    private void requestDataList() {
        // Status is set and notified before the request, so the adapter redraws in its waiting
        // state at once.
        mListAdapter.setStatus(1);
        mListAdapter.notifyDataSetChanged();

        HttpApi.queryBuyGuardianList(getContext(), Session.getInstance(getContext()).token,
                new HttpListener<QueryBuyGuardianListRes>() {
                    @Override
                    public void onCompleted(QueryBuyGuardianListRes res) {
                        // Any nonzero code keeps the adapter's previous props and only switches
                        // the status to 3.
                        if (res.getRetCode() == 0) {
                            mListAdapter.setDataList(res.props);
                            mListAdapter.setStatus(2);
                        } else {
                            mListAdapter.setStatus(3);
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                });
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

    public interface Callback {
        void onBuyClick(QueryBuyGuardianListRes.Prop entry);
    }
}
