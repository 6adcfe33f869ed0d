/*
 * Base screen for the app's activities. On create it adds itself to the App activity list and
 * registers a weak message handler in a list of cancelable tasks; on finish it removes itself from
 * the list and cancels every queued task. Receivers for login kicks and forced updates are
 * registered in onResume and unregistered in onPause, and share, analytics and permission
 * callbacks are forwarded to helpers. Three full-size overlays (progress, loading, load failed)
 * are inflated on first show and afterwards only toggled by visibility. Their layout depends on
 * the header and translucent-status flags at inflate time, so those flags must be set first. It
 * also builds update and level-up dialogs that are created once and reused.
 */
package com.selralor.dawanjia.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.info.DeviceInfo;
import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.util.ScreenUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.function.PermissionHelper;
import com.selralor.dawanjia.receiver.ForceUpdateReceiver;
import com.selralor.dawanjia.receiver.LoginKickReceiver;
import com.selralor.dawanjia.sdk.umeng.app.UAppProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ToastUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomDialog;
import com.selralor.dawanjia.view.UpdateDialog;
import com.selralor.dawanjia.widget.ptr.Page;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends CompatActivity {

    /**
     * Null unless a subclass assigns it; onDestroy, onActivityResult and onConfigurationChanged
     * each forward to it only when it is set.
     */
    protected UShareProxy mShareProxy;

    /**
     * Set to true by setContentView when the layout contains a toolbar id, and read only when an
     * overlay view is first inflated.
     */
    private boolean mHasHeader;
    /**
     * Recorded by setTranslucentStatus; it affects overlays inflated later and the height of the
     * level dialog.
     */
    private boolean mTranslucentStatus;

    /**
     * Everything cancelAllTasks stops; the message handler becomes the first entry in onCreate.
     */
    private List<Cancelable> mTaskList = new ArrayList<>();
    private Page mPage = new Page(20);
    /**
     * Passes each delivered message to onHandleMessage; because it is a cancelable task,
     * cancelling it stops delivery until reset is called.
     */
    private BaseHandler<BaseActivity> mHandler = new BaseHandler<BaseActivity>(this) {
        @Override
        public void onHandleMessage(Message msg) {
            BaseActivity.this.onHandleMessage(msg);
        }
    };

    /**
     * Override this to receive messages sent through getHandler; the default ignores them.
     */
    public void onHandleMessage(Message msg) {
    }

    private View mProgressingView;
    private View mLoadingView;
    private View mLoadFailedView;

    private PermissionHelper mPermisstionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransitionForEnter();
        // Paired with the removal in finish, so the list holds activities that are open and not
        // yet finished.
        App.getApp(this).mActivityList.add(this);
        addTask(mHandler);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Any layout that contains a toolbar id marks the screen as having a header; nothing here
        // ever sets the flag back to false.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setHasHeader(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables message delivery in case the handler was cancelled earlier.
        mHandler.reset();
        UAppProxy.onResume(this);
        // New receiver instances are created on every resume and unregistered in onPause, so they
        // only listen while the activity is in the foreground.
        registerAllReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UAppProxy.onPause(this);
        unregisterAllReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareProxy != null) {
            mShareProxy.onDestroy();
        }
    }

    @Override
    public void finish() {
        // Cleanup happens here rather than in onDestroy: the activity leaves the App list, pending
        // handler messages are dropped, and every registered task, the handler included, is
        // cancelled and the list is emptied.
        super.finish();
        // overridePendingTransition has to follow finish directly to replace the default exit
        // animation.
        overridePendingTransitionForExit();
        App.getApp(this).mActivityList.remove(this);
        mHandler.removeCallbacksAndMessages(null);
        cancelAllTasks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareProxy != null) {
            mShareProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mShareProxy != null) {
            mShareProxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call resets the configuration to defaults, so user settings such as font scale are
        // replaced (fontScale becomes 1.0) for all resources read through this activity.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void overridePendingTransitionForEnter() {
        overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left);
    }

    protected void overridePendingTransitionForExit() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Full-size, centred parameters used for each overlay added on top of the content.
     */
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Built once per activity, and the header and translucent flags are read only here, so
     * changing them after the first show does not affect this view.
     */
    protected View initProgressingView() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_progressing, null);
        // INVISIBLE keeps the placeholder's space without drawing it, so the overlay's content is
        // offset by the placeholder's height.
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            // With a translucent status bar the placeholder is also fitted to the system windows,
            // in the same way the toolbar is.
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }

        FrameLayout.LayoutParams params = createLayoutParams();
        // addContentView stacks the overlay over the existing content instead of replacing it.
        addContentView(view, params);

        return view;
    }

    public void showProgressing() {
        if (mProgressingView == null) {
            mProgressingView = initProgressingView();
        }
        // Brought to the front on every show because overlays added later would otherwise cover
        // it.
        mProgressingView.bringToFront();
        mProgressingView.setVisibility(View.VISIBLE);
    }

    public void dismissProgressing() {
        if (mProgressingView != null) {
            // Hidden rather than removed, so the next show reuses the same attached view.
            mProgressingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built the same way as the progress overlay, from its own layout.
     */
    protected View initLoadingView() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_loading, null);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }

        FrameLayout.LayoutParams params = createLayoutParams();
        addContentView(view, params);

        return view;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = initLoadingView();
        }
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected View initLoadFailedView() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_load_failed, null);
        if (isHasHeader()) {
            view.findViewById(R.id.invisible_header).setVisibility(View.INVISIBLE);
        }
        if (isTranslucentStatus()) {
            ViewUtils.fitSystemWindows(view.findViewById(R.id.invisible_header));
        }

        // The reload button calls onReload, which subclasses can override to retry; the base
        // version only hides this overlay.
        view.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
        FrameLayout.LayoutParams params = createLayoutParams();
        addContentView(view, params);

        return view;
    }

    public void showLoadFailed() {
        if (mLoadFailedView == null) {
            mLoadFailedView = initLoadFailedView();
        }
        mLoadFailedView.bringToFront();
        mLoadFailedView.setVisibility(View.VISIBLE);
    }

    public void dismissLoadFailed() {
        if (mLoadFailedView != null) {
            mLoadFailedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The default reaction to reload only hides the failed overlay; an override that does not call
     * super leaves it on screen.
     */
    public void onReload() {
        dismissLoadFailed();
    }

    public void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
    }

    public boolean isHasHeader() {
        return mHasHeader;
    }

    public void setTranslucentStatus(boolean enabled) {
        setTranslucentStatus(enabled, true);
    }

    /**
     * Applies the status-bar mode through ActivityUtils and records the flag; the toolbar is
     * fitted to the status bar only when enabled and fitSystemWindows are both true.
     */
    public void setTranslucentStatus(boolean enabled, boolean fitSystemWindows) {
        ActivityUtils.setTranslucentStatus(this, enabled);
        ActivityUtils.setStatusBarColor(this, true);
        mTranslucentStatus = enabled;
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && enabled && fitSystemWindows) {
            ViewUtils.fitSystemWindows(toolbar);
        }
    }

    public boolean isTranslucentStatus() {
        return mTranslucentStatus;
    }

    public void addTask(Cancelable task) {
        mTaskList.add(task);
    }

    /**
     * Null entries are skipped, and the list is cleared afterwards, so a second call does nothing
     * unless new tasks were added in between.
     */
    public void cancelAllTasks() {
        for (Cancelable task : mTaskList) {
            if (task != null) {
                task.cancel();
            }
        }
        mTaskList.clear();
    }

    public Page getPage() {
        return mPage;
    }

    public BaseHandler<BaseActivity> getHandler() {
        return mHandler;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Each call replaces the previous helper, so permission results reach only the listener of the
     * most recent request.
     */
    public void applyPermisstion(String[] permissions, PermissionHelper.OnApplyPermissionListener listener) {
        mPermisstionHelper = new PermissionHelper(this);
        mPermisstionHelper.setPermissions(permissions);
        mPermisstionHelper.setOnApplyPermissionListener(listener);
        mPermisstionHelper.applyPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermisstionHelper != null) {
            mPermisstionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void registerAllReceivers() {
        mLoginKickReceiver = new LoginKickReceiver();
        mLoginKickReceiver.registerReceiver(this);

        mForceUpdateVersionReceiver = new ForceUpdateReceiver();
        mForceUpdateVersionReceiver.registerReceiver(this);
    }

    private void unregisterAllReceivers() {
        // Undoes the registrations made in onResume, which keeps each resume and pause paired.
        unregisterReceiver(mLoginKickReceiver);
        unregisterReceiver(mForceUpdateVersionReceiver);
    }

    private LoginKickReceiver mLoginKickReceiver;

    private ForceUpdateReceiver mForceUpdateVersionReceiver;
    private UpdateDialog mUpdateDialog;

    /**
     * The dialog is built on the first call only; later calls show it again with the first call's
     * name, description, URL and forceUpdate value, since those are captured then.
     */
    public void showUpdateVersionDialog(String verName, String verDesc, String downloadUrl, final boolean forceUpdate) {
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialog(this);
            mUpdateDialog.setVersionName(verName);
            mUpdateDialog.setVersionDesc(verDesc);
            mUpdateDialog.setUrl(downloadUrl);
            mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On any dismissal, confirming shows a download toast; with forceUpdate the
                    // app then exits whether or not the user confirmed, after a toast asking them
                    // to upgrade if they did not.
                    if (mUpdateDialog.isOkClicked()) {
                        ToastUtils.makeText(getActivity(), "开始下载最新版本").show();
                    }
                    if (forceUpdate) {
                        if (!mUpdateDialog.isOkClicked()) {
                            ToastUtils.makeText(getActivity(), "请升级到最新版本").show();
                        }
                        App.getApp(getActivity()).exit();
                    }
                }
            });
        }
        mUpdateDialog.show();
    }

    private CustomDialog mUpgradeLevelDialog;

    /**
     * Created and sized once, while the avatar and level text are refreshed on every call; for
     * example, level 5 shows "Lv.5".
     */
    public void showUpgradeLevelDialog(final long level) {
        if (mUpgradeLevelDialog == null) {
            mUpgradeLevelDialog = new CustomDialog(this, R.style.Dialog_DimBackground);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_upgrade_level, null);

            DeviceInfo deviceInfo = App.getApp(this).mDeviceInfo;
            int width = deviceInfo.getScreenWidth();
            // Without a translucent status bar the dialog leaves out the status bar height; for
            // example, a 1920 px screen with a 72 px bar gives a height of 1848.
            int height = isTranslucentStatus() ? deviceInfo.getScreenHeight() : deviceInfo.getScreenHeight() - ScreenUtils.getStatusBarHeight(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            mUpgradeLevelDialog.setContentView(view, params);
            mUpgradeLevelDialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
            // Tapping anywhere on the root view dismisses the dialog.
            mUpgradeLevelDialog.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpgradeLevelDialog.dismiss();
                }
            });
        }

        CommonUtils.loadAvatarImage(((ImageView) mUpgradeLevelDialog.findViewById(R.id.iv_avatar)), Session.getInstance(this).avatar);
        ((TextView) mUpgradeLevelDialog.findViewById(R.id.tv_level)).setText("Lv." + level);

        mUpgradeLevelDialog.show();
    }
}
