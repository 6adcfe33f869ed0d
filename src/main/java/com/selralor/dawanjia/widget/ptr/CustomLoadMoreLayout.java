/*
 * Footer that inflates ptr_load_more_custom, which holds two rows: a tappable load-more row with a
 * spinner and a label, and an end-of-list row. Each switch method makes the footer visible, hides
 * the other row with GONE so it takes no space, and brings the chosen row to the front of this
 * FrameLayout. A tap on the load-more row goes to the Callback set by the owning list. Unlike
 * LoadMoreLayout, it leaves the end-of-list row's text as the layout defines it.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralor.dawanjia.R;

public class CustomLoadMoreLayout extends AbsLoadMoreLayout {

    private View mLoadMoreLayout; 
    private TextView mLoadMoreLabelText; 
    private ProgressBar mLoadMoreProgress; 


    private View mLoadedToEndLayout; 


    public CustomLoadMoreLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_load_more_custom, this);
        mLoadMoreLayout = findViewById(R.id.load_more_layout);
        mLoadMoreLabelText = (TextView) findViewById(R.id.load_more_label);
        mLoadMoreProgress = (ProgressBar) findViewById(R.id.load_more_progress);

        mLoadedToEndLayout = findViewById(R.id.loaded_to_end_layout);

        mLoadMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the load-more row, so this id check always
                // passes. The Callback may still be unset until a list installs one.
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

        mLoadedToEndLayout.setVisibility(GONE);
        
        mLoadMoreLayout.setVisibility(VISIBLE);
        mLoadMoreLayout.bringToFront();
        
        mLoadMoreProgress.setVisibility(VISIBLE);
        mLoadMoreLabelText.setText("正在加载"); 
    }

  

    @Override
    public void switchLoadMoreStatus() {
        setVisibility(VISIBLE);
        mLoadedToEndLayout.setVisibility(GONE);
        mLoadMoreLayout.setVisibility(VISIBLE);
        mLoadMoreLayout.bringToFront();
        // INVISIBLE, unlike GONE, keeps the spinner's space, so the label stays in place when this
        // state replaces the loading state.
        mLoadMoreProgress.setVisibility(INVISIBLE);
        mLoadMoreLabelText.setText("加载更多"); 
    }

   

    @Override
    public void switchLoadedToEndStatus() {
        setVisibility(VISIBLE);
        mLoadMoreLayout.setVisibility(GONE);
        mLoadedToEndLayout.setVisibility(VISIBLE);
        mLoadedToEndLayout.bringToFront();
    }
}
