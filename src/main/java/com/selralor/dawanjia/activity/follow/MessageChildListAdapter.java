/*
 * Shows a list of messages in one of three row layouts, picked per item: image, link or plain.
 * getItemViewType decides the layout from whether message_img or message_url is set, and getView
 * reuses or inflates the matching row and binds it through a per-type holder kept in the view's
 * tag. Link and image rows remember the position they were last bound to, so a tap opens that
 * message's url through openLink, using the hosting activity. Plain rows are display-only.
 */
package com.selralor.dawanjia.activity.follow;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryMessageChildPageListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FormatUtils;

public class MessageChildListAdapter extends BaseListAdapter<QueryMessageChildPageListRes.Message> {
    /**
     * These constants double as view-type indexes, so they must stay within 0 to
     * getViewTypeCount()-1; ListView keeps one recycle pool per type and relies on that range.
     */
    private static final int VIEW_TYPE_LINK = 0;
    private static final int VIEW_TYPE_IMAGE = 1;
    private static final int VIEW_TYPE_SIMPLE = 2;
    public MessageChildListAdapter(BaseActivity context) {
        super(context);
    }
    
    /**
     * The constructor only accepts a BaseActivity, and this cast relies on getContext returning
     * that same object; openLink needs it to start the jump.
     */
    public BaseActivity getActivity(){
        return (BaseActivity) getContext();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct VIEW_TYPE_* values getItemViewType can return; change
        // both together.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The image check runs first, so a message with both message_img and message_url set uses
        // the image layout, and a tap still opens its url. Only when both are null or empty does
        // the row fall back to the plain layout.
        QueryMessageChildPageListRes.Message message = getItem(position);
        if (!TextUtils.isEmpty(message.message_img)) {
            return VIEW_TYPE_IMAGE;
        }
        if (!TextUtils.isEmpty(message.message_url)) {
            return VIEW_TYPE_LINK;
        }
        return VIEW_TYPE_SIMPLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes back a convertView built earlier for the same view type, so each
        // branch can cast the existing tag to its own holder class; the tag is set once, at
        // inflation.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LINK: {
                LinkViewHolder holder;
                if (convertView == null) {
                    // attachToRoot is false so the row takes the parent's layout params while
                    // ListView itself adds the view.
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_message_child_list_for_link, parent, false);
                    holder = new LinkViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LinkViewHolder) convertView.getTag();
                }
                holder.bindData(position);
                break;
            }
            case VIEW_TYPE_IMAGE: {
                ImageViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_message_child_list_for_image, parent, false);
                    holder = new ImageViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageViewHolder) convertView.getTag();
                }
                holder.bindData(position);
                break;
            }
            case VIEW_TYPE_SIMPLE: {
                SimpleViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_message_child_list_for_simple, parent, false);
                    holder = new SimpleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SimpleViewHolder) convertView.getTag();
                }
                holder.bindData(position);
                break;
            }

        }
        return convertView;
    }

    /**
     * No click listener is attached here, so messages with neither image nor url do nothing when
     * tapped.
     */
    class SimpleViewHolder {
        private TextView mDateView;
        private TextView mTitleView;
        private TextView mContentView;

        public SimpleViewHolder(View convertView) {
            mDateView = (TextView) convertView.findViewById(R.id.tv_date);
            mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
            mContentView = (TextView) convertView.findViewById(R.id.tv_content);
        }

        public void bindData(int position) {
            QueryMessageChildPageListRes.Message message = getItem(position);
            mDateView.setText(FormatUtils.formatDate(message.time, "yyyy年MM月dd日 HH:mm"));
            mTitleView.setText(message.title);
            mContentView.setText(message.summary);
        }
    }

    class LinkViewHolder implements View.OnClickListener {
        private TextView mDateView;
        private TextView mTitleView;
        private TextView mContentView;
        /**
         * Position of the message most recently bound to this recycled row; onClick reads it so a
         * tap opens the message now on screen, not the one the view was first built for.
         */
        private int mPosition;
        
        public LinkViewHolder(View convertView) {
            mDateView = (TextView) convertView.findViewById(R.id.tv_date);
            mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
            mContentView = (TextView) convertView.findViewById(R.id.tv_content);
            // The listener is attached once per inflated view; later rebinds only update
            // mPosition.
            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            QueryMessageChildPageListRes.Message message = getItem(position);
            mDateView.setText(FormatUtils.formatDate(message.time, "yyyy年MM月dd日 HH:mm"));
            mTitleView.setText(message.title);
            mContentView.setText(message.summary);
        }

        @Override
        public void onClick(View v) {
            // getItem uses the stored position, so the click resolves against the list's contents
            // at tap time.
            QueryMessageChildPageListRes.Message message = getItem(mPosition);
            openLink(message);
        }
    }

    class ImageViewHolder implements View.OnClickListener {
        private TextView mDateView;
        private TextView mTitleView;
        private TextView mContentView;
        private ImageView mImageView;
        private int mPosition;

        public ImageViewHolder(View convertView) {
            mDateView = (TextView) convertView.findViewById(R.id.tv_date);
            mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
            mContentView = (TextView) convertView.findViewById(R.id.tv_content);
            mImageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            QueryMessageChildPageListRes.Message message = getItem(position);
            mDateView.setText(FormatUtils.formatDate(message.time, "yyyy年MM月dd日 HH:mm"));
            mTitleView.setText(message.title);
            mContentView.setText(message.summary);
            // The image is loaded only in this holder, because getItemViewType sends a row here
            // only when message_img is non-empty.
            CommonUtils.loadImage(mImageView, message.message_img);
        }

        @Override
        public void onClick(View v) {
            QueryMessageChildPageListRes.Message message = getItem(mPosition);
            openLink(message);
        }
    }

    /**
     * Shared by link and image rows: it hands the message title and message_url to
     * CommonUtils.jumpUrl, with the hosting activity as the context.
     */
    private void openLink(QueryMessageChildPageListRes.Message message) {
        String title = message.title;
        String url = message.message_url;
        CommonUtils.jumpUrl(getActivity(), title, url);
    }
}
