/*
 * Drives sharing for one Activity: it builds share-SDK actions or custom share windows from title,
 * description and link, opens them, and routes results of the actions it builds through one
 * UShareListenerImpl. Callers run init once, then one of the setters, then open or openBrowse. The
 * setters record in mInvalid whether the last link was empty, and the openers refuse with a toast
 * in that case. The custom windows also offer copy-link, report and delete, which use the app's
 * HTTP API and dialogs. The host Activity is expected to forward onActivityResult,
 * onConfigurationChanged and onDestroy.
 */
package com.selralor.dawanjia.sdk.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.DeleteVideoRes;
import com.selralor.dawanjia.model.http.ReportRes;
import com.selralor.dawanjia.util.ApplicationUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.AlertDialog;
import com.selralor.dawanjia.view.BottomListWindow;
import com.selralor.dawanjia.view.BrowseShareWindow;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.ShareAdapter;
import com.selralor.dawanjia.view.ShareWindow;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UShareProxy {

    /**
     * Platforms offered on the SDK share board that setTextShare, setImageShare and setWebShare
     * open.
     */
    public static final SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ};

    private Activity mActivity;
    /**
     * Last action built by a setter or passed to share; null until then.
     */
    private ShareAction mShareAction;
    /**
     * Created once per proxy and attached to every action the proxy builds, so one UShareCallback
     * sees all their results.
     */
    private UShareListenerImpl mShareListener;
    /**
     * Set when a setter gets an empty link or image URL, and cleared again by a later valid
     * setter.
     */
    private boolean mInvalid;
    /**
     * Built by the browse, audience and anchor setters when they create their window, so each
     * window keeps its own items.
     */
    private List<ShareAdapter.Item> mShareDataList;
    /**
     * Created by the first setBrowseShare with a non-empty link and kept for the proxy's life.
     */
    private BrowseShareWindow mBrowseShareWindow;
    /**
     * Shared by the audience and anchor setters: whichever creates it first decides its items and
     * click handling.
     */
    private ShareWindow mShareWindow;
    /**
     * Built lazily on the first report and reused afterwards.
     */
    private BottomListWindow mReportWindow;

    public UShareProxy(Activity activity) {
        mActivity = activity;
        mShareListener = new UShareListenerImpl(mActivity);
    }

    /**
     * Registers the WeChat and QQ app keys held by App and the debug flag globally, then installs
     * a config with isNeedAuthOnGetUserInfo enabled on the UMShareAPI for this context.
     */
    public static void init(Context context, boolean debug) {
        PlatformConfig.setWeixin(App.getApp(context).mWeixinAppId, App.getApp(context).mWeixinAppSecret);
        PlatformConfig.setQQZone(App.getApp(context).mQZoneAppId, App.getApp(context).mQZoneAppKey);

        Config.DEBUG = debug;

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    public void setShareCallback(UShareCallback callback) {
        mShareListener.setShareCallback(callback);
    }

    /**
     * Text has no link to check, so this always clears mInvalid and rebuilds the action.
     */
    public void setTextShare(String title, String content) {
        mInvalid = false;
        mShareAction = UShareUtils.newShareAction(mActivity, share_medias);
        UShareUtils.setShareText(mShareAction, title, content);
        mShareAction.setCallback(mShareListener);
    }

    public void setImageShare(String title, String content, String imageUrl) {
        // An empty image URL only marks the proxy invalid; the previous mShareAction stays, but
        // open will toast instead of using it.
        if (TextUtils.isEmpty(imageUrl)) {
            mInvalid = true;
        } else {
            mInvalid = false;
            mShareAction = UShareUtils.newShareAction(mActivity, share_medias);
            UShareUtils.setShareImage(mActivity, mShareAction, title, content, imageUrl);
            mShareAction.setCallback(mShareListener);
        }
    }

    /**
     * Same rule as setImageShare: an empty link sets mInvalid and keeps the old action.
     */
    public void setWebShare(String title, String content, String url) {
        if (TextUtils.isEmpty(url)) {
            mInvalid = true;
        } else {
            mInvalid = false;
            mShareAction = UShareUtils.newShareAction(mActivity, share_medias);
            UShareUtils.setShareWeb(mActivity, mShareAction, title, content, url);
            mShareAction.setCallback(mShareListener);
        }
    }

    /**
     * Shows mShareWindow, which only setAudienceCustomShare or setAnchorCustomShare creates.
     * Without it, the share board of the action built by setTextShare, setImageShare or
     * setWebShare opens.
     */
    public void open() {
        if (mInvalid) {
            App.getApp(mActivity).showToast("分享链接为空，无法分享");
        } else if (mShareWindow != null) {
            mShareWindow.show(mActivity);
        } else {
            mShareAction.open();
        }

    }

    /**
     * Replaces mShareAction so onConfigurationChanged closes this one, then shares directly to the
     * action's platform without a board.
     */
    public void share(ShareAction shareAction) {
        mShareAction = shareAction;
        mShareAction.share();
    }

    /**
     * Releases the SDK resources held for this Activity; call from the host's onDestroy.
     */
    public void onDestroy() {
        UMShareAPI.get(mActivity).release();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Nothing to close before a setter or share call, since mShareAction starts out null.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * Forwards to the SDK, which needs the results of the platform apps it launched to finish auth
     * and share flows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    public UMShareListener getShareListener() {
        return mShareListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Title, description and url are captured by the click handler of the window this call
     * creates; later calls with a non-empty link only clear mInvalid and leave the first values in
     * place.
     */
    public void setBrowseShare(final String title, final String description, final String url) {
        if (TextUtils.isEmpty(url)) {
            mInvalid = true;
        } else {
            mInvalid = false;
            if (mBrowseShareWindow == null) {
                mShareDataList = new ArrayList<ShareAdapter.Item>();
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wechat, "微信", SHARE_MEDIA.WEIXIN));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wxcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_qq, "QQ", SHARE_MEDIA.QQ));

            }
            if (mBrowseShareWindow == null) {
                mBrowseShareWindow = new BrowseShareWindow(mActivity);
                mBrowseShareWindow.setDataList(mShareDataList);
                mBrowseShareWindow.setCallback(new BrowseShareWindow.Callback() {
                    @Override
                    public void onItemClick(int position, ShareAdapter.Item data) {
                        // Every browse item has a platform, so each tap builds a one-platform web
                        // share and sends it through share.
                        if (data.share_media != null) {
                            ShareAction shareAction = UShareUtils.newShareAction(mActivity, data.share_media);
                            UShareUtils.setShareWeb(mActivity, shareAction, title, description, url);
                            shareAction.setCallback(mShareListener);
                            share(shareAction);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the window made by a prior setBrowseShare with a non-empty link.
     */
    public void openBrowse() {
        if (mInvalid) {
            App.getApp(mActivity).showToast("分享链接为空，无法分享");
        } else {
            mBrowseShareWindow.show(mActivity);
        }

    }

    /**
     * Same capture rule as setBrowseShare: the first call that creates mShareWindow fixes its
     * link, video id and type for all later taps.
     */
    public void setAudienceCustomShare(final String title, final String description, final String url,
                                       final String videoId, final String videoType) {
        if (TextUtils.isEmpty(url)) {
            mInvalid = true;
        } else {
            mInvalid = false;
            if (mShareWindow == null) {
                mShareDataList = new ArrayList<ShareAdapter.Item>();
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wechat, "微信", SHARE_MEDIA.WEIXIN));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wxcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_qq, "QQ", SHARE_MEDIA.QQ));
                // Items without a platform are told apart by their label text in the click
                // handler, so these labels must match the strings checked there.
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_copyurl, "复制链接", null));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_report, "举报", null));

            }
            if (mShareWindow == null) {
                mShareWindow = new ShareWindow(mActivity);
                mShareWindow.setDataList(mShareDataList);
                mShareWindow.setCallback(new ShareWindow.Callback() {
                    @Override
                    public void onItemClick(int position, ShareAdapter.Item data) {
                        // Platform items share the link; copy-link puts it on the clipboard, and
                        // report opens the reasons list for this video.
                        if (data.share_media != null) {
                            ShareAction shareAction = UShareUtils.newShareAction(mActivity, data.share_media);
                            UShareUtils.setShareWeb(mActivity, shareAction, title, description, url);
                            shareAction.setCallback(mShareListener);
                            share(shareAction);
                       } else if ("复制链接".equals(data.text)) {
                            copyurl(url);
                        } else if ("举报".equals(data.text)) {
                            report(videoId, videoType);
                        }
                    }
                });
            }
        }
    }

    /**
     * Like setAudienceCustomShare but with delete in place of report; if the audience setter
     * already created mShareWindow, this call's items and handler are not used.
     */
    public void setAnchorCustomShare(final String title, final String description, final String url,
                                     final String videoId, final boolean isCheckPassed) {
        if (TextUtils.isEmpty(url)) {
            mInvalid = true;
        } else {
            mInvalid = false;
            if (mShareWindow == null) {
                mShareDataList = new ArrayList<ShareAdapter.Item>();
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wechat, "微信", SHARE_MEDIA.WEIXIN));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_wxcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_qq, "QQ", SHARE_MEDIA.QQ));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_copyurl, "复制链接", null));
                mShareDataList.add(new ShareAdapter.Item(R.drawable.umeng_socialize_delete, "删除", null));

            }
            if (mShareWindow == null) {
                mShareWindow = new ShareWindow(mActivity);
                mShareWindow.setDataList(mShareDataList);
                mShareWindow.setCallback(new ShareWindow.Callback() {
                    @Override
                    public void onItemClick(int position, ShareAdapter.Item data) {
                        if (data.share_media != null) {
                            ShareAction shareAction = UShareUtils.newShareAction(mActivity, data.share_media);
                            UShareUtils.setShareWeb(mActivity, shareAction, title, description, url);
                            shareAction.setCallback(mShareListener);
                            share(shareAction);
                        } else if ("复制链接".equals(data.text)) {
                            copyurl(url);
                        } else if ("删除".equals(data.text)) {
                            // isCheckPassed from the first call decides whether delete is allowed.
                            delete(videoId, isCheckPassed);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the link captured by the window's handler, not any later setter's.
     */
    private void copyurl(String url) {
        ApplicationUtils.copy(mActivity, url);
        App.getApp(mActivity).showToast("已复制到剪切板");
    }

    /**
     * The window and its handler are created once, so the videoId and videoType of the first
     * report stay bound to every later choice.
     */
    private void report(final String videoId, final String videoType) {
        if(mReportWindow == null){
            mReportWindow = new BottomListWindow(mActivity);
            // Rows come from the report_reasons string array; the chosen row's text is sent as the
            // reason.
            mReportWindow.setData(mActivity.getResources().getStringArray(R.array.report_reasons));
            mReportWindow.setCallback(new BottomListWindow.Callback() {
                @Override
                public void onItemClick(int postion, BottomListWindow.Item data) {
                    requestReport(videoId, videoType, data.text);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        mReportWindow.show(mActivity);
    }

    private void requestReport(String videoId, String videoType, String reason){
        HttpApi.report(mActivity, videoId, videoType, reason, new HttpListener<ReportRes>() {
            @Override
            public void onCompleted(ReportRes res) {

                // A return code of 0 means success; anything else shows the server's message.
                if (res.getRetCode() == 0) {
                    CommonUtils.showMessage(mActivity, "举报成功");
                } else {

                    res.showToastRetMsg(mActivity);
                }
            }
        });
    }

    private void delete(final String videoId, boolean isCheckPassed) {

        // Reviewed videos can't be deleted here, so only an information dialog appears. Otherwise
        // the user confirms first, and only the right button sends the request.
        if (isCheckPassed) {
            AlertDialog dialog = new AlertDialog(mActivity);
            dialog.setMessage("视频已审核无法删除，如需删除请联系客服人员");
            dialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(mActivity);
            dialog.setMessage("确定要删除视频吗？");
            dialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {

                }

                @Override
                public void onRightButtonClick() {
                    // The session token is read at click time, not when the dialog was built.
                    requestDelete(Session.getInstance(mActivity).token, videoId);
                }
            });
            dialog.show();
        }
    }

    private void requestDelete(String token, String videoId){
        // Only a BaseActivity offers the progress indicator, so other Activities skip it here and
        // on completion.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgressing();
        }
        HttpApi.deleteVideo(mActivity, token, videoId,
                new HttpListener<DeleteVideoRes>() {
            @Override
            public void onCompleted(DeleteVideoRes res) {
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissProgressing();
                }
                if (res.getRetCode() == 0) {
                    // On success the Activity reports RESULT_OK to its caller and finishes before
                    // the confirmation message is shown.
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                    CommonUtils.showMessage(mActivity, "删除成功");
                } else {
                    res.showToastRetMsg(mActivity);
                }
            }
        });
    }
}
