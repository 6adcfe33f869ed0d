/*
 * Exercises the user's own page and the screens it opens. Each test signs in a fresh or seed user,
 * opens UserActivity from the main screen's toolbar and then taps the row for one feature. Small
 * helpers wrap the test runner's queues. main and openUser build the path to the page,
 * returnResult hands a finished child's result to its parent, rows counts data rows behind header
 * views, and toast and idleFor run the main looper. Events from outside the app, such as WeChat's
 * pay answer or the server granting coins or prizes, are played by building SDK messages or
 * calling SERVER directly. Checks read screen text through texts(), the session and started
 * intents.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.common.ClipImageActivity;
import com.selralor.dawanjia.activity.follow.FollowListActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.activity.settings.FeedbackActivity;
import com.selralor.dawanjia.activity.settings.SettingsActivity;
import com.selralor.dawanjia.activity.user.FansListActivity;
import com.selralor.dawanjia.activity.user.FundActivity;
import com.selralor.dawanjia.activity.user.FundHistoryActivity;
import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.activity.user.FundOutActivity;
import com.selralor.dawanjia.activity.user.LevelActivity;
import com.selralor.dawanjia.activity.user.PrizeAddrModifyActivity;
import com.selralor.dawanjia.activity.user.PrizeListActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.activity.user.UserEditActivity;
import com.selralor.dawanjia.activity.user.UserEditNicknameActivity;
import com.selralor.dawanjia.activity.user.UserEditSignatureActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.model.http.PrepayReq;
import com.selralor.dawanjia.widget.CityPicker;
import com.selralor.dawanjia.widget.DatePicker;
import com.selralor.dawanjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * The user's own page and what it opens: profile editing, level, VIP, account, recharge, bills,
 * withdraw and prizes, each reached as a person does from the main screen's toolbar.
 */
public class UserTest extends AppTestBase {

    /** A new user (known mobile) signed in, profile skipped: the main screen. */
    private static MainActivity main(String mobile) {
        // signIn with this number lands on the profile screen. Its toolbar button skips the
        // profile, so the fields edited later start unset.
        Activity perfect = signIn(mobile, PerfectInfoActivity.class);
        click(perfect, R.id.toolbar_right_button);
        return next(MainActivity.class);
    }

    private static UserActivity openUser(MainActivity main) {
        click(main, R.id.toolbar_right_button);
        UserActivity user = next(UserActivity.class);
        // The page is ready once the "ID:" label has been filled. Tests read the page only after
        // that.
        waitFor(() -> texts(user).toString().contains("ID:"));
        return user;
    }

