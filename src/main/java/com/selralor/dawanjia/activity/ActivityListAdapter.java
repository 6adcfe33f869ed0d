/*
 * Shows each activity entry as a row with an image and a title, and opens the entry's link when
 * the row is tapped. getView inflates a row only once and reuses it through a ViewHolder kept as
 * the view's tag. bindData records the row's position so that the click handler looks up the item
 * now shown in that row.
 */
package com.selralor.dawanjia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryActivityListRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 活动列表：图片和标题，点击打开活动链接
 */
public class ActivityListAdapter extends BaseListAdapter<QueryActivityListRes.ActList> {

    public ActivityListAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and findViewById
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * Holds the row's views and also serves as the row's click listener. One holder lives as long
     * as its row view, across every position that row is reused for.
     */
    class ViewHolder implements View.OnClickListener {

        private int mPosition;
        private ImageView mImageView;
        private TextView mTitleView;

        public ViewHolder(View convertView) {
            mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
            mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            // Stored because the holder is reused across positions. onClick reads it to find the
            // item this row currently shows.
            mPosition = position;
            QueryActivityListRes.ActList item = getItem(position);
            CommonUtils.loadImage(mImageView, item.img);
            mTitleView.setText(item.title);
        }

        @Override
        public void onClick(View v) {
            QueryActivityListRes.ActList item = getItem(mPosition);
            // wanpa:// links open app screens, others open in the browser.
            CommonUtils.jumpUrl((BaseActivity) getContext(), item.title, item.url);
        }
    }
}
