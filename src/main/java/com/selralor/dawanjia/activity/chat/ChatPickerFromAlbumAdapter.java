/*
 * Grid adapter for the album picker. Each Item pairs an ImageBean with a checked flag, and a
 * ViewHolder binds one cell. It decodes the cell's thumbnail off the UI thread, writes checkbox
 * changes back into the Item and reports them through Callback. getCheckedList gathers the checked
 * images for the activity's result. getThumbnailBitmap reads the whole file into memory, decodes
 * its bounds first to choose a power-of-two sample size, decodes it, then rotates it by the EXIF
 * orientation found by getDegree and applied by rotate.
 */
package com.selralor.dawanjia.activity.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.weldera.androidfk.task.SimpleTask;
import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.bean.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChatPickerFromAlbumAdapter extends BaseListAdapter<ChatPickerFromAlbumAdapter.Item> {

    /**
     * Checked state lives on the Item rather than the view, so it survives cell recycling.
     */
    public static class Item {
        public ImageBean imageBean;
        public boolean isChecked;

        public Item(ImageBean imageBean) {
            this.imageBean = imageBean;
        }
    }

    /**
     * One holder per inflated cell, reused across positions; mPosition always names the position
     * it currently shows.
     */
    class ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private ImageView mImageView;
        private CheckBox mCheckBox;
        private int mPosition;

        public ViewHolder(View convertView) {
            mImageView = (ImageView) convertView.findViewById(R.id.imageView);
            mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            mCheckBox.setOnCheckedChangeListener(this);
        }

        public void bindData(int position) {
            // Assigned before setChecked below, so the listener that call may fire updates this
            // position's Item, not the one the cell showed before.
            mPosition = position;
            final Item item = getItem(position);

            // Clears the previous position's thumbnail until the new one is decoded.
            mImageView.setImageBitmap(null);
            final SimpleTask<Item, Bitmap> task = new SimpleTask<Item, Bitmap>(){
                @Override
                public Bitmap onBackgroundThread(Item... params) {
                    Item item = params[0];
                    // The cell's measured size is the target, so the thumbnail scales to the cell
                    // instead of the full image.
                    return getThumbnailBitmap(item.imageBean.filePath,
                            mImageView.getMeasuredWidth(),
                            mImageView.getMeasuredHeight()
                    );
                }

                @Override
                public void onUiThread(Bitmap result) {
                    // The cell may show another position by the time its thumbnail is ready.
                    if (mPosition == position) {
                        mImageView.setImageBitmap(result);
                    }
                }
            };
            // A cell bound for the first time has no size before its layout, and the decode
            // reads that size, so it starts after the layout.
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    task.execute(item);
                }
            });

            // Restores the Item's own state; a change fires onCheckedChanged, which writes the
            // same value back and notifies the callback.
            mCheckBox.setChecked(item.isChecked);
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes into whichever Item the cell is bound to now.
            getItem(mPosition).isChecked = isChecked;
            if (mCallback != null) {
                mCallback.onItemChecked(mPosition, isChecked);
            }
        }
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onItemChecked(int position, boolean isChecked);
    }

    public ChatPickerFromAlbumAdapter(BaseActivity activity) {
        super(activity);
    }

    public ArrayList<ImageBean> getCheckedList() {
        // Keeps data-list order and returns an empty list when nothing is checked.
        ArrayList<ImageBean> checkedList = new ArrayList<>();
        for (Item item : getDataList()) {
            if (item.isChecked) {
                checkedList.add(item.imageBean);
            }
        }
        return checkedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder contentViewHolder;
        // A recycled cell already carries its holder as the tag, so it is rebound instead of
        // inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_picker_from_album, parent, false);
            contentViewHolder = new ViewHolder(convertView);
            convertView.setTag(contentViewHolder);
        } else {
            contentViewHolder = (ViewHolder) convertView.getTag();
        }
        contentViewHolder.bindData(position);

        return convertView;
    }

    public static Bitmap getThumbnailBitmap(String filePath, int width, int height) {
        Bitmap bitmap = null;

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(filePath);
            // The whole file is read into a byte array so both decode passes can work from memory.
            StreamUtils.readStream(inputStream, outputStream);

            byte[] data = outputStream.toByteArray();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            // 在不小于目标尺寸的前提下按 2 的倍数缩小采样
            int inSampleSize = 1;
            // Doubles the sample size while the image divided by the current factor still reaches
            // both target sides, and stops at the first factor that does not.
            while (true) {
                float sampleWidth = inSampleSize;
                float sampleHeight = sampleWidth;

                if (((originalWidth / sampleWidth) >= width && (originalHeight / sampleHeight) >= height)){
                    inSampleSize *= 2;
                }else{
                    break;
                }
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            // The second pass decodes pixels at the chosen factor from the same bytes.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            int degree = getDegree(filePath);
            // rotate returns null for a null decode, so a failed decode yields null here.
            bitmap = rotate(bitmap, degree);

        } catch (Exception e) {
            LogUtils.e(e);
        } finally{
            StreamUtils.closeStream(outputStream);
            StreamUtils.closeStream(inputStream);
        }

        return bitmap;
    }

    private static Bitmap rotate(Bitmap source, int degree){
        if (source == null) return null;

        Bitmap target = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // createBitmap can return the source itself when no real transform is needed.
            target = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }catch(OutOfMemoryError ew){
            LogUtils.e(ew);
        }
        // On out-of-memory the unrotated source is returned instead of null.
        if(target == null){
            target = source;
        }
        // Recycles the source only when a distinct bitmap replaced it, so the returned bitmap is
        // never recycled.
        if (source != target) {
            source.recycle();
        }

        return target;
    }

    private static int getDegree(String path){
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to degrees; normal, missing, flipped or
            // transposed orientations, and a read error, all give 0.
            switch(orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }

        return degree;
    }
}
