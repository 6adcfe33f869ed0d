/*
 * Bottom sheet that lists choices plus a cancel button. setData builds an adapter over an Item
 * array and keeps that array. The array lets a clicked position map back to its Item. Both an item
 * click and cancel start the dismiss and then notify the callback.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selralor.dawanjia.R;

/**
 * 底部弹出的列表选择框
 *
 */
public class BottomListWindow extends BottomPopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListView;
    private Item[] mDatas;
    private BottomListAdapter mListAdapter;

    private Callback mCallback;


    public BottomListWindow(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_bottom_list, null);
        // No setContentAnimations call here, so the slide animations loaded by the base
        // constructor apply.
        setContentView(view);

        // 列表
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // 取消按钮
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setData(Item[] datas) {
        // Each call replaces the adapter. mDatas and the adapter share one array, so click
        // positions index both alike.
        this.mDatas = datas;
        mListAdapter = new BottomListAdapter(getContext(), mDatas);
        mListView.setAdapter(mListAdapter);
    }

    public void setData(String[] datas) {
        // Wraps each string as an Item whose value equals its text; a null array throws
        // NullPointerException at datas.length.
        Item[] items = new Item[datas.length];
        for (int i = 0, count = datas.length; i < count; i++) {
            items[i] = new Item(datas[i]);
        }
        setData(items);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    ///////////////////////////////////////////////////////////////////////////
    // listener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the list inflated in init are handled.
        switch (parent.getId()) {
            case R.id.listView:
                // dismiss only starts the exit animation, so the callback runs while the window is
                // still on screen.
                dismiss();
                if (mCallback != null) {
                    // An item click is reported only through this callback; cancel uses
                    // onCancelClick.
                    mCallback.onItemClick(position, mDatas[position]);
                }
                break;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancelClick();
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////
    public static class Item {
        public String text;
        public Object value;

        public Item(String text) {
            // A single-argument Item uses its text as its value too.
            this(text, text);
        }

        public Item(String text, Object value) {
            this.text = text;
            this.value = value;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public interface Callback {
        void onItemClick(int position, Item item);
        void onCancelClick();
    }
}
