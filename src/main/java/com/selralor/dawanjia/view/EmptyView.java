/*
 * A full-size placeholder frame that inflates an image-and-text layout and lets callers fill
 * either part through chained setters.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;

public class EmptyView extends FrameLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    /**
     * getView runs from the constructor, so a subclass override executes before the subclass's own
     * fields are set. The returned layout must contain views with ids imageView and textView.
     */
    private void init() {
        View view = getView(getContext());
        addView(view);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mTextView = (TextView) findViewById(R.id.textView);
    }

    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.common_empty, this, false);
    }

    /**
     * Each setter also makes its view visible, so a part keeps the visibility defined in the
     * layout until it is set.
     */
    public EmptyView setDrawable(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(View.VISIBLE);
        return this;
    }

    public EmptyView setText(CharSequence text) {
        mTextView.setText(text);
        mTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public EmptyView setText(int resId) {
        mTextView.setText(resId);
        mTextView.setVisibility(View.VISIBLE);
        return this;
    }

}
