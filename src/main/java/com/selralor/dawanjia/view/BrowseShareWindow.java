/*
 * A share panel for web pages that adds nothing to ShareWindow: same grid, same items, same
 * callback.
 */
package com.selralor.dawanjia.view;

import android.content.Context;

/**
 * 网页（浏览器）里使用的分享面板，与 ShareWindow 相同的面板和回调
 */
public class BrowseShareWindow extends ShareWindow {

    public BrowseShareWindow(Context context) {
        super(context);
    }
}
