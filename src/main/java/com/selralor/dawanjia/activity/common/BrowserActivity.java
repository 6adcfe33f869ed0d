/*
 * Shows a web page in a WebView, using the title and URL from its launch intent. It exposes an
 * AppInterface object to the page's JavaScript, and the interface receives this activity and the
 * share proxy so the page can open screens or share. Back moves through the page history before
 * leaving the screen.
 */
package com.selralor.dawanjia.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.js.AppInterface;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.view.CustomToolbarHelper;

/**
 * 内置浏览器：页面通过 window.android 调用 {@link AppInterface} 打开应用内界面
 */
public class BrowserActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setTranslucentStatus(true);

        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        // 页面的分享调用走这个代理，BaseActivity 把结果和销毁转给它
        mShareProxy = new UShareProxy(this);

        // Both setters run before the page loads. The share proxy given here is the same one
        // BaseActivity forwards results and destruction to.
        AppInterface appInterface = new AppInterface(this);
        appInterface.setActivity(this);
        appInterface.setShareProxy(mShareProxy);

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the object is already present when the page's scripts first
        // run.
        mWebView.addJavascriptInterface(appInterface, AppInterface.NAME);
        // 链接在本页打开，不交给系统浏览器
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which releases the page and its
        // JavaScript bridge.
        mWebView.destroy();
        super.onDestroy();
    }

    public static Intent getLaunchIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
