/*
 * Adopts a custom Toolbar layout as an AppCompatActivity's support action bar. It turns off the
 * built-in title and up arrow so that only the layout's own title, back, left and right views
 * appear. init either takes a given toolbar or looks up R.id.toolbar in the activity. The setters
 * return this so calls can be chained, and they find each child view by id on every call. The back
 * button finishes the activity.
 */
package com.selralor.dawanjia.view;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;

/**
 * 自定义Toolbar帮助类
 */
public class ToolbarHelper implements View.OnClickListener {

    private AppCompatActivity mActivity;
    private Toolbar mToolbar;

    /**
     * If no toolbar is passed and none is found, nothing is set up. The getters and setters then
     * need mToolbar and cannot be used.
     */
    private ToolbarHelper(AppCompatActivity activity, Toolbar toolbar) {
        mActivity = activity;
        if (toolbar == null) {
            mToolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        } else {
            mToolbar = toolbar;
        }
        if (mToolbar != null) {
            View backButton = getBackButton();
            // The back button is optional in the layout; only a back button that is present gets
            // the finish-on-click handler.
            if (backButton != null) {
                backButton.setOnClickListener(this);
            }
            mActivity.setSupportActionBar(mToolbar);
            // Hides the default title and home-as-up arrow so they do not overlap the layout's own
            // title and back views.
            mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * 初始化{@link ToolbarHelper}
     *
     * @param activity
     */
    public static ToolbarHelper init(AppCompatActivity activity) {
        return new ToolbarHelper(activity, null);
    }

    /**
     * 初始化{@link ToolbarHelper}
     *
     * @param activity
     */
    public static ToolbarHelper init(AppCompatActivity activity, Toolbar toolbar) {
        return new ToolbarHelper(activity, toolbar);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public ToolbarHelper setTitle(String title) {
        getTitleView().setText(title);
        return this;
    }

    /**
     * 设置左侧按钮点击事件
     *
     * @param listener
     * @return
     */
    public ToolbarHelper setLeftButton(View.OnClickListener listener) {
        getLeftButton().setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧按钮点击事件
     *
     * @param listener
     * @return
     */
    public ToolbarHelper setRightButton(View.OnClickListener listener) {
        getRightButton().setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧按钮文字
     *
     * @param text
     * @param listener
     * @return
     */
    public ToolbarHelper setRightTextButton(String text, View.OnClickListener listener) {
        // Text is applied only when the right view is a TextView, but the listener and visibility
        // are set either way. An ImageView right button therefore becomes visible and clickable
        // with the text ignored.
        View mRightButton = getRightButton();
        if (mRightButton instanceof TextView) {
            ((TextView) mRightButton).setText(text);
        }
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置右侧按钮图片
     *
     * @param imageId
     * @param listener
     * @return
     */
    public ToolbarHelper setRightImageButton(int imageId, View.OnClickListener listener) {
        View mRightButton = getRightButton();
        if (mRightButton instanceof ImageView) {
            ((ImageView) mRightButton).setImageResource(imageId);
        }
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The view is looked up on each call rather than cached; setTitle needs the layout to contain
     * toolbar_title.
     */
    public TextView getTitleView() {
        return (TextView) mToolbar.findViewById(R.id.toolbar_title);
    }

    public View getBackButton() {
        return mToolbar.findViewById(R.id.toolbar_back_button);
    }

    public View getLeftButton() {
        return mToolbar.findViewById(R.id.toolbar_left_button);
    }

    public View getRightButton() {
        return mToolbar.findViewById(R.id.toolbar_right_button);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back_button) {
            mActivity.finish();
        }
    }
}
