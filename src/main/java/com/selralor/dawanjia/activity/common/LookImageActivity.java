/*
 * Full-screen image viewer: it loads the image at the URL from the launch intent and closes when
 * the image is tapped.
 */
package com.selralor.dawanjia.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 全屏查看图片，点击关闭
 */
public class LookImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        setTranslucentStatus(true);

        ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        CommonUtils.loadImage(imageView, getIntent().getStringExtra(EXTRA_URL));
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the image ends the screen, just as back does.
        finish();
    }

    /**
     * The URL goes in the url extra that onCreate reads, and the screen takes no other input.
     */
    public static Intent getLaunchIntent(Context context, String url) {
        Intent intent = new Intent(context, LookImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
