/*
 * Asks the user whether to install an app update, showing the version name and description. OK
 * closes the dialog and, when a URL is set, starts UpdateService with the URL and version as
 * extras. Cancel only closes the dialog. After dismissal, isOkClicked tells the caller which
 * button closed it; the flag is reset each time the dialog is shown.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.service.UpdateService;

public class UpdateDialog extends CustomDialog implements View.OnClickListener {

    private String mUrl;
    private String mVersion;

    private TextView mVersionNameView;
    private TextView mVersionDescView;
    /**
     * True only when OK was pressed during the current showing.
     */
    private boolean mOkClicked;

    public UpdateDialog(Context context) {
        super(context, R.style.Dialog_DimBackground);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        setContentView(contentView);
        setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);

        mVersionNameView = (TextView) findViewById(R.id.tv_version_name);
        mVersionDescView = (TextView) findViewById(R.id.tv_version_desc);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersionName(String versionName) {
        mVersionNameView.setText(versionName);
        // The version name is also kept so it can be passed to the download service.
        mVersion = versionName;
    }

    public void setVersionDesc(String versionDesc) {
        mVersionDescView.setText(versionDesc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            mOkClicked = true;
            dismiss();
            // A null or empty URL closes the dialog without starting a download, although
            // isOkClicked still reports true.
            if (!TextUtils.isEmpty(mUrl)) {
                startDownload();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reset after super.show so a reused dialog reports only the current showing, not an
        // earlier one.
        mOkClicked = false;
    }

    public boolean isOkClicked() {
        return mOkClicked;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        Intent intent = new Intent(getContext(), UpdateService.class);
        intent.putExtra("url", mUrl);
        intent.putExtra("version", mVersion);
        getContext().startService(intent);
    }
}
