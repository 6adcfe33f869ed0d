/*
 * Adapter for an image banner that seems to scroll without end. It reports a huge count and maps
 * every position back onto the real list by remainder, so the images repeat in a cycle. getView
 * reuses row views through a ViewHolder kept in each view's tag. The holder fetches the wrapped
 * item and loads its image_url through CommonUtils.loadImage.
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

public class BannerAdapter extends BaseListAdapter<BannerAdapter.Item>{
    /**
     * Banner entry; of its fields only image_url is read in this adapter.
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

    public BannerAdapter(Context context) {
        super(context);
    }

    // 返回一个超的数据
    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the list scroll practically forever. When the list is empty the
        // count is 0, so no position reaches the remainder in getItem.
        return getTrueCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getTrueCount() {
        return getDataList() == null ? 0 : getDataList().size();
    }

    // 利用取余，让数据循环显示
    @Override
    public Item getItem(int position) {
        // Example: with 3 items, position 7 gives 7 % 3 = 1, the second item. With a true count of
        // 0 the remainder throws ArithmeticException, so this relies on getCount having returned 0
        // then.
        return getDataList().get(position % getTrueCount());
    }

    @Override
    public long getItemId(int position) {
        // The raw position, not the wrapped index, is the id, so repeats of the same item still
        // get distinct ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view is inflated and tagged with its holder; a recycled view already carries one
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, parent, false);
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
            CommonUtils.loadImage(mImageView, mData.image_url);
        }
    }
}
