/*
 * Static helpers shared across screens. They cover paging arguments, number, duration, file-size
 * and date formatting, and image loading through ImageDirector or FrescoProxy. They also build
 * confirm, success and business-error dialogs and handle navigation to the help page, arbitrary
 * URLs and in-app schemes. The class keeps no mutable state of its own; it reads the logged-in
 * user from Session and the auto-login token from PreferencesApi. Screens opened from a
 * BaseActivity are started with startActivityForResult and request code 603; other contexts use
 * plain startActivity.
 */
package com.selralor.dawanjia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.premnirmal.textcounter.CounterType;
import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.function.FrescoProxy;
import com.selralor.dawanjia.function.ImageDirector;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.js.AppInterface;
import com.selralor.dawanjia.model.http.BuyGuardianRes;
import com.selralor.dawanjia.model.http.InitRes;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListRes;
import com.selralor.dawanjia.model.http.QueryConcubineListRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.CustomDialog;
import com.selralor.dawanjia.view.ErrorConfirmDialog;
import com.selralor.dawanjia.view.VisitHaremNeedFollowDialog;
import com.selralor.dawanjia.widget.ptr.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class CommonUtils {

    /**
     * System property keys looked up in the build.prop file by isMIUI; the presence of any one of
     * them is enough.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * Time units are in milliseconds, so every duration formatter below expects its argument in
     * milliseconds.
     */
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Binary size units: a KB is 1024 bytes, not 1000.
     */
    private static final long KB = 1024;
    private static final long MB = 1024 * KB;
    private static final long GB = 1024 * MB;
    /**
     * Chinese counting units: WAN is 10^4 and YI is 10^4 × WAN = 10^8. They are the thresholds for
     * the unit suffixes in displayNumWithCnUnit.
     */
    private static final long WAN = 10000;
    private static final long YI = 10000 * WAN;


    /**
     * Adds one to the page's current index, so a current page of 0 is requested as page 1.
     */
    public static int getRequestCurrentPage(Page page) {
        return page.getCurrentPage() + 1;
    }

    public static int getRequestPageSize(Page page) {
        return page.getPageSize();
    }

    /**
     * A random UUID string has 36 characters including four hyphens, so the result is 32 hex
     * characters.
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str.replaceAll("-", "");
    }

    /**
     * Falls back only on null; an empty string or zero is returned unchanged.
     */
    public static <T> T getNotNullValue(T origValue, T defValue) {
        return origValue == null ? defValue : origValue;
    }


    /**
     * Caps a count for display, e.g. num 120 with max 99 gives "99+". A num equal to max prints as
     * the plain number, because the test is strictly greater.
     */
    public static String displayNum(long num, long max) {
        return num > max ? max + "+" : "" + num;
    }

    /**
     * Picks the largest unit the number reaches. For 123456789 it divides by YI, giving
     * 1.23456789, and formats that with scale 2 before appending the 亿 suffix. For 25000 it
     * divides by WAN, giving 2.5, with the 万 suffix. Below 10000 the plain number is returned.
     */
    public static String displayNumWithCnUnit(long num) {
        if (num >= YI) {
            return FormatUtils.formatDoubleForMaxScale(num / (double) YI, 2) + "亿";
        }
        if (num >= WAN) {
            return FormatUtils.formatDoubleForMaxScale(num / (double) WAN, 2) + "万";
        }
        return "" + num;
    }

    /**
     * Same threshold as the 万 branch above, but with a Latin "w" suffix, and with no 亿 tier, so
     * 123456789 becomes 12345.6789 before formatting.
     */
    public static String displayNumWithPinyinUnit(long num) {
        if (num >= WAN) {
            return FormatUtils.formatDoubleForMaxScale(num / (double) WAN, 2) + "w";
        }
        return "" + num;
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute. For
     * 3725000 this gives 1, 2 and 5, so the result is 1时2分5秒. Zero hours or minutes are omitted,
     * but seconds are always written, so 0 gives 0秒.
     */
    public static String displayDurationWithCnUnit(long duration) {
        StringBuffer sb = new StringBuffer();
        long hour = duration / HOUR;
        long minute = (duration % HOUR) / MINUTE;
        long second = (duration % MINUTE) / SECOND;

        if (hour > 0) {
            sb.append(hour).append("时");
        }

        if (minute > 0) {
            sb.append(minute).append("分");
        }

        sb.append(second).append("秒");

        return sb.toString();
    }

    /**
     * Same split as above, always zero-padded to HH:mm:ss, e.g. 3725000 gives 01:02:05. Hours are
     * not wrapped at 24.
     */
    public static String displayDurationWithStandard(long duration) {
        StringBuffer sb = new StringBuffer();
        long hour = duration / HOUR;
        long minute = (duration % HOUR) / MINUTE;
        long second = (duration % MINUTE) / SECOND;

        sb.append(String.format("%02d", hour)).append(":");
        sb.append(String.format("%02d", minute)).append(":");
        sb.append(String.format("%02d", second));
        return sb.toString();

    }

    /**
     * Takes an int, which is widened to long when divided by the long unit constants. The hour
     * field is written only when nonzero, so 125000 gives 02:05 and 3725000 gives 01:02:05.
     */
    public static String displayDurationWithStandard2(int duration) {
        StringBuffer sb = new StringBuffer();
        long hour = duration / HOUR;
        long minute = (duration % HOUR) / MINUTE;
        long second = (duration % MINUTE) / SECOND;

        if (hour > 0) {
            sb.append(String.format("%02d", hour)).append(":");
        }

        sb.append(String.format("%02d", minute)).append(":");
        sb.append(String.format("%02d", second));
        return sb.toString();

    }

    /**
     * Minutes are not folded into hours, so 3725000 gives 62′5″. For 5000 the minute part is
     * skipped and the result is 5″.
     */
    public static String displayDurationWithShort(long duration) {
        StringBuffer sb = new StringBuffer();
        long minute = duration / MINUTE;
        long second = (duration % MINUTE) / SECOND;

        if (minute > 0) {
            sb.append(minute).append("′");
        }

        sb.append(second).append("″");

        return sb.toString();

    }


    /**
     * Uses the largest binary unit the size reaches and formats with scale 2, e.g. 1536 bytes is
     * 1.5 before formatting, with a K suffix. Anything under 1024 is printed as whole bytes with
     * B.
     */
    public static String displayFileSize(long fileSize) {
        if (fileSize >= GB) {
            return FormatUtils.formatDouble(fileSize / (double) GB, 2) + "G";
        }
        if (fileSize >= MB) {
            return FormatUtils.formatDouble(fileSize / (double) MB, 2) + "M";
        }
        if (fileSize >= KB) {
            return FormatUtils.formatDouble(fileSize / (double) KB, 2) + "K";
        }

        return fileSize + "B";
    }

    /**
     * Like displayFileSize but stops at megabytes per second, so speeds of a gigabyte per second
     * or more still show in M/s.
     */
    public static String displayDownloadSpeed(long downloadSpeed) {
        if (downloadSpeed >= MB) {
            return FormatUtils.formatDouble(downloadSpeed / (double) MB, 2) + "M/s";
        }
        if (downloadSpeed >= KB) {
            return FormatUtils.formatDouble(downloadSpeed / (double) KB, 2) + "K/s";
        }

        return downloadSpeed + "B/s";
    }

    /**
     * Chooses between two patterns by the day gap from now. A gap greater than 1 uses
     * beforPattern, and a gap of 0 or 1 uses todayPattern, so yesterday is formatted with the
     * today pattern here.
     */
    public static String displayDate(Date date, String beforPattern, String todayPattern) {
        Date now = new Date();
        if (DateUtils.getDaySpace(date, now) > 1) {
            return FormatUtils.formatDate(date, beforPattern);
        } else {
            return FormatUtils.formatDate(date, todayPattern);
        }
    }

    /**
     * Three-way version: a gap of 2 or more uses beforPattern, exactly 1 uses yestodayPattern, and
     * anything else, including 0 or a negative gap, uses todayPattern.
     */
    public static String displayDate(Date date, String beforPattern, String yestodayPattern, String todayPattern) {
        Date now = new Date();
        int daySpace = DateUtils.getDaySpace(date, now);

        if (daySpace >= 2) {
            return FormatUtils.formatDate(date, beforPattern);
        } else if (daySpace == 1) {
            return FormatUtils.formatDate(date, yestodayPattern);
        } else {
            return FormatUtils.formatDate(date, todayPattern);
        }
    }

    /**
     * Keeps maxLength - 1 characters and adds three dots. A 10-character text with maxLength 6
     * becomes its first 5 characters plus "...". Null or short enough text is returned unchanged.
     */
    public static String ellipsizeText(String text, int maxLength) {
        if (text != null && text.length() > maxLength) {
            return text.substring(0, maxLength - 1) + "...";
        } else {
            return text;
        }
    }

    /**
     * Any parse failure, including null, leaves the result at 0, so a bad input is
     * indistinguishable from "0".
     */
    public static int parseInt(String num) {
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Same failure rule as parseInt: unparsable or null input yields 0.0.
     */
    public static double parseDouble(String num) {
        double result = 0;
        try {
            result = Double.parseDouble(num);
        } catch (Exception ex) {

        }
        return result;
    }


    /**
     * Empty or null URLs pass through unchanged. A "http" prefix also matches https, so absolute
     * URLs are kept and only relative paths get the domain prepended by plain concatenation.
     */
    public static String getFullShortVideoUrl(String domain, String url) {
        return TextUtils.isEmpty(url) || url.startsWith("http") ? url : (domain + url);
    }

    public static String getFullShortVideoGifUrl(String domain, String url) {
        return TextUtils.isEmpty(url) || url.startsWith("http") ? url : (domain + url);
    }


    /**
     * The four ImageView loaders differ only in the placeholder drawable passed to setLoading, or
     * in having none. All go through the proxy returned by ImageDirector.getProxy.
     */
    public static void loadImage(ImageView imageView, String uri) {
        ImageDirector.getProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.image_load_bg)
                .load();
    }

    public static void loadImageWithoutLoading(ImageView imageView, String uri) {
        ImageDirector.getProxy()
                .setViewAndSource(imageView, uri)
                .load();
    }

    public static void loadAvatarImage(ImageView imageView, String uri) {
        ImageDirector.getProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.avatar_default)
                .load();
    }

    public static void loadIconImage(ImageView imageView, String uri) {
        ImageDirector.getProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.image_load_simple_bg)
                .load();
    }


    /**
     * These three Fresco loaders build a new FrescoProxy each time and request WebP decoding. They
     * differ only in the final call: load, load2, or load3 with the caller's time value.
     */
    public static void loadGifImage(SimpleDraweeView imageView, String uri) {
        new FrescoProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.image_load_bg)
                .asWebP()
                .load();
    }

    public static void loadGifImage2(SimpleDraweeView imageView, String uri) {
        new FrescoProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.image_load_bg)
                .asWebP()
                .load2();
    }

    public static void loadGifImage3(SimpleDraweeView imageView, String uri, int time) {
        new FrescoProxy()
                .setViewAndSource(imageView, uri)
                .setLoading(R.drawable.image_load_bg)
                .asWebP()
                .load3(time);
    }

    /**
     * Compares with TextUtils.equals, so two nulls count as equal and a null logged-in id matches
     * a null userid.
     */
    public static boolean isMyself(Context context, String userid) {
        String loginUserId = Session.getInstance(context).userid;
        return TextUtils.equals(loginUserId, userid);
    }

    /**
     * A non-empty remark wins; otherwise the nickname is shown, even if it is null or empty.
     */
    public static String getDislplayName(String nickname, String remark) {
        return !TextUtils.isEmpty(remark) ? remark : nickname;
    }


    public static void showMessage(Context context, String message) {
        App.getApp(context).showToast(message);
    }


    /**
     * The left button only closes the dialog. The right one opens the harem list, for result with
     * code 603 when the context is a BaseActivity.
     */
    public static void showBringIntoHaremSuccessDialog(final Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_bring_into_harem_success));

        dialog.setLeftButton("稍后再浪");
        dialog.setRightButton("马上摆驾");

        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {
                //do nothing
            }

            @Override
            public void onRightButtonClick() {
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    activity.startActivityForResult(HaremListActivity.getLaunchIntent(context), 603);
                } else {
                    context.startActivity(HaremListActivity.getLaunchIntent(context));
                }
            }
        });

        dialog.show();
    }

    /**
     * Same message and button labels as the overload above, but the caller decides what each
     * button does.
     */
    public static void showBringIntoHaremSuccessDialog(final Context context, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_bring_into_harem_success));

        dialog.setLeftButton("稍后再浪");
        dialog.setRightButton("马上摆驾");

        dialog.setCallback(callback);

        dialog.show();
    }

    /**
     * The dialog dismisses itself after a delay, so the caller's handler must still be running
     * 2000 ms later for the dismissal to happen.
     */
    public static void showKickOutHaremSuccessDialog(final Context context, final Handler handler, String avatar, String nickname) {
        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog_DimBackground);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_harem_kick_out_success, null);
        dialog.setContentView(view);

        loadAvatarImage((ImageView) dialog.findViewById(R.id.iv_avatar), avatar);
        ((TextView) dialog.findViewById(R.id.tv_nickname)).setText(nickname);

        dialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
        dialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Shows the gift image, the avatar and the intimacy value. It auto-dismisses after 2000 ms
     * through the given handler, and the dismiss listener runs on that dismissal as well as on any
     * earlier close.
     */
    public static void showGiveGiftForHaremSuccessDialog(final Context context, final Handler handler, String avatar, String giftImg, long giftIntimacy, DialogInterface.OnDismissListener onDismissListener) {
        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog_DimBackground);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_harem_give_gift_success, null);
        dialog.setContentView(view);

        loadImageWithoutLoading((ImageView) dialog.findViewById(R.id.iv_gift), giftImg);
        loadAvatarImage((ImageView) dialog.findViewById(R.id.iv_avatar), avatar);
        ((TextView) dialog.findViewById(R.id.tv_qinmidu)).setText(String.valueOf(giftIntimacy));

        dialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
        dialog.setOnDismissListener(onDismissListener);

        dialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Unlike the other success dialogs, this one has no timer and stays until its button is
     * pressed. It reads guardian.name, guardian.img and res.ext_msg, so both objects must be
     * non-null.
     */
    public static void showBuyGuardianSuccessDialog(Context context, BuyGuardianRes res, QueryBuyGuardianListRes.Prop guardian) {
        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog_DimBackground);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_harem_buy_guardian_success, null);
        dialog.setContentView(view);

        ((TextView) dialog.findViewById(R.id.tv_conguration)).setText("恭喜你，成功聘请" + guardian.name + "！");
        loadImageWithoutLoading((ImageView) dialog.findViewById(R.id.iv_character), guardian.img);
        ((TextView) dialog.findViewById(R.id.tv_extra_messsage)).setText(res.ext_msg);

        dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
        dialog.show();
    }


    /**
     * Passes a null callback, so statuses 103 and 107 get a dialog whose buttons have no
     * caller-supplied action.
     */
    public static void handleBusinessError(final Context context, BaseRes res, DialogInterface.OnDismissListener onDismissListener) {
        handleBusinessError(context, res, onDismissListener, null);
    }

    /**
     * The dialog is created and given the message and dismiss listener before the status is
     * checked. Only statuses 101, 102, 103 and 107 show it.
     */
    public static void handleBusinessError(final Context context, BaseRes res, DialogInterface.OnDismissListener onDismissListener, ErrorConfirmDialog.Callback callback) {
        ErrorConfirmDialog dialog = new ErrorConfirmDialog(context, res);
        dialog.setMessage(res.getRetMsg());
        dialog.setOnDismissListener(onDismissListener);


        // 101 leads to the VIP screen and 102 to the top-up screen, both with built-in callbacks
        // and request code 603 for BaseActivity contexts.
        switch (res.status) {
            case 101:
                dialog.setLeftButton("取消");
                dialog.setRightButton("开通VIP");

                dialog.setCallback(new ErrorConfirmDialog.Callback() {
                    @Override
                    public void onLeftButtonClick(Context ctx, BaseRes errorRes) {
                        //do nothing
                    }

                    @Override
                    public void onRightButtonClick(Context ctx, BaseRes errorRes) {
                        if (ctx instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) ctx;
                            activity.startActivityForResult(VipActivity.getLaunchIntent(ctx), 603);
                        } else {
                            ctx.startActivity(VipActivity.getLaunchIntent(ctx));
                        }
                    }
                });

                dialog.show();

                break;
            case 102:
                dialog.setLeftButton("取消");
                dialog.setRightButton("充值");

                dialog.setCallback(new ErrorConfirmDialog.Callback() {
                    @Override
                    public void onLeftButtonClick(Context ctx, BaseRes errorRes) {
                        //do nothing
                    }

                    @Override
                    public void onRightButtonClick(Context ctx, BaseRes errorRes) {
                        if (ctx instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) ctx;
                            activity.startActivityForResult(FundInActivity.getLaunchIntent(ctx), 603);
                        } else {
                            ctx.startActivity(FundInActivity.getLaunchIntent(ctx));
                        }
                    }
                });

                dialog.show();

                break;
            // 103 and 107 leave the button actions to the caller's callback and only differ in the
            // right button label.
            case 103:
                dialog.setLeftButton("取消");
                dialog.setRightButton("马上打赏");

                dialog.setCallback(callback);

                dialog.show();

                break;
            case 107:
                dialog.setLeftButton("取消");
                dialog.setRightButton("确定");

                dialog.setCallback(callback);

                dialog.show();


                break;
            // Any other status skips the dialog and shows the response message as a toast, so
            // onDismissListener is not triggered for these statuses.
            default:
                res.showToastRetMsg(context);
                break;
        }
    }

    public static void showKickOutHaremConfirmDialog(Context context, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_dismiss_concubine_confirm));
        dialog.setCallback(callback);

        dialog.show();
    }

    public static void showPullIntoBlacklistConfirmDialog(Context context, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_pull_into_blacklist_confirm));
        dialog.setCallback(callback);

        dialog.show();
    }

    public static void showPullOutBlacklistConfirmDialog(Context context, String nickname, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_pull_out_blacklist_confirm, nickname));
        dialog.setCallback(callback);

        dialog.show();
    }

    public static void showPayInConfirmDialog(Context context, float amount, long coinNum, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.message_pay_in_confirm, FormatUtils.formatMoneyMaybeKeeyFen(amount), String.valueOf(coinNum)));

        dialog.setCallback(callback);
        dialog.show();
    }


    /**
     * The purchase screen is always opened with plain startActivity here, so no result comes back,
     * unlike the 102 path in handleBusinessError.
     */
    public static void showCoinIsNotEnoughDialog(final Context context, DialogInterface.OnDismissListener onDimissListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("玩币不足，是否立即购买？");

        dialog.setLeftButton("暂不");
        dialog.setRightButton("购买");

        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onLeftButtonClick() {
                //do nothing
            }

            @Override
            public void onRightButtonClick() {
                context.startActivity(FundInActivity.getLaunchIntent(context));
            }
        });

        dialog.setOnDismissListener(onDimissListener);

        dialog.show();
    }

    /**
     * A harem entry counts as special when its uid is null, empty or the string "0". The overload
     * below applies the same rule to concubine entries.
     */
    public static boolean isSpecialHarem(QueryHaremListRes.List data) {
        String uid = data.uid;
        return TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0");
    }


    public static boolean isSpecialHarem(QueryConcubineListRes.List data) {
        String uid = data.uid;
        return TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0");
    }


    /**
     * The step is one hundredth of the distance, with long division, so going from 0 to 250 counts
     * in steps of 2 every 5 ms. Start and end may be given in either order because the distance
     * uses its absolute value.
     */
    public static void startCounterView(CounterView view, long startValue, long endValue) {
        view.setIncrement((Math.abs(endValue - startValue)) / 100);
        view.setCounterType(CounterType.INTEGER);
        view.setTimeInterval(5);
        view.setStartValue(startValue);
        view.setEndValue(endValue);
        view.start();
    }

    /**
     * Shows a progress indicator, then asks the init API for the "help" entry. Progress is
     * dismissed on completion either way. A return code of 0 opens the returned link in the
     * browser with its title; any other code toasts the message.
     */
    public static void enterHelpActivity(final BaseActivity activity) {
        activity.showProgressing();
        HttpApi.init(activity, "help", new HttpListener<InitRes>() {
            @Override
            public void onCompleted(InitRes res) {
                activity.dismissProgressing();
                if (res.getRetCode() == 0) {
                    String title = res.title;
                    String url = res.link;
                    activity.startActivity(BrowserActivity.getLaunchIntent(activity, title, url));
                } else {
                    res.showToastRetMsg(activity);
                }
            }
        });
    }

    /**
     * Reads res.upgrade directly, so the response must carry that object. The level dialog appears
     * only for a grade above zero.
     */
    public static void showUpgradeLevelDialog(BaseActivity activity, BaseRes res) {
        if (res.upgrade.grade > 0) {
            activity.showUpgradeLevelDialog(res.upgrade.grade);
        }
    }

    /**
     * Returns true only when the user is not blacklisted and is already followed. Otherwise it
     * toasts, or shows the follow dialog whose outcome reaches the caller through the callback,
     * and returns false.
     */
    public static boolean canVisitHarem(Context context, boolean isInBlacklist, boolean hasFollowed, String userid, VisitHaremNeedFollowDialog.Callback callback) {
        boolean result = false;

        if (isInBlacklist) {
            App.getApp(context).showToast("对方在你的黑名单中，无法进入后宫");
        } else if (hasFollowed) {
            result = true;
        } else {
            VisitHaremNeedFollowDialog dialog = new VisitHaremNeedFollowDialog(context, userid);
            dialog.setCallback(callback);
            dialog.show();
        }

        return result;
    }

    /**
     * Null or empty URLs are ignored.
     */
    public static void jumpUrl(BaseActivity activity, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            // URLs with the app's own scheme are handed to AppInterface instead of the browser.
            if (url.startsWith("wanpa://")) {
                AppInterface appInterface = new AppInterface(activity);
                appInterface.setActivity(activity);
                appInterface.call(url);
            } else {
                String token = PreferencesApi.getAutoLoginToken(activity);
                activity.startActivityForResult(BrowserActivity.getLaunchIntent(activity, title, url.indexOf('?') > -1 ? url + "&device=android&token=" + token : url + "?device=android&token=" + token), 603);
            }
        }
    }

    /**
     * Only 2 maps to 女; 1 and every other value, including 0, give 男.
     */
    public static String getSexCN(int sex) {
        String sexCN = "男";

        switch (sex) {
            case 1:
                sexCN = "男";
                break;
            case 2:
                sexCN = "女";
                break;
        }

        return sexCN;
    }


    /**
     * Checks the manufacturer string first, and only for an exact "Xiaomi" match reads build.prop
     * from the system root directory.
     */
    public static boolean isMIUI() {
        boolean result = false;
        String device = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + device);
        if (device.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try {
                // If the file cannot be read, the method returns false rather than guessing.
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
            // Any one of the three MIUI keys being present is enough to report true.
            result = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        }
        return result;
    }


}
