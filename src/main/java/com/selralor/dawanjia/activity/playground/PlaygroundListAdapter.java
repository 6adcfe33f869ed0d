/*
 * Binds each playground entry to a row with its cover image and summary. Rows are recycled through
 * a ViewHolder kept in the view's tag. Tapping the image or the play button opens the entry's link
 * with CommonUtils.jumpUrl and sets RESULT_OK on the host activity.
 */
package com.selralor.dawanjia.activity.playground;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.QueryPlaygroundListRes;
import com.selralor.dawanjia.util.CommonUtils;

public class PlaygroundListAdapter extends BaseListAdapter<QueryPlaygroundListRes.List> {

    /**
     * A BaseActivity is required because getActivity casts the context back to that type.
     */
    public PlaygroundListAdapter(BaseActivity context) {
        super(context);
    }

    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A row is inflated and a holder created only when there is no recycled view.
                // Otherwise the holder stored in the tag is reused and simply rebound.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_playground_list, parent, false);

                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.bindData(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        /**
         * Rebinding overwrites this position, so a click on a recycled row reads the item
         * currently shown, not the one the view first held.
         */
        private int mPosition;

        private ImageView mImageView;
        private TextView mDescView;

        public ViewHolder(View convertView) {
            mImageView = (ImageView) convertView.findViewById(R.id.imageView);
            mDescView = (TextView) convertView.findViewById(R.id.tv_desc);
            // The holder listens to both the image and the play button, and both clicks run the
            // same onClick.
            mImageView.setOnClickListener(this);
            convertView.findViewById(R.id.btn_play).setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;

            QueryPlaygroundListRes.List item = getItem(position);
            CommonUtils.loadImage(mImageView, item.cover);
            mDescView.setText(item.summary);
        }

        @Override
        public void onClick(View v) {
            QueryPlaygroundListRes.List item = getItem(mPosition);
            CommonUtils.jumpUrl(getActivity(), item.title, item.link);
            // The result is set on the host activity after the jump.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
