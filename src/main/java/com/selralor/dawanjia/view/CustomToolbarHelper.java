/*
 * Installs the activity's toolbar as its support action bar, replaces the title area with a custom
 * layout, and gives chained access to views inside that layout. The activity layout must contain a
 * Toolbar with id toolbar. The custom layout supplies the title, back, left and right views that
 * the setters look up by id. Every lookup goes through the action bar's custom view, so the
 * setters work only on an instance returned by init.
 */
package com.selralor.dawanjia.view;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;

public class CustomToolbarHelper {

    private AppCompatActivity mActivity;

    private Toolbar mToolbar;

    /**
     * The order matters: the toolbar must become the support action bar before getSupportActionBar
     * can return it, and the custom view must be attached before findViewById can search it.
     */
    private CustomToolbarHelper(AppCompatActivity activity, int customLayoutId) {
        mActivity = activity;
        mToolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        mActivity.setSupportActionBar(mToolbar);
        View customView = LayoutInflater.from(activity).inflate(customLayoutId, null, false);
        // The custom view fills the bar, and the default title and up arrow are turned off so only
        // the custom layout shows.
        mActivity.getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The back button is optional here, but hideBackButton has no null check, so it needs this
        // id to be present in the layout.
        View backButton = findViewById(R.id.toolbar_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    public static CustomToolbarHelper init(AppCompatActivity activity, int customLayoutId) {
        return new CustomToolbarHelper(activity, customLayoutId);
    }

    public View findViewById(int id) {
        return mActivity.getSupportActionBar().getCustomView().findViewById(id);
    }

    public CustomToolbarHelper setTitle(CharSequence title) {
        getTitleView().setText(title);
        return this;
    }

    public CustomToolbarHelper setLeftImageButton(int resId, View.OnClickListener listener) {
        View button = getLeftButton();
        if (button instanceof ImageView) {
            ((ImageView) button).setImageResource(resId);
        }
        // The button is still wired and shown when it is not an ImageView; only the image step is
        // skipped.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarHelper setRightTextButton(CharSequence text, View.OnClickListener listener) {
        View button = getRightButton();
        if (button instanceof TextView) {
            ((TextView) button).setText(text);
        }
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Leaves any existing click listener in place; only the image and the visibility change.
     */
    public CustomToolbarHelper setRightImageButton(int resId) {
        View button = getRightButton();
        if (button instanceof ImageView) {
            ((ImageView) button).setImageResource(resId);
        }
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarHelper setRightImageButton(int resId, View.OnClickListener listener) {
        View button = getRightButton();
        if (button instanceof ImageView) {
            ((ImageView) button).setImageResource(resId);
        }
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarHelper hideBackButton() {
        findViewById(R.id.toolbar_back_button).setVisibility(View.GONE);
        return this;
    }

    public TextView getTitleView() {
        // The cast requires the view with id toolbar_title to be a TextView, and setTitle relies
        // on it being present.
        return (TextView) findViewById(R.id.toolbar_title);
    }

    public View getLeftButton() {
        return findViewById(R.id.toolbar_left_button);
    }

    public View getRightButton() {
        return findViewById(R.id.toolbar_right_button);
    }

}
