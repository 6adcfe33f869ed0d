/*
 * Binds a list of share Items into grid cells, each showing an icon resource and a text label from
 * item_share. Item also carries the target platform so a click handler can tell sharing targets
 * from other actions. The adapter itself never reads that field.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 分享面板的适配器，每格显示一个图标和文字
 */
public class ShareAdapter extends BaseListAdapter<ShareAdapter.Item> {

    public ShareAdapter(Context context, List<Item> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated; recycled ones are reused, and both paths overwrite icon and
        // text below, so no stale content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_share, parent, false);
        }
        Item item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(item.text);
        return convertView;
    }

    public static class Item {
        public int icon;
        public String text;
        /**
         * 分享平台；为 null 时表示复制链接、举报、删除等其他操作
         */
        public SHARE_MEDIA share_media;

        public Item(int icon, String text, SHARE_MEDIA share_media) {
            this.icon = icon;
            this.text = text;
            this.share_media = share_media;
        }
    }
}
