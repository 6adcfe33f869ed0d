/*
 * A bottom popup that lays share Items out in a grid and passes the tapped item to a Callback. Its
 * content is inflated in the constructor. setDataList must run before the grid is tapped, because
 * onItemClick reads from the adapter that call creates. An item tap and the cancel button both
 * dismiss the window.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selralor.dawanjia.R;

import java.util.List;

/**
 * 底部弹出的分享面板
 */
public class ShareWindow extends BottomPopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView mGridView;
    private ShareAdapter mAdapter;

    private Callback mCallback;

    public ShareWindow(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_share, null);
        setContentView(view);

        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Each call builds a fresh ShareAdapter over the given list rather than updating the previous
     * one.
     */
    public void setDataList(List<ShareAdapter.Item> dataList) {
        mAdapter = new ShareAdapter(getContext(), dataList);
        mGridView.setAdapter(mAdapter);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window closes before the callback and closes even when none is set; position and
        // item refer to the list given to setDataList.
        dismiss();
        if (mCallback != null) {
            mCallback.onItemClick(position, mAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    public interface Callback {
        void onItemClick(int position, ShareAdapter.Item data);
    }
}
