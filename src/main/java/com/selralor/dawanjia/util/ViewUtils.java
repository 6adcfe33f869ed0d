package com.selralor.dawanjia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.util.ScreenUtils;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;

/**
 * View相关工具类
 */
public class ViewUtils {

    /**
     * 显示软键盘：输入框先取得焦点
     */
    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘。A null view (e.g. a window with no decor view yet) is skipped.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏虚拟按键，滑动边缘时暂时显示
     */
    public static void hideVirtualBar(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * Measures the view with no limits, so getMeasuredWidth/Height give its natural size before it
     * is added to a parent.
     */
    public static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 设置下划线
     */
    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Makes room for a translucent status bar: the view's top padding grows by the status bar
     * height, and so does a fixed height, so its content keeps its size below the status bar.
     */
    public static void fitSystemWindows(View view) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * The empty view takes the list's place in the list's parent, with the same layout params, and
     * is shown by the list whenever its adapter is empty.
     */
    public static void setEmptyView(AdapterView<?> listView, View emptyView) {
        addBesides(listView, emptyView);
        listView.setEmptyView(emptyView);
    }

    public static void setEmptyView(CustomRecyclerView listView, View emptyView) {
        addBesides(listView, emptyView);
        listView.setEmptyView(emptyView);
    }

    private static void addBesides(View listView, View emptyView) {
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
    }

    /**
     * 显示引导图：盖住整个界面，点击由调用者处理（通常调用dismissGuideView）
     */
    public static View showGuideView(Activity activity, int drawableResId) {
        ImageView guideView = new ImageView(activity);
        guideView.setScaleType(ImageView.ScaleType.FIT_XY);
        guideView.setImageResource(drawableResId);
        guideView.setClickable(true);
        ActivityUtils.getRootLayout(activity).addView(guideView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return guideView;
    }

    public static void dismissGuideView(Activity activity, View guideView) {
        ActivityUtils.getRootLayout(activity).removeView(guideView);
    }
}
