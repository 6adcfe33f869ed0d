/*
 * Shows device videos as a grid of thumbnails with single selection. Each bind starts a background
 * task that builds a square micro thumbnail for the item's file, and sets it only if the holder
 * still shows that position. The selection lives in two adapter fields shared by all holders: the
 * checked view mSelectedCheckBox and the chosen VideoBean mSelectedItem. A tap unchecks the
 * previously checked view, toggles its own view, and records or clears the selection. The activity
 * reads the selection through hasSelectedItem and getSelectedItem.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldera.androidfk.task.SimpleTask;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseRecyclerAdapter;
import com.selralor.dawanjia.model.bean.VideoBean;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.widget.CheckedImageView;

public class UploadLocalVideoListAdapter extends BaseRecyclerAdapter<VideoBean> {

    /**
     * Non-null exactly while some row is checked, which hasSelectedItem relies on; mSelectedItem
     * is not reset when a row is unchecked.
     */
    private CheckedImageView mSelectedCheckBox;
    private VideoBean mSelectedItem;

    public UploadLocalVideoListAdapter(Context context) {
        super(context);
    }

    public boolean hasSelectedItem() {
        return mSelectedCheckBox != null;
    }

    public VideoBean getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_upload_local_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView mImageView;
        private CheckedImageView mCheckBox;

        public MyViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mCheckBox = (CheckedImageView) itemView.findViewById(R.id.checkbox);

            itemView.setOnClickListener(this);
        }

        public void bindData(int position) {
            VideoBean item = getItem(position);

            new SimpleTask<String, Bitmap>() {

                @Override
                public Bitmap onBackgroundThread(String[] params) {
                    String filePath = params[0];

                    int screenWidth = App.getApp(getContext()).mDeviceInfo.getScreenWidth();
                    // On a 1080 pixel wide screen this asks for a 270 by 270 thumbnail, one grid
                    // column.
                    int width = screenWidth / 4;
                    int height = width;
                    return  BitmapUtils.getVideoThumbnail(filePath, width, height, MediaStore.Video.Thumbnails.MICRO_KIND);
                }

                @Override
                public void onUiThread(Bitmap result) {
                    // The row may show another position by the time its thumbnail is ready.
                    if (getAdapterPosition() == position) {
                        mImageView.setImageBitmap(result);
                    }
                }

            }.execute(item.filePath);

            // The check follows the selected item, not the recycled view.
            boolean selected = hasSelectedItem() && item == mSelectedItem;
            // Setting the checkbox on every bind clears a check that a recycled view carried over
            // from another item.
            mCheckBox.setChecked(selected);
            if (selected) {
                // Points the shared field at this view, so a later tap on another row can uncheck
                // it.
                mSelectedCheckBox = mCheckBox;
            }
        }

        @Override
        public void onClick(View v) {
            // The checkbox is left alone when the same row is tapped again, so the toggle below
            // can uncheck it.
            if (mSelectedCheckBox != null && mSelectedCheckBox != mCheckBox) {
                mSelectedCheckBox.setChecked(false);
            }

            mCheckBox.toggle();
            if (mCheckBox.isChecked()) {
                mSelectedCheckBox = mCheckBox;
                // Read through getAdapterPosition at tap time, so the item matches the row's
                // current binding.
                mSelectedItem = getItem(getAdapterPosition());
            } else {
                mSelectedCheckBox = null;
            }
        }
    }
}
