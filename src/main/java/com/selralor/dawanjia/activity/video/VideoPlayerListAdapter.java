/*
 * Adapter for the player list. It builds one full screen row per position and hands each row's
 * content to a VideoPlayerListItemViewHolder. The activity, pager, share proxy and mode given to
 * the constructor are passed to every row holder it creates. getItem wraps positions with a modulo
 * over the real data size, so a position past the end maps back to an earlier item.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldera.androidfk.info.DeviceInfo;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;

import java.util.List;

public class VideoPlayerListAdapter extends BaseListAdapter<ShortVideoBean> {

    private BaseActivity mActivity;
    private ViewPager mViewPager;
    private UShareProxy mShareProxy;
    private int mMode;

    public VideoPlayerListAdapter(Context context, List<ShortVideoBean> datalist, BaseActivity activity, ViewPager viewPager, UShareProxy shareProxy, int mode) {
        super(context, datalist);

        mActivity = activity;
        mViewPager = viewPager;
        mShareProxy = shareProxy;
        mMode = mode;
    }

    /**
     * The size of the actual data, or 0 when there is no list; getCount leaves the count to the
     * base adapter.
     */
    public int getTrueCount() {
        return getDataList() == null ? 0 : getDataList().size();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ShortVideoBean getItem(int position) {
        // With 5 videos, position 7 maps to 7 % 5 = 2, the third video.
        int truePosition = position % getTrueCount();
        return getDataList().get(truePosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_video_player_list_1_5, parent, false);

            DeviceInfo deviceInfo = App.getApp(getContext()).mDeviceInfo;
            // Each new row takes the full screen width and height from DeviceInfo, so one row
            // fills the display.
            convertView.getLayoutParams().width = deviceInfo.getScreenWidth();
            convertView.getLayoutParams().height = deviceInfo.getScreenHeight();

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    class ViewHolder {

        private VideoPlayerListItemViewHolder mItemView;

        public ViewHolder(View convertView) {
            // The holder takes all the constructor's collaborators, so every row shares the same
            // activity, pager, share proxy and mode.
            mItemView = new VideoPlayerListItemViewHolder(convertView, mActivity, mViewPager, mShareProxy, mMode);
        }

        public void bindData(int position) {
            ShortVideoBean item = getItem(position);
            mItemView.bindData(item);
        }

        /**
         * Gives code that holds this ViewHolder, for example through the view's tag, access to the
         * row's item holder.
         */
        public VideoPlayerListItemViewHolder getView() {
            return mItemView;
        }
    }
}
