package com.selralor.dawanjia.function;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：只申请尚未授予的权限，全部授予后回调监听器。
 * The activity must pass its onRequestPermissionsResult on to this helper.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE_PERMISSIONS = 0x5e;

    private Activity mActivity;
    private String[] mPermissions;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setPermissions(String[] permissions) {
        mPermissions = permissions;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mOnApplyPermissionListener = listener;
    }

    /**
     * With every permission already granted the listener is called at once; otherwise the system
     * asks the user for the missing ones.
     */
    public void applyPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            notifyAllGranted();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Results of other requests are ignored. If the user refuses any permission the listener is
     * not called.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        notifyAllGranted();
    }

    private void notifyAllGranted() {
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    public interface OnApplyPermissionListener {
        /**
         * 所有权限都已授予
         */
        void onAfterApplyAllPermission();
    }
}
