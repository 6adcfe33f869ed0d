/*
 * Shows the app's version name and a list of link rows fetched from the server with the key
 * "aboutus". Each row opens its url in BrowserActivity. onCreate sets the version text, shows the
 * loading view and sends the request. The callback dismisses loading and, on success, inflates one
 * row per entry into a plain ViewGroup. onReload repeats the request from the load-failed page.
 */
package com.selralor.dawanjia.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.InitRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A plain ViewGroup filled by hand in showData; no adapter is involved.
     */
    private ViewGroup mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("关于我们");
        mListView = (ViewGroup) findViewById(R.id.listView);
    }

    private void initData() {
        TextView versionNameView = (TextView) findViewById(R.id.tv_version_name);
        // The version name from the app info is shown with a "v" prefix.
        versionNameView.setText("v" + App.getApp(this).mAppInfo.getVersionName());
        showLoading();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        showLoading();
        requestData();
    }

    private void requestData() {

        String key = "aboutus";
        HttpListener<InitRes> handler = new HttpListener<InitRes>() {
            @Override
            public void onCompleted(InitRes res) {
                dismissLoading();
                // Code 0 builds the rows, -1 shows the load-failed page that leads to onReload,
                // and other codes show the server's message as a toast.
                if (res.getRetCode() == 0) {
                    showData(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        };
        HttpApi.init(this, key, handler);
    }

    private void showData(InitRes res) {
        // Each call appends one row per entry to the children already present, and nothing here
        // removes earlier rows. An empty list adds no rows.
        int count = res.list.size();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(AboutActivity.this)
                    .inflate(R.layout.item_about_for_content, mListView, false);
            mListView.addView(view);

            InitRes.List item = res.list.get(i);
            TextView labelView = (TextView) view.findViewById(R.id.tv_label);
            labelView.setText(item.name);
            // Name and url are stored on the view as a two-element array. The shared click logic
            // reads index 0 as the browser title and index 1 as the url, so it doesn't rely on the
            // loop's variables.
            view.setTag(new String[]{item.name, item.url});
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = ((String[])v.getTag())[0];
                    String url = ((String[])v.getTag())[1];
                    startActivity(BrowserActivity
                            .getLaunchIntent(getActivity(), title, url));
                }
            });

        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The intent has no extras; the screen fetches its own content.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context,
                AboutActivity.class);
        return intent;
    }
}
