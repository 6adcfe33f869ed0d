/*
 * Feeds BottomListWindow items to a list, one row per item, reusing recycled rows.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;

import java.util.Arrays;

/**
 * 底部列表选择框的适配器，每行显示一个 Item 的文字
 */
public class BottomListAdapter extends BaseListAdapter<BottomListWindow.Item> {

    public BottomListAdapter(Context context, BottomListWindow.Item[] datas) {
        // Arrays.asList wraps the array, so the list is fixed in size and writes to the array show
        // in it.
        super(context, Arrays.asList(datas));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given, so the text is set on every call; a recycled row still shows
        // its old item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(getItem(position).text);
        return convertView;
    }
}
