/*
 * Fills each page of a vertical banner with two text slots taken from one array of LunboText
 * entries. getView inflates the page layout and setItem fills it. The first slot gets one fixed
 * label and the second another, each with its entry's title as content.
 */
package com.selralor.dawanjia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.model.http.QueryHomePageListRes;
import com.selralor.dawanjia.widget.VerticalBannerAdapter;
import com.selralor.dawanjia.widget.VerticalBannerView;

import java.util.List;

public class HomeVerticalBannerAdapter extends VerticalBannerAdapter<QueryHomePageListRes.LunboText[]> {

    public HomeVerticalBannerAdapter(List<QueryHomePageListRes.LunboText[]> datas) {
        super(datas);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vertical_banner, parent, false);
    }

    @Override
    public void setItem(View view, QueryHomePageListRes.LunboText[] data) {

        View[] itemViews = new View[]{
                view.findViewById(R.id.item1),
                view.findViewById(R.id.item2)
        };

        // Each data array must hold at least as many entries as there are slots, two here. A null
        // entry hides its slot with INVISIBLE, so the other slot keeps its position.
        final int count = itemViews.length;
        for (int i = 0; i < count; i++) {
            if (data[i] != null) {
                ((TextView) itemViews[i].findViewById(R.id.tv_label)).setText(i == 0 ? "热门" : "推荐");
                ((TextView) itemViews[i].findViewById(R.id.tv_content)).setText(data[i].title);
                itemViews[i].setVisibility(View.VISIBLE);
            } else {
                itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
