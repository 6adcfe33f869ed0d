/*
 * Wraps the Umeng share SDK for the app's screens. check confirms that the target client is
 * installed and new enough, and shows a toast naming the client when it is not. newShareAction
 * builds a ShareAction, either for a chooser list of platforms or for one fixed platform. The
 * setShare methods attach a subject and text, an image, or a web link to that action.
 */
package com.selralor.dawanjia.sdk.umeng.share;

import android.app.Activity;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UShareUtils {

    public static final String MSG_NOT_INSTALL = "请先安装%s客户端";
    public static final String MSG_NOT_SUPPORT = "%s客户端版本太低";

    /**
     * The install test runs before the support test and returns false at the first failure, so a
     * missing client shows only the install message and never the version message.
     */
    public static boolean check(Activity activity, SHARE_MEDIA type) {
        if(!UMShareAPI.get(activity).isInstall(activity, type)) {
            App.getApp(activity).showToast(String.format(MSG_NOT_INSTALL, getClientName(type)));
            return false;
        }
        if(!UMShareAPI.get(activity).isSupport(activity, type)) {
            App.getApp(activity).showToast(String.format(MSG_NOT_SUPPORT, getClientName(type)));
            return false;
        }
        return true;
    }

    /**
     * WEIXIN and WEIXIN_CIRCLE share one display name, as do QQ and QZONE. Any other platform
     * falls through to the empty string, which leaves a blank where the client name goes in the
     * toast.
     */
    public static String getClientName(SHARE_MEDIA type) {
        String name = "";
        switch (type) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                name = "微信";
                break;
            case QQ:
            case QZONE:
                name = "QQ";
                break;
            case SINA:
                name = "新浪微博";
                break;
        }
        return name;
    }

    /**
     * When exactly one platform is passed, Java picks the single-platform overload below rather
     * than this varargs one, so a one-item display list cannot be built through this method.
     */
    public static ShareAction newShareAction(Activity activity, SHARE_MEDIA... types) {
        return new ShareAction(activity).setDisplayList(types);
    }

    public static ShareAction newShareAction(Activity activity, SHARE_MEDIA type) {
        return new ShareAction(activity).setPlatform(type);
    }

    public static void setShareText(ShareAction action, String title, String text) {
        action.withSubject(title);
        action.withText(text);
    }

    public static void setShareImage(Activity activity, ShareAction action, String title, String description, String url) {
        UMImage image = new UMImage(activity, url);
        image.setTitle(title);
        image.setDescription(description);
        action.withMedia(image);
    }

    public static void setShareWeb(Activity activity, ShareAction action, String title, String description, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // The thumbnail never comes from the arguments; it is built from the value of the
        // umeng_share_logo string resource.
        web.setThumb(new UMImage(activity, activity.getString(R.string.umeng_share_logo)));
        action.withMedia(web);
    }
}