    /**
     * Builds a new main screen for each call, opens the user page from it and clicks one row.
     */
    private static <T extends Activity> T openZoneRow(String mobile, int row, Class<T> cls) {
        UserActivity user = openUser(main(mobile));
        click(user, row);
        return next(cls);
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity).toString().contains(text);
    }

    private static String toast() {
        // Posted toast calls run first, so the latest toast reflects the click just made.
        // String.valueOf turns "no toast" into the text "null" instead of a null reference.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Lets posted delays (animations, counters) run out. */
    private static void idleFor(long millis) {
        // Moves the fake clock forward by millis and runs whatever falls due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        Assert.assertTrue(child.isFinishing());
        // The parent's recorded started-for-result entry supplies the request intent, so the
        // result matches the parent's request code. Reading it also removes it from the parent's
        // queue.
        Intent request = Shadows.shadowOf(parent).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(parent).receiveResult(request, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        // Runs what onActivityResult posted before the caller checks the parent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Data rows of a list with header and footer views. */
    private static int rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // Returns -1 before the list has an adapter, so a wait for 0 rows does not pass on a list
        // that has not loaded. The cast relies on ListView wrapping its adapter in a
        // HeaderViewListAdapter when header or footer views exist.
        return adapter == null ? -1 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    private static void clickDialogButton(int id) {
        // The latest dialog is the one the last click opened. After its button is pressed, the
        // clock moves 1 s so the dialog's close and posted work run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idleFor(1000);
    }

    @Test
    public void ownPageShowsProfileAndOpensItsLinks() {
        String mobile = newMobile();
        UserActivity user = openUser(main(mobile));
        // The server-assigned uid, the page's "ID:" label and the session's user id must all
        // agree.
        String uid = SERVER.uidOf(mobile);
        Assert.assertTrue(shows(user, "ID:" + uid));
        Assert.assertEquals(uid, Session.getInstance(app()).userid);
        // A new user starts with a harem count of 0.
        Assert.assertTrue(shows(user, "后宫人数：0"));
        // a new user signed in by SMS has a bound mobile
        Assert.assertEquals(View.GONE, user.findViewById(R.id.lyt_nobindmobile).getVisibility());

        // The user page stays behind each of these screens, so every click goes to the same page.
        click(user, R.id.lyt_follow);
        next(FollowListActivity.class);
        click(user, R.id.lyt_fans);
        next(FansListActivity.class);
        click(user, R.id.lyt_harem);
        next(HaremListActivity.class);

        int[] rows = {R.id.lyt_level, R.id.lyt_account, R.id.lyt_vip, R.id.lyt_prize, R.id.lyt_settings};
        Class<?>[] screens = {LevelActivity.class, FundActivity.class, VipActivity.class, PrizeListActivity.class, SettingsActivity.class};
        // For these five rows only the started intent's class is checked and the screens are not
        // built. Each iteration takes its own intent off the application's queue.
        for (int i = 0; i < rows.length; i++) {
            click(user, rows[i]);
            Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
            Assert.assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void videosTabListsOwnVideosAndOpensThePlayer() {
        // a seed user with a video of its own (seed.txt: 10003 posted 20002)
        Activity mainScreen = signIn("13800000003", MainActivity.class);
        UserActivity user = openUser((MainActivity) mainScreen);
        Assert.assertTrue(shows(user, "视频 1"));
        click(user, R.id.tab_video_list);
        // Switching tabs posts work, and idling runs it before the list is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) user.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && texts(list).contains("翻唱一首老歌"));
        // The adapter exists and a bound row shows the title. The extra 100 ms lets the
        // RecyclerView lay out its children so that getChildAt(0) returns a view.
        idleFor(100);
        list.getChildAt(0).performClick();
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        Assert.assertNotNull(player);
    }

    @Test
    public void editProfileSavesEachFieldToSessionAndPage() throws Exception {
        String mobile = newMobile();
        MainActivity mainScreen = main(mobile);
        UserActivity user = openUser(mainScreen);
        click(user, R.id.toolbar_right_button);
        UserEditActivity edit = next(UserEditActivity.class);

        // nickname: an empty one is refused and nothing is sent
        click(edit, R.id.lyt_nickname);
        UserEditNicknameActivity nickname = next(UserEditNicknameActivity.class);
        // An empty nickname only raises a toast, and the screen stays open.
        type(nickname, R.id.et_content, "");
        click(nickname, R.id.toolbar_right_button);
        Assert.assertEquals("请输入昵称", toast());
        Assert.assertFalse(nickname.isFinishing());
        type(nickname, R.id.et_content, "小明");
        // The counter shows characters typed against the 16 allowed: 2 for this two-character
        // nickname.
        Assert.assertTrue(shows(nickname, "2/16"));
        click(nickname, R.id.toolbar_right_button);
        waitFor(nickname::isFinishing);
        // The finished nickname screen's result updates the edit screen's label. The session
        // already holds the new name by then.
        returnResult(edit, nickname);
        Assert.assertEquals("小明", ((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());
        Assert.assertEquals("小明", Session.getInstance(app()).nickname);

        click(edit, R.id.lyt_signature);
        UserEditSignatureActivity signature = next(UserEditSignatureActivity.class);
        type(signature, R.id.et_content, "爱唱歌");
        click(signature, R.id.toolbar_right_button);
        waitFor(signature::isFinishing);
        returnResult(edit, signature);
        Assert.assertEquals("爱唱歌", Session.getInstance(app()).signature);

        // sex from the bottom list
        click(edit, R.id.lyt_sex);
        PopupWindow sexWindow = Shadows.shadowOf(app()).getLatestPopupWindow();
        ListView sexList = (ListView) sexWindow.getContentView().findViewById(R.id.listView);
        // performItemClick with a null view and position 1 still fires the item listener, which
        // picks the female option. waitFor covers the save reaching the session, and idleFor
        // covers the popup closing.
        sexList.performItemClick(null, 1, 1);
        waitFor(() -> "女".equals(Session.getInstance(app()).sex));
        idleFor(1000);

        // birthday: the window reports the picked date when it closes
        click(edit, R.id.lyt_birthday);
        PopupWindow dateWindow = Shadows.shadowOf(app()).getLatestPopupWindow();
        ((DatePicker) dateWindow.getContentView().findViewById(R.id.datePicker)).setCurrentDate(1990, 4, 3);
        // Dismissing the window is what reports the date. The session changes only after the save,
        // so the clock is moved and the value waited for.
        dateWindow.dismiss();
        idleFor(1000);
        waitFor(() -> "1990-05-03".equals(Session.getInstance(app()).birthday));
        Assert.assertFalse(dateWindow.isShowing());

        // city
        click(edit, R.id.lyt_city);
        PopupWindow cityWindow = Shadows.shadowOf(app()).getLatestPopupWindow();
        ((CityPicker) cityWindow.getContentView().findViewById(R.id.cityPicker)).setCurrentCity("广东", "广州");
        // The same pattern as the date applies: the city is reported on dismiss. The province set
        // with it is checked at the end.
        cityWindow.dismiss();
        idleFor(1000);
        waitFor(() -> "广州".equals(Session.getInstance(app()).city));

        // avatar: album -> clip screen -> upload
        File picture = new File(app().getCacheDir(), "album.png");
        // A 400×400 solid-colour PNG in the cache gives the clip screen a real, decodable image.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old avatar is saved so the wait below passes only once a new URL is stored.
        // String.valueOf makes a null old avatar compare as "null".
        String oldAvatar = Session.getInstance(app()).avatar;
        click(edit, R.id.iv_avatar);
        PopupWindow photoWindow = Shadows.shadowOf(app()).getLatestPopupWindow();
        photoWindow.getContentView().findViewById(R.id.btn_from_album).performClick();
        // The pick request is taken from the edit screen's started-for-result queue and answered
        // with the file's URI.
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        Assert.assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ClipImageActivity clip = next(ClipImageActivity.class);
        click(clip, R.id.toolbar_right_button);
        // The clip result handed back to the edit screen leads to the upload. The stored URL then
        // holds /files/av followed by the user's uid.
        returnResult(edit, clip);
        waitFor(() -> !String.valueOf(oldAvatar).equals(Session.getInstance(app()).avatar));
        Assert.assertTrue(Session.getInstance(app()).avatar.contains("/files/av" + SERVER.uidOf(mobile)));

        // the own page shows the new values
        UserActivity again = openUser(mainScreen);
        // A fresh user page shows the saved values. The sex icon is checked by the resource its
        // drawable was created from.
        waitFor(() -> shows(again, "小明") && shows(again, "爱唱歌") && shows(again, "广州"));
        Assert.assertEquals(View.VISIBLE, again.findViewById(R.id.iv_sex).getVisibility());
        Assert.assertEquals(R.drawable.ic_sex_female, Shadows.shadowOf(((ImageView) again.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        Assert.assertEquals("广东", Session.getInstance(app()).province);
    }

    @Test
    public void levelShowsGradeAndExperienceToGo() {
        // A new user is at level 1, with 100 experience still needed for the next level.
        LevelActivity level = openZoneRow(newMobile(), R.id.lyt_level, LevelActivity.class);
        waitFor(() -> shows(level, "Lv.1"));
        Assert.assertTrue(shows(level, "距离升级还需经验值:100"));
    }

    @Test
    public void vipNeedsEnoughCoinsOtherwiseOffersTopUp() {
        String mobile = newMobile();
        VipActivity vip = openZoneRow(mobile, R.id.lyt_vip, VipActivity.class);
        waitFor(() -> shows(vip, "一个月会员") && shows(vip, "后宫扩充"));
        ListView options = (ListView) vip.findViewById(R.id.lv_option);

        // 200 coins of a new user are too few for 300
        options.getChildAt(0).performClick();
        // The first option costs 300 coins. Confirming with 200 coins leads to a second dialog
        // offering a top-up, and its confirm opens the recharge screen.
        Assert.assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否要支付300玩币购买1个月会员"));
        clickDialogButton(R.id.btn_right);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值"));
        clickDialogButton(R.id.btn_right);
        next(FundInActivity.class);

        // SERVER adds coins directly. The same option then goes through, sets the session's VIP
        // flag and shows the expiry date.
        SERVER.giveCoins(SERVER.uidOf(mobile), 1000);
        options.getChildAt(0).performClick();
        clickDialogButton(R.id.btn_right);
        waitFor(() -> toast().startsWith("会员购买成功"));
        waitFor(() -> vip.findViewById(R.id.tv_expire_date).getVisibility() == View.VISIBLE);
        Assert.assertTrue(Session.getInstance(app()).is_vip);
    }

    @Test
    public void accountShowsCoinsBeansAndMoney() {
        FundActivity fund = openZoneRow(newMobile(), R.id.lyt_account, FundActivity.class);
        // 200 is the new user's coin balance, so waiting for it means the account data has loaded.
        waitFor(() -> shows(fund, "200"));
        Assert.assertTrue(shows(fund, "玩币") && shows(fund, "玩豆") && shows(fund, "零钱") && shows(fund, "0.00"));
    }

    @Test
    public void rechargeSendsWeChatPayRequestAndUnpaidAnswerChangesNothing() throws Exception {
        // A fake WeChat package is installed first so the SDK's checks for an installed, signed
        // WeChat find one.
        installWeChat();
        String mobile = newMobile();
        FundActivity fund = openZoneRow(mobile, R.id.lyt_account, FundActivity.class);
        waitFor(() -> shows(fund, "200"));
        // The left button of the coin panel opens recharge. Its listing is checked for a 60-coin
        // package at 6.
        fund.findViewById(R.id.inc_coin).findViewById(R.id.btn_left).performClick();
        FundInActivity in = next(FundInActivity.class);
        waitFor(() -> shows(in, "60玩币") && shows(in, "￥6"));

        click(in, R.id.btn_wxpay);
        // the served WeChat SDK hands the pay request to WeChat
        Intent[] toWeChat = new Intent[1];
        // The SDK's start of WeChat's activity is the first started activity after the pay click.
        // Its intent carries a prepay id beginning with wx.
        waitFor(() -> (toWeChat[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        Assert.assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        Assert.assertTrue(toWeChat[0].getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));

        // WeChat's part: the order stays unpaid, the user cancels
        PayResp resp = new PayResp();
        // A cancelled PayResp is built and sent to WXPayEntryActivity by class name, standing in
        // for WeChat's answer.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        next(WXPayEntryActivity.class);
        // The pay entry screen passes the answer on by starting FundInActivity.
        Intent result = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(FundInActivity.class.getName(), result.getComponent().getClassName());
        // FundInActivity is singleTask: the result reaches the open screen
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(in, result);
        // After the answer is delivered through callActivityOnNewIntent, the screen reports the
        // payment as failed and the balance is still 200.
        Assert.assertEquals("支付失败", toast());
        Assert.assertTrue(shows(in, "200"));
    }

    @Test
    public void billsArePagedAndWithdrawOpensOutgoingBills() {
        String mobile = newMobile();
        FundActivity fund = openZoneRow(mobile, R.id.lyt_account, FundActivity.class);
        waitFor(() -> shows(fund, "200"));
        // 21 unpaid orders: one more than a page
        int[] done = {0};
        // Each prepay call makes one unpaid order on the server. done counts answers with retCode
        // 0, so all 21 must succeed before the history opens.
        for (int i = 0; i < 21; i++) {
            PrepayReq req = new PrepayReq(app());
            req.pay_mode = "wxPay";
            req.goods_name = "60玩币";
            req.goods_price = "6";
            req.goods_num = 60;
            req.goods_type = "coin";
            HttpApi.prepay(app(), Session.getInstance(app()).token, req, res -> done[0] += res.getRetCode() == 0 ? 1 : 0);
        }
        waitFor(() -> done[0] == 21);
        // The coin panel's right button opens the bill history.
        fund.findViewById(R.id.inc_coin).findViewById(R.id.btn_right).performClick();
        FundHistoryActivity history = next(FundHistoryActivity.class);
        ListView in = (ListView) history.findViewById(R.id.listView);
        // The first page holds 20 rows and the row at position 1 shows the unpaid state. Load more
        // then fetches the 21st.
        waitFor(() -> rows(in) == 20);
        Assert.assertTrue(texts(in.getAdapter().getView(1, null, in)).contains("待支付"));
        in.findViewById(R.id.load_more_layout).performClick();
        waitFor(() -> rows(in) == 21);
        // the outgoing tab: no withdrawals
        click(history, R.id.btn_history_out);
        idleFor(500);
        // The outgoing tab is the second fragment, and its list loads with no rows.
        ListView outList = (ListView) history.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        waitFor(() -> rows(outList) == 0);

        // The money panel's left button opens withdraw, which shows 0.00 and has already set
        // RESULT_OK.
        fund.findViewById(R.id.inc_money).findViewById(R.id.btn_left).performClick();
        FundOutActivity out = next(FundOutActivity.class);
        waitFor(() -> shows(out, "0.00"));
        Assert.assertEquals(Activity.RESULT_OK, Shadows.shadowOf(out).getResultCode());
        click(out, R.id.toolbar_right_button);
        // Its toolbar button opens the bills with a page extra of 1.
        Intent outBills = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(1, outBills.getIntExtra("page", -1));
    }

    @Test
    public void prizeAddressIsFilledInAndServiceIsReachable() {
        String mobile = newMobile();
        MainActivity mainScreen = main(mobile);
        // The prize is granted on the server before the list opens, so the list loads it on the
        // first visit.
        SERVER.givePrize(SERVER.uidOf(mobile), "蓝牙音箱");
        UserActivity user = openUser(mainScreen);
        click(user, R.id.lyt_prize);
        PrizeListActivity prizes = next(PrizeListActivity.class);
        ListView list = (ListView) prizes.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);
        // A row built fresh at position 1 shows the prize, its pending state and the add-address
        // button.
        View row = list.getAdapter().getView(1, null, list);
        Assert.assertTrue(texts(row).contains("蓝牙音箱") && texts(row).contains("待发货"));
        row.findViewById(R.id.btn_add_address).performClick();
        PrizeAddrModifyActivity addr = next(PrizeAddrModifyActivity.class);
        type(addr, R.id.et_name, "张三");
        type(addr, R.id.et_mobile, mobile);
        type(addr, R.id.et_wx, "zhangsan");
        type(addr, R.id.et_code, "200000");
        // every field is required
        click(addr, R.id.toolbar_right_button);
        // With the address still empty the save is refused by a toast. Once the address is filled
        // in, the screen finishes.
        Assert.assertEquals("请填写地址", toast());
        type(addr, R.id.et_address, "上海市人民路1号");
        click(addr, R.id.toolbar_right_button);
        waitFor(addr::isFinishing);
        returnResult(prizes, addr);
        row = list.getAdapter().getView(1, null, list);
        // A row built again after the result shows the modify button.
        Assert.assertEquals(View.VISIBLE, row.findViewById(R.id.btn_modify_address).getVisibility());

        // the server kept it: a new visit shows the prize's address and the account's shipping info
        click(user, R.id.lyt_prize);
        // Opening the list again reloads it, so the visible modify button shows the address was
        // kept.
        PrizeListActivity again = next(PrizeListActivity.class);
        ListView list2 = (ListView) again.findViewById(R.id.listView);
        waitFor(() -> rows(list2) == 1);
        Assert.assertEquals(View.VISIBLE, list2.getAdapter().getView(1, null, list2).findViewById(R.id.btn_modify_address).getVisibility());
        // The toolbar opens the shipping info, prefilled with the name just saved. Changing the
        // name and saving finishes with RESULT_OK.
        click(again, R.id.toolbar_right_button);
        PrizeAddrModifyActivity shipping = next(PrizeAddrModifyActivity.class);
        Assert.assertEquals("张三", ((TextView) shipping.findViewById(R.id.et_name)).getText().toString());
        type(shipping, R.id.et_name, "李四");
        click(shipping, R.id.toolbar_right_button);
        waitFor(shipping::isFinishing);
        Assert.assertEquals(Activity.RESULT_OK, Shadows.shadowOf(shipping).getResultCode());

        // The customer service button on the first prize list opens feedback.
        click(prizes, R.id.btn_contact_customer_service);
        next(FeedbackActivity.class);
    }

    /** The host's part: WeChat installed, signed as the SDK expects and new enough to pay. */
    private static void installWeChat() throws Exception {
        // Reflection reads the SDK's private expected signature so the fake package can carry it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The SDK version value and the pay entry class name go into metadata under the keys the
        // SDK reads.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        // installPackage makes the package manager return this info for com.tencent.mm.
        Shadows.shadowOf(app().getPackageManager()).installPackage(info);
    }
}
