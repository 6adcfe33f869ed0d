/*
 * Feeds a RecyclerView with recent images, each wrapped in an Item that holds its own checked
 * flag, so checks survive view recycling. Binding loads a thumbnail on a background SimpleTask and
 * tags the ImageView with the Item, so a late result for a recycled view is dropped. Check box
 * changes are written back into the Item and forwarded to the Callback, and getCheckedList
 * collects the checked images. A partial rebind with payload 1 clears a check box without
 * reloading the thumbnail.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.weldera.androidfk.task.SimpleTask;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.chat.ChatPickerFromAlbumAdapter;
import com.selralor.dawanjia.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天图片面板里最近图片的横向列表。选中状态存在 Item 上，不随 View 复用丢失。
 * A change notified with payload 1 unchecks that item (ImagePicker.reset).
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 缩略图解码的目标边长（dp）
     */
    private static final int THUMBNAIL_SIZE_DP = 100;

    private Context mContext;
    private List<Item> mDataList = new ArrayList<>();
    private Callback mCallback;

    public ImagePickerAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the list; every image starts unchecked. A null list gives an empty strip.
     */
    public void setDataList(List<ImageBean> imageBeanList) {
        // Earlier Items and their checked flags are discarded, but the list object is kept, so a
        // list obtained from getDataList sees the new contents.
        mDataList.clear();
        if (imageBeanList != null) {
            for (ImageBean imageBean : imageBeanList) {
                mDataList.add(new Item(imageBean));
            }
        }
        notifyDataSetChanged();
    }

    public List<Item> getDataList() {
        return mDataList;
    }

    public Item getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * In list order, not in the order of checking.
     */
    public List<ImageBean> getCheckedList() {
        // Builds a new list on every call, so changing it does not affect the adapter.
        List<ImageBean> checkedList = new ArrayList<>();
        for (Item item : mDataList) {
            if (item.isChecked) {
                checkedList.add(item.imageBean);
            }
        }
        return checkedList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_image_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // setChecked(false) fires onCheckedChanged when the box was checked, which clears the Item
        // flag and notifies the callback. Any other payload falls back to a full bind through the
        // two-argument overload.
        if (payloads.contains(Integer.valueOf(1))) {
            // Only the check box changes; the thumbnail stays.
            ((MyViewHolder) holder).mCheckBox.setChecked(false);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private ImageView mImageView;
        private CheckBox mCheckBox;
        /**
         * The position captured at bind time; the check listener uses it to find the Item, so it
         * must be updated before anything can fire the listener.
         */
        private int mPosition;

        MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            mCheckBox.setOnCheckedChangeListener(this);
        }

        void bindData(int position) {
            // Set before setChecked, which writes back to the item at mPosition.
            mPosition = position;
            final Item item = getItem(position);

            // Cleared first so a recycled view does not show the previous image while the new
            // thumbnail loads.
            mImageView.setImageBitmap(null);
            mImageView.setTag(item);
            // Decode size in pixels: 100dp at density 3 is 300, used for both width and height.
            final int size = (int) (THUMBNAIL_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
            new SimpleTask<String, Bitmap>() {
                @Override
                public Bitmap onBackgroundThread(String... params) {
                    return ChatPickerFromAlbumAdapter.getThumbnailBitmap(params[0], size, size);
                }

                @Override
                public void onUiThread(Bitmap result) {
                    // The holder may show another item by now.
                    if (mImageView.getTag() == item) {
                        mImageView.setImageBitmap(result);
                    }
                }
            }.execute(item.imageBean.filePath);

            // Runs last, after mPosition is set, because a change here fires onCheckedChanged; a
            // recycled box that flips during binding also reaches the callback.
            mCheckBox.setChecked(item.isChecked);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reached by user taps and by setChecked calls from binding or the payload path alike.
            getItem(mPosition).isChecked = isChecked;
            if (mCallback != null) {
                mCallback.onItemChecked(mPosition, isChecked);
            }
        }
    }

    /**
     * isChecked starts false, so every image is unchecked when the list is set.
     */
    public static class Item {
        public ImageBean imageBean;
        public boolean isChecked;

        public Item(ImageBean imageBean) {
            this.imageBean = imageBean;
        }
    }

    public interface Callback {
        void onItemChecked(int position, boolean isChecked);
    }
}
