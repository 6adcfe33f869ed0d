/*
 * A frame layout that inflates a grid once, owns one EntryAdapter for it, and runs the tapped
 * PlusEntry's callback on a tap. setDataList hands the list to that adapter and refreshes the
 * grid, so entries can be replaced at any time without rebuilding the view.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;

import java.util.List;

/**
 * 加号面板：以网格显示 PlusEntry，点击一项时调用它的回调。
 */
public class PlusPickerView extends FrameLayout implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private EntryAdapter mAdapter;

    public PlusPickerView(Context context) {
        super(context);
        initView();
    }

    public PlusPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with this as parent for layout params but attached by hand, so the grid becomes
        // a child of this frame and findViewById below can find it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_plus_picker, this, false);
        addView(view);

        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(this);
        mAdapter = new EntryAdapter(getContext());
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Refreshes the grid right after swapping the list, so callers need no separate notify.
     */
    public void setDataList(List<PlusEntry> dataList) {
        mAdapter.setDataList(dataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlusEntry entry = mAdapter.getItem(position);
        // Entries without a callback are shown but do nothing when tapped.
        if (entry.callback != null) {
            entry.callback.onClick();
        }
    }

    private static class EntryAdapter extends BaseListAdapter<PlusEntry> {

        EntryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new cells are inflated; reused cells have icon and name overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_plus_picker_item, parent, false);
            }
            PlusEntry entry = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(entry.iconResId);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.text);
            return convertView;
        }
    }
}
