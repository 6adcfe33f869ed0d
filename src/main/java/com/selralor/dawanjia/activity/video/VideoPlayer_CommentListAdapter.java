/*
 * Shows video comments as rows of avatar, nickname, content and time, reusing each row through a
 * ViewHolder stored as its tag. A comment whose time is null is labelled with a fixed "just now"
 * text; otherwise CommonUtils.displayDate formats the time, given one pattern with the date and
 * one with the hour only.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryCommentPageListRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 视频评论列表
 */
public class VideoPlayer_CommentListAdapter extends BaseListAdapter<QueryCommentPageListRes.Comment> {

    public VideoPlayer_CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated without attaching to parent; the holder lives in the tag so reused rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_player_comment_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binds every time, because a recycled row still shows the previous comment.
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    class ViewHolder {

        private ImageView mAvatarView;
        private TextView mNicknameView;
        private TextView mContentView;
        private TextView mTimeView;

        public ViewHolder(View convertView) {
            mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            mContentView = (TextView) convertView.findViewById(R.id.tv_content);
            mTimeView = (TextView) convertView.findViewById(R.id.tv_time);
        }

        public void bindData(int position) {
            // Reads the comment at this position from the adapter's data list.
            QueryCommentPageListRes.Comment item = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNicknameView.setText(item.nickname);
            mContentView.setText(item.content);
            // A comment added locally by the window has no time yet.
            mTimeView.setText(item.time == null ? "刚刚" : CommonUtils.displayDate(item.time, "MM-dd HH:mm", "HH:mm"));
        }
    }
}
