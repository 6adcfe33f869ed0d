/*
 * A placeholder frame that inflates a layout meant for a NestedScrollView and fills its image and
 * text through chained setters. It extends FrameLayout rather than EmptyView, so a change made to
 * one class does not carry over to the other.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;

/**
 * 与 {@link EmptyView} 相同，使用用于 NestedScrollView 的布局。
 */
public class NestedScrollEmptyView extends FrameLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public NestedScrollEmptyView(Context context) {
        super(context);
        init();
    }

    /**
     * The inflated layout must have views with ids imageView and textView. getView is called from
     * the constructor, so an override runs before the subclass's fields are set.
     */
    private void init() {
        View view = getView(getContext());
        addView(view);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mTextView = (TextView) findViewById(R.id.textView);
    }

    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.common_empty_for_nestedscroll, this, false);
    }

    /**
     * Setting a part also makes it visible; parts that are never set keep the visibility defined
     * in the layout.
     */
    public NestedScrollEmptyView setDrawable(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(View.VISIBLE);
        return this;
    }

    public NestedScrollEmptyView setText(CharSequence text) {
        mTextView.setText(text);
        mTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public NestedScrollEmptyView setText(int resId) {
        mTextView.setText(resId);
        mTextView.setVisibility(View.VISIBLE);
        return this;
    }

}
