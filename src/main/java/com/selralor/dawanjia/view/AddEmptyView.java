/*
 * Empty-state view whose layout carries a button, with setters typed to AddEmptyView so calls
 * chain through to setButton. getView inflates that layout and keeps its button for setButton to
 * configure.
 */
package com.selralor.dawanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.selralor.dawanjia.R;

/**
 * 自定义无数据加载视图
 *
 */
public class AddEmptyView extends EmptyView {
    private Button mButton;

    public AddEmptyView(Context context) {
        super(context);
    }

    @Override
    protected View getView(Context context) {
        // With attachToRoot false, inflate returns the inflated layout itself rather than this
        // view, leaving attachment to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.common_empty_for_add, this, false);
        mButton = (Button) view.findViewById(R.id.button);

        return view;
    }

    @Override
    public AddEmptyView setDrawable(int drawableRes) {
        return (AddEmptyView) super.setDrawable(drawableRes);
    }

    @Override
    public AddEmptyView setText(CharSequence text) {
        return (AddEmptyView) super.setText(text);
    }

    @Override
    public AddEmptyView setText(int textRes) {
        return (AddEmptyView) super.setText(textRes);
    }

    /**
     * mButton is assigned only in getView, so this works only after that layout has been inflated.
     */
    public AddEmptyView setButton(CharSequence text, View.OnClickListener l) {
        mButton.setText(text);
        mButton.setOnClickListener(l);

        return this;
    }
}
