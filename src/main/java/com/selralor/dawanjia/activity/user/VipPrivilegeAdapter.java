/*
 * Fills grid cells with a VIP privilege's icon, name and note, reusing each cell through a
 * ViewHolder stored as the view's tag. The icon is loaded through CommonUtils.loadIconImage, and
 * the text is set exactly as the item gives it.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.model.http.GetVipOptionsRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * Grid adapter for the VIP privileges: icon, name and note of each.
 */
public class VipPrivilegeAdapter extends BaseListAdapter<GetVipOptionsRes.Power> {

    public VipPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated without attaching it, and its holder is stored as the tag so
        // later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_privilege, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binds on every call, because reused cells still show an earlier item.
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * Looks up the icon, name and note views once per inflated cell.
     */
    class ViewHolder {

        private ImageView mIconView;
        private TextView mNameView;
        private TextView mNoteView;

        public ViewHolder(View convertView) {
            mIconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            mNameView = (TextView) convertView.findViewById(R.id.tv_name);
            mNoteView = (TextView) convertView.findViewById(R.id.tv_note);
        }

        public void bindData(int position) {
            // Reads the item at this position from the adapter's data list.
            GetVipOptionsRes.Power item = getItem(position);
            CommonUtils.loadIconImage(mIconView, item.img);
            mNameView.setText(item.name);
            mNoteView.setText(item.note);
        }
    }
}
