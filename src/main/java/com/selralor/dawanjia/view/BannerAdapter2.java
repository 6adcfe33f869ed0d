/*
 * Endless-loop banner adapter. It exposes a very large count and folds each position onto the real
 * list with a remainder, so the images cycle. Rows use the item_banner2 layout and are recycled
 * through a tagged ViewHolder. The holder binds each item's image_url via
 * CommonUtils.loadImageWithoutLoading instead of loadImage.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.util.CommonUtils;

public class BannerAdapter2 extends BaseListAdapter<BannerAdapter2.Item> {
    /**
     * Banner entry; only image_url is used when binding here.
     */
    public static class Item {
        public String image_url;
        public String url;
        public String title;


        public Item(String image_url) {
            this.image_url = image_url;
        }

        public Item(String image_url, String title, String url) {
            this.image_url = image_url;
            this.title = title;
            this.url = url;
        }
    }

    public BannerAdapter2(Context context) {
        super(context);
    }

    // 返回一个超的数据
    @Override
    public int getCount() {
        // A non-empty list yields Integer.MAX_VALUE positions to scroll through. An empty or null
        // list yields 0, which keeps getItem from being asked to divide by a zero count.
        return getTrueCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getTrueCount() {
        return getDataList() == null ? 0 : getDataList().size();
    }

    // 利用取余，让数据循环显示
    @Override
    public Item getItem(int position) {
        // Example: 4 items and position 10 give 10 % 4 = 2, the third item. Calling this while
        // getTrueCount is 0 throws ArithmeticException.
        return getDataList().get(position % getTrueCount());
    }

    @Override
    public long getItemId(int position) {
        // The unwrapped position is the id, so each repetition of an item has its own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On the first use the view is inflated and the holder stored as its tag; later the holder
        // is read back from the recycled view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner2, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);

        return convertView;
    }


    class ViewHolder {
        private ImageView mImageView;
        private Item mData;

        public ViewHolder(View convertView) {
            mImageView = (ImageView) convertView.findViewById(R.id.imageView);
        }

        public void bindData(int position) {
            this.mData = getItem(position);
            CommonUtils.loadImageWithoutLoading(mImageView, mData.image_url);
        }
    }
}
