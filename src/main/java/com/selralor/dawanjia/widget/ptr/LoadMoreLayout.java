/*
 * Default footer that PageListView creates when no other footer is set. It inflates ptr_load_more
 * and shows either a tappable load-more row with a spinner and label, or an end-of-list row. Each
 * switch method makes the footer visible, hides the other row with GONE, brings the chosen row to
 * the front of the FrameLayout and sets its text. The loading state shows "正在加载" with the spinner,
 * the load-more state shows "加载更多" with the spinner hidden, and the end state shows "没有更多了". Taps
 * on the load-more row reach the Callback that the list installs.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralor.dawanjia.R;

public class LoadMoreLayout extends AbsLoadMoreLayout {

    private View mLoadMoreLayout; 
    private TextView mLoadMoreLabelText; 
    private ProgressBar mLoadMoreProgress; 


    private View mLoadedToEndLayout; 
    private TextView mLoadedToEndLabelText; 

    public LoadMoreLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_load_more, this);
        mLoadMoreLayout = findViewById(R.id.load_more_layout);
        mLoadMoreLabelText = (TextView) findViewById(R.id.load_more_label);
        mLoadMoreProgress = (ProgressBar) findViewById(R.id.load_more_progress);

        mLoadedToEndLayout = findViewById(R.id.loaded_to_end_layout);
        mLoadedToEndLabelText = (TextView) findViewById(R.id.loaded_to_end_label);

        mLoadMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.load_more_layout) {
                    if (getCallback() != null) {
                        getCallback().onLoadMoreClick();
                    }
                }
            }
        });

        // 默认是显示“已加载至底部”
        switchLoadedToEndStatus();
    }

    @Override
    public void switchLoadingStatus() {
        setVisibility(VISIBLE);
        // 加载完毕View
        mLoadedToEndLayout.setVisibility(GONE);
        // 加载更多View
        mLoadMoreLayout.setVisibility(VISIBLE);
        mLoadMoreLayout.bringToFront();
        // 显示圆圈
        mLoadMoreProgress.setVisibility(VISIBLE);

        // 加载更多label
        mLoadMoreLabelText.setText("正在加载");
    }

    @Override
    public void switchLoadMoreStatus() {
        setVisibility(VISIBLE);

        mLoadedToEndLayout.setVisibility(GONE);
        mLoadMoreLayout.setVisibility(VISIBLE);
        mLoadMoreLayout.bringToFront();
        // The spinner is made INVISIBLE rather than GONE so it keeps its space, and the label does
        // not shift between the loading and load-more states.
        mLoadMoreProgress.setVisibility(INVISIBLE);
        mLoadMoreLabelText.setText("加载更多");
    }

    @Override
    public void switchLoadedToEndStatus() {
        setVisibility(VISIBLE);
        mLoadMoreLayout.setVisibility(GONE);
        mLoadedToEndLayout.setVisibility(VISIBLE);
        mLoadedToEndLayout.bringToFront();
        mLoadedToEndLabelText.setText("没有更多了");
    }
}
