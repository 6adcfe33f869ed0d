/*
 * Shows pick-history records as rows of avatar, nickname, note and time, reusing each row view
 * through a ViewHolder stored as its tag. All text comes straight from the item, with no
 * formatting here.
 */
package com.selralor.dawanjia.activity.harem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryHaremPickHistoryListRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 后宫采摘记录
 */
public class HaremPickHistoryAdapter extends BaseListAdapter<QueryHaremPickHistoryListRes.List> {

    public HaremPickHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated without attaching to parent; the holder is kept in the tag so that recycled
        // rows reuse the looked-up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_harem_pick_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinds every time, because a recycled view still shows the previous row.
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    class ViewHolder {

        private ImageView mAvatarView;
        private TextView mNicknameView;
        private TextView mNoteView;
        private TextView mTimeView;

        public ViewHolder(View convertView) {
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mNoteView = (TextView) convertView.findViewById(R.id.tv_note);
            mTimeView = (TextView) convertView.findViewById(R.id.tv_time);
        }

        public void bindData(int position) {
            // Reads the item at this position from the adapter's data list.
            QueryHaremPickHistoryListRes.List item = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);
            // The server words the record and its time itself.
            mNoteView.setText(item.note);
            mTimeView.setText(item.time_note);
        }
    }
}
