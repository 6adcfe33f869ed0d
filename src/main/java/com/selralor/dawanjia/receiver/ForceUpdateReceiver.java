/*
 * Listens for an in-app force-update broadcast, takes the version data out of the serialized
 * response in the intent and shows one shared update dialog. The dialog is built once and then
 * reused. When it is dismissed, it shows a download notice if OK was pressed. For a forced update
 * it then exits the app whether or not OK was pressed.
 */
package com.selralor.dawanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.util.ToastUtils;
import com.selralor.dawanjia.view.UpdateDialog;

/**
 * 说明：强制更新的广播接收器
 */
public class ForceUpdateReceiver extends BroadcastReceiver {

	/**
	 * Built on the first broadcast and kept, so repeated broadcasts re-show the same dialog
	 * instead of stacking new ones.
	 */
	private UpdateDialog mUpdateDialog;
	private Object mUpdateLock = new Object();
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		BaseRes updateRes = (BaseRes)intent.getSerializableExtra("extra.update_version");
		// 接收到消息之后，显示版本更新对话框
		showUpdateVersionDialog(updateRes.version_name, updateRes.note, updateRes.download, updateRes.constraint);
	}

	/**
	 * 显示版本更新对话框
	 * @param verName  版本名称
	 * @param verDesc  版本描述
	 * @param downloadUrl 下载地址
	 */
	public void showUpdateVersionDialog(String verName, String verDesc, String downloadUrl, final boolean forceUpdate) {
		synchronized (mUpdateLock) {
			// Version name, notes, URL and the forced flag are only applied here, so values from
			// later broadcasts are not used once the dialog exists.
			if (mUpdateDialog == null) {
				mUpdateDialog = new UpdateDialog(mContext);
				mUpdateDialog.setVersionName(verName);
				mUpdateDialog.setVersionDesc(verDesc);
				mUpdateDialog.setUrl(downloadUrl);
				mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						boolean isOkClicked = mUpdateDialog.isOkClicked();
						if (isOkClicked) {
							ToastUtils.makeText(mContext, "开始下载最新版本").show();
						}

						if (forceUpdate) {
							if (!isOkClicked) {
								ToastUtils.makeText(mContext, "请升级到最新版本").show();
                            }
							App app = App.getApp(mContext);
							app.exit();
						}
					}
				});
			}

			if (!mUpdateDialog.isShowing()) {
				mUpdateDialog.show();
			}
		}
	}

	/**
	 * 注册广播接收器
	 */
	public void registerReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selralor.dawanjia.action.FORCE_UPDATE");
		// RECEIVER_NOT_EXPORTED exists from Android 13 and limits delivery to broadcasts from this
		// app; earlier versions register without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
}
