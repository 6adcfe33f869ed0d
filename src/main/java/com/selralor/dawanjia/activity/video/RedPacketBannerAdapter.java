/*
 * Feeds a vertical banner in which each page shows up to three red packet broadcasts. getView
 * inflates one page layout per banner item. setItem walks the three fixed slots item1 to item3 and
 * fills each one from the matching array element, or hides the slot when that element is null.
 */
package com.selralor.dawanjia.activity.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.model.http.PraiseVideoRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.widget.VerticalBannerAdapter;
import com.selralor.dawanjia.widget.VerticalBannerView;

import java.util.List;

public class RedPacketBannerAdapter extends VerticalBannerAdapter<PraiseVideoRes.RedpackageBroad[]> {

    public RedPacketBannerAdapter(List<PraiseVideoRes.RedpackageBroad[]> datas) {
        super(datas);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_banner,
                parent, false);
    }

    @Override
    public void setItem(View view, PraiseVideoRes.RedpackageBroad[] data) {
        // Data index 0 maps to item1, 1 to item2 and 2 to item3, so each array passed in needs at
        // least three elements.
        View[] itemViews = new View[] {
                view.findViewById(R.id.item1),
                view.findViewById(R.id.item2),
                view.findViewById(R.id.item3),
        };

        for (int i = 0, size = itemViews.length; i < size; i++) {
            if (data[i] != null) {
                try {
                    // A failed avatar load is swallowed, so the nickname, label and text of that
                    // slot are still set.
                    CommonUtils.loadAvatarImage((ImageView) itemViews[i].findViewById(R.id.iv_icon),
                            data[i].vip_img);
                } catch (Exception e) {
                    //ignore
                }
                ((TextView)itemViews[i].findViewById(R.id.tv_nickname)).setText(data[i].nickname);
                ((TextView)itemViews[i].findViewById(R.id.tv_label)).setText(data[i].price);
                ((TextView)itemViews[i].findViewById(R.id.tv_content)).setText(data[i].text);
                itemViews[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the empty slot's space, so the filled slots stay in their usual
                // places on the page.
                itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
