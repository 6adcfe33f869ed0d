package com.selralor.dawanjia.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.ActivityListActivity;
import com.selralor.dawanjia.activity.harem.HaremAddActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.activity.user.FundActivity;
import com.selralor.dawanjia.activity.user.PrizeListActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.activity.video.VideoRecordingActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.http.JsonUtils;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.service.SaveToAlbumService;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppInterface {

    /**
     * Used for every launch, service start, toast, request and session lookup.
     */
    private Context mContext;

    /**
     * Optional; when null, video loading runs without the progress indicator.
     */
    private BaseActivity mActivity;

    /**
     * Used only by the share route; if unset, the share attempt throws inside call's try block and
     * ends in the parameter toast.
     */
    private UShareProxy mShareProxy;

    public static final String NAME = "android";

    /**
     * Matched with startsWith, so a query string may follow any prefix; no prefix here begins
     * another, so the order of checks in call does not decide the branch, but a new prefix that
     * extends an existing one would have to be checked before it.
     */
    public static final String START_ACTIVITY_TO_BUY_VIP = "wanpa://buy_vip"; // 去购买VIP

    public static final String START_ACTIVITY_TO_PRIZE_LIST = "wanpa://check_prize"; // 查看奖品

    public static final String START_ACTIVITY_TO_HAREM = "wanpa://harem_home"; // 后宫首页

    public static final String START_ACTIVITY_TO_HAREM_ADD = "wanpa://harem_add"; // 后宫添加

    public static final String START_ACTIVITY_TO_PLAYGROUND = "wanpa://playground_home"; // 美女首页

    public static final String START_ACTIVITY_TO_ACTIVITY = "wanpa://activity_home"; // 活动

    public static final String START_ACTIVITY_TO_ACCOUNT = "wanpa://me_account"; // 我的账户

    public static final String START_ACTIVITY_TO_VISIT_USER = "wanpa://me_home"; // 去访问某个用户

    public static final String START_ACTIVITY_TO_VIDEO_PLAYER = "wanpa://sv_detail"; // 去播放某个短视频

    public static final String START_ACTIVITY_TO_VIDEO_RECORDING = "wanpa://short_video"; // 去拍摄短视频

    public static final String SAVE_TO_ALBUM = "wanpa://img_download"; // 保存图片到本地

    public static final String SHARE = "wanpa://share"; // 分享到各平台

    public AppInterface(Context context) {
        mContext = context;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void setShareProxy(UShareProxy shareProxy) {
        mShareProxy = shareProxy;
    }

    @JavascriptInterface
    public void startActivity(String activityName) {
        call(activityName);
    }

    /**
     * Same routing as call; the name does not limit it to image links.
     */
    @JavascriptInterface
    public void saveToAlbum(String param) {
        call(param);
    }

    /**
     * param must be non-null, since startsWith on null throws before any branch; when invoked from
     * JavaScript this runs on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void call(String param) {
        if (param.startsWith(START_ACTIVITY_TO_BUY_VIP)) { // 去开通VIP
            mContext.startActivity(VipActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_PRIZE_LIST)) { // 跳转到查看当前可用奖品
            mContext.startActivity(PrizeListActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_HAREM)) { // 跳转到后宫首页
            mContext.startActivity(HaremListActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_HAREM_ADD)) { // 跳转到后宫添加
            mContext.startActivity(HaremAddActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_PLAYGROUND)) { // 跳转到美女首页
            mContext.startActivity(PlaygroundListActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_ACTIVITY)) { // 跳转到活动
            mContext.startActivity(ActivityListActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_ACCOUNT)) { // 跳转到我的账户
            mContext.startActivity(FundActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_VISIT_USER)) { // 跳转访问
            Uri uri = Uri.parse(param);
            String userId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(userId)) {
                userId = Session.getInstance(mContext).userid;
            }
            mContext.startActivity(VisitUserActivity.getLaunchIntent(mContext, userId));
        } else if (param.startsWith(START_ACTIVITY_TO_VIDEO_RECORDING)) { // 跳转拍摄短视频
            mContext.startActivity(VideoRecordingActivity.getLaunchIntent(mContext));
        } else if (param.startsWith(START_ACTIVITY_TO_VIDEO_PLAYER)) { // 跳转到某个短视频播放
            // wanpa://sv_detail?id=12
            Uri uri = Uri.parse(param);
            // An absent id yields null, which is handed to the request unchanged.
            String id = uri.getQueryParameter("id");
            startVideoPlayerActivity(id);
        } else if (param.startsWith(SAVE_TO_ALBUM)) { // 将图片保存到手机
            // wanpa://img_download?url=http://www.baidu.com/xx.jpg
            Uri uri = Uri.parse(param);
            String url = uri.getQueryParameter("url");
            mContext.startService(SaveToAlbumService.getLaunchIntent(mContext, url));
        } else if (param.startsWith(SHARE)) { // 分享到指定平台
            Uri uri = Uri.parse(param);
            String str = uri.getQuery();
            try {
                // {"title":"title","url":"http://qq.com","description":"description"}
                JSONObject json = new JSONObject(str);
                String title = JsonUtils.getString(json, "title");
                String desc = JsonUtils.getString(json, "description");
                String url = JsonUtils.getString(json, "url");
                callShareWindow(title, desc, url);
            } catch (Exception e) {
                // Reached when the query is not a JSON object or any share step throws; nothing is
                // shared.
                App.getApp(mContext).showToast("参数格式不支持");
            }
        } else {
            App.getApp(mContext).showToast("路径格式不支持");
        }
    }

    /**
     * The progress call is posted with runOnUiThread because this path starts on the JavaScript
     * thread; the player opens only after the server answers with code 0.
     */
    private void startVideoPlayerActivity(final String videoId) {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.showProgressing();
                }
            });
        HttpApi.getVideo(mContext, videoId, new HttpListener<GetVideoRes>() {
            @Override
            public void onCompleted(GetVideoRes data) {
                // Dismissed before the code is checked, so it clears for success and error codes
                // alike.
                if (mActivity != null)
                    mActivity.dismissProgressing();
                if (data.getRetCode() == 0) {
                    // The player takes a list and a start position; the list holds only the
                    // fetched video, so position 0 selects it, and the owner id comes from
                    // detail.uid.
                    ArrayList<ShortVideoBean> array = new ArrayList<ShortVideoBean>();
                    array.add(new ShortVideoBean(data.detail));
                    mContext.startActivity(
                            VideoPlayerActivity.getLaunchIntent(mContext, array, 0, 4, null, null, 1, data.detail.uid));
                } else {
                    // Non-zero code: the response's own message is shown and no screen opens.
                    data.showToastRetMsg(mContext);
                }
            }
        });
    }


    /**
     * Sets title, description and link on the proxy before opening its browse panel.
     */
    private void callShareWindow(String title, String desc, String url) {
        mShareProxy.setBrowseShare(title, desc, url);
        mShareProxy.openBrowse();
    }

}
