package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.chat.AVChatActivity;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.chat.ChatPickerFromAlbumActivity;
import com.selralor.dawanjia.activity.chat.ChatPickerFromCameraActivity;
import com.selralor.dawanjia.activity.chat.ChatSettingsActivity;
import com.selralor.dawanjia.activity.common.LookImageActivity;
import com.selralor.dawanjia.activity.follow.ConcubineListActivity;
import com.selralor.dawanjia.activity.follow.MasterListActivity;
import com.selralor.dawanjia.activity.follow.MessageChildListActivity;
import com.selralor.dawanjia.activity.follow.ModifyUserRemarkActivity;
import com.selralor.dawanjia.activity.follow.ReportUserActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.sdk.netease.nim.NimPreferencesApi;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;
import com.selralor.dawanjia.service.IMService;
import com.selralor.dawanjia.widget.AudioPicker;
import com.selralor.dawanjia.widget.TouchListView;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages and chat. Two users talk on this device, each signed in in turn (the IM stand-in keeps
 * every account's messages); a user's "other phone" is a second client of the IM that sends while
 * the other user is signed in here. The phone is of a common size, with room for the chat's panels.
 */
@Config(qualifiers = "w360dp-h640dp")
public class ChatTest extends AppTestBase {

    private String mobileA, mobileB, uidA, uidB;

    @Before
    public void resetPhone() {
        // The phone has its storage mounted (Robolectric's is not), as the app's own folders need
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.sPhotos.clear();
    }

    // ---- the users ----

    /**
     * Signs the current user out as the settings screen does, then the mobile's user in to the
     * main screen. Android runs the IMService the sign-in starts (Robolectric only records it):
     * it logs the user in to the IM.
     */
    private static MainActivity signInAs(String mobile) {
        if (Session.getInstance(app()).isLogin()) {
            Session.getInstance(app()).logout();
            NimProxy.getInstance(app()).logout();
            App.getApp(app()).exit();
        }
        // A new user is offered the profile screen: skipped
        boolean known = SERVER.uidOf(mobile) != null;
        Activity screen = signIn(mobile, known ? MainActivity.class : PerfectInfoActivity.class);
        if (!known) click(screen, R.id.toolbar_right_button);
        MainActivity main = known ? (MainActivity) screen : next(MainActivity.class);
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(IMService.class.getName())) {
                Robolectric.buildIntentService(IMService.class, intent).create().startCommand(0, 1);
            }
        }
        String account = Session.getInstance(app()).nim_account;
        waitFor(() -> account.equals(NimStore.sAccount)
                && NimPreferencesApi.getNimStatusCode(app()) == StatusCode.LOGINED);
        return main;
    }

    /** New users B and A, B in A's harem; A is signed in. */
    private MainActivity masterAndConcubine() {
        signInAs(mobileB = newMobile());
        uidB = Session.getInstance(app()).userid;
        MainActivity main = signInAs(mobileA = newMobile());
        uidA = Session.getInstance(app()).userid;
        SERVER.addHaremMember(uidA, uidB);
        return main;
    }

    /** The user's other phone, another client of the IM, sends a text. */
    private static void textFromOtherPhone(String fromUid, String toUid, String text) {
        String here = NimStore.sAccount;
        NimStore.sAccount = "tskj_" + fromUid;
        IMMessage message = MessageBuilder.createTextMessage("tskj_" + toUid, SessionTypeEnum.P2P, text);
        NimStore.sAccount = here;
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    // ---- screens ----

    private static void openMessageTab(MainActivity main) {
        click(main, R.id.btn_tab_message);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first visit shows a guide over the screen; tapping it loads the tab
        ViewGroup root = main.findViewById(android.R.id.content);
        View guide = root.getChildAt(root.getChildCount() - 1);
        if (guide instanceof ImageView) {
            guide.performClick();
        }
    }

    /** The chat with A's concubine, from the message tab: concubines, her page, chat. */
    private static ChatActivity chatWithConcubine(MainActivity main) {
        openMessageTab(main);
        click(main, R.id.btn_concubine);
        ConcubineListActivity list = next(ConcubineListActivity.class);
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter() != null);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.lyt_center).performClick();
        VisitUserActivity visit = next(VisitUserActivity.class);
        // The page takes clicks once the profile is loaded
        waitFor(() -> {
            click(visit, R.id.btn_chat);
            return Shadows.shadowOf(app()).peekNextStartedActivity() != null;
        });
        ChatActivity chat = next(ChatActivity.class);
        waitForText(chat, "亲密:0");
        return chat;
    }

    /** The chat behind the message tab's row that shows the text. */
    private static ChatActivity chatFromMessageTab(MainActivity main, String text) {
        openMessageTab(main);
        row(messageList(main), text).findViewById(R.id.lyt_content).performClick();
        return next(ChatActivity.class);
    }

    /** The message tab's list (the home tab has a list under the same id). */
    private static TouchListView messageList(MainActivity main) {
        return find(main.getWindow().getDecorView(), TouchListView.class);
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list's row that shows the text. */
    private static View row(ViewGroup list, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = texts(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void waitForText(Activity activity, String text) {
        try {
            waitFor(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown on " + texts(activity), e);
        }
    }

    private static void send(ChatActivity chat, String text) {
        type(chat, R.id.et_input, text);
        chat.findViewById(R.id.et_input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void sent(ChatActivity chat, String text) {
        send(chat, text);
        waitForText(chat, text);
    }

    /** The shown dialog with the message; its other texts are its buttons. */
    private static Dialog dialog(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        return ShadowDialog.getLatestDialog();
    }

    /** Android hands a finished screen's result to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        waitFor(from::isFinishing);
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started screen and runs it, keeping its lifecycle in the test's hands. */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        Assert.assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A photo in the phone's gallery. */
    private static File galleryPhoto(String name) throws Exception {
        File photo = new File(app().getFilesDir(), "DCIM/" + name);
        Gallery.sPhotos.add(photo(photo));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return photo;
    }

    /** From the open image panel: the album screen, its first photo ticked, sent. */
    private static void sendFromAlbum(ChatActivity chat, boolean original) {
        click(chat, R.id.btn_from_album);
        ChatPickerFromAlbumActivity album = next(ChatPickerFromAlbumActivity.class);
        GridView grid = album.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).performClick();
        ((Checkable) album.findViewById(R.id.cb_original)).setChecked(original);
        click(album, R.id.btn_send);
        returnResult(album, chat);
    }

    /** The gallery: MediaStore's images are the photos put there. */
    public static class Gallery extends ContentProvider {
        static final List<File> sPhotos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File photo : sPhotos) {
                cursor.addRow(new Object[]{photo.getName(), photo.getPath(), photo.length(), 0});
            }
            return cursor;
        }

        // Nothing else is asked of it
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- jobs ----

    @Test
    public void messageTabListsSystemAndChatRows() {
        sent(chatWithConcubine(masterAndConcubine()), "你好");
        MainActivity main = signInAs(mobileB);
        openMessageTab(main);
        ListView list = messageList(main);
        Assert.assertTrue(texts(row(list, "你好")).contains("1"));
        Assert.assertTrue(texts(row(list, "系统消息")).contains("欢迎加入"));
        Assert.assertEquals("1", ((TextView) main.findViewById(R.id.tv_master_num)).getText().toString());

        // A message that comes in while the tab is open updates the row and its unread count
        textFromOtherPhone(uidA, uidB, "在吗");
        waitFor(() -> texts(row(list, "在吗")).contains("2"));

        View unread = row(list, "系统消息").findViewById(R.id.tv_unread);
        Assert.assertEquals(View.VISIBLE, unread.getVisibility());
        row(list, "系统消息").findViewById(R.id.lyt_content).performClick();
        waitForText(next(MessageChildListActivity.class), "欢迎来到大玩家，快去把心仪的TA纳入后宫吧");
        row(list, "在吗").findViewById(R.id.lyt_content).performClick();
        ChatActivity chat = next(ChatActivity.class);
        waitForText(chat, "你好");
        waitForText(chat, "在吗");

        // Swipe delete removes the conversation; the reloaded tab (its header filled again) has
        // neither it nor the system row's unread mark
        row(list, "在吗").findViewById(R.id.btn_delete).performClick();
        TextView masters = main.findViewById(R.id.tv_master_num);
        masters.setText(null);
        click(main, R.id.btn_tab_home);
        openMessageTab(main);
        waitFor(() -> masters.getText().toString().equals("1"));
        Assert.assertFalse(texts(list).contains("在吗"));
        Assert.assertEquals(View.INVISIBLE, row(list, "系统消息").findViewById(R.id.tv_unread).getVisibility());

        click(main, R.id.btn_master);
        waitForText(next(MasterListActivity.class), "亲密:0");
    }

    @Test
    public void textAndEmojiReachTheOtherUser() {
        ChatActivity chat = chatWithConcubine(masterAndConcubine());
        // The keyboard's send key
        type(chat, R.id.et_input, "你好");
        ((TextView) chat.findViewById(R.id.et_input)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        Assert.assertEquals("", ((TextView) chat.findViewById(R.id.et_input)).getText().toString());
        waitForText(chat, "你好");

        click(chat, R.id.btn_emoji);
        waitFor(() -> chat.findViewById(R.id.emoji_image) != null);
        chat.findViewById(R.id.emoji_image).performClick();
        // A blank cell after the last emoji does nothing
        RecyclerView emojis = chat.findViewById(R.id.emoji_recyclerview);
        emojis.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.emoji_image).performClick();
        Assert.assertEquals("[微笑]", ((TextView) chat.findViewById(R.id.et_input)).getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        waitForText(chat, "[微笑]");

        ChatActivity chatB = chatFromMessageTab(signInAs(mobileB), "[微笑]");
        waitForText(chatB, "你好");
        waitForText(chatB, "[微笑]");
        List<String> texts = texts(chatB.findViewById(R.id.chatmsg_list));
        Assert.assertTrue(texts.get(0), texts.get(0).matches(".*\\d\\d:\\d\\d"));
        TextView emoji = (TextView) row(chatB.findViewById(R.id.chatmsg_list), "[微笑]").findViewById(R.id.tv_message);
        Assert.assertEquals(1, ((Spanned) emoji.getText()).getSpans(0, 6, ImageSpan.class).length);
    }

    @Test
    public void firstSendAsksToBringTheUserIntoTheHarem() {
        signInAs(mobileB = newMobile());
        uidB = Session.getInstance(app()).userid;
        MainActivity main = signInAs(newMobile());
        // No relation yet: the chat is opened as the user's page opens it
        main.startActivity(ChatActivity.getLaunchIntent(main, uidB));
        ChatActivity chat = next(ChatActivity.class);
        waitForText(chat, "纳入后宫");
        send(chat, "你好");
        dialog("TA还不在你的后宫，纳入后宫后才能聊天").findViewById(R.id.btn_right).performClick();
        waitForText(chat, "亲密:0");
        Assert.assertFalse(texts(chat).contains("你好"));
        sent(chat, "你好");
    }

    @Test
    public void photosFromAlbumAndCameraAndAFailedOne() throws Exception {
        ChatActivity chat = chatWithConcubine(masterAndConcubine());
        click(chat, R.id.btn_image);
        galleryPhoto("photo.png");
        sendFromAlbum(chat, false);
        waitFor(() -> chat.findViewById(R.id.iv_message) != null);

        // The camera writes its shot where the app asked
        click(chat, R.id.btn_from_carema);
        Intent capture = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Shadows.shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        ChatPickerFromCameraActivity camera = next(ChatPickerFromCameraActivity.class);
        click(camera, R.id.btn_send);
        returnResult(camera, chat);
        RecyclerView rowsA = chat.findViewById(R.id.chatmsg_list);
        waitFor(() -> rowsA.getAdapter().getItemCount() == 3);

        // A photo listed in the gallery but gone from the phone cannot be sent: marked failed
        Gallery.sPhotos.clear();
        galleryPhoto("gone.png").delete();
        sendFromAlbum(chat, true);
        waitForText(chat, "发送失败");

        ChatActivity chatB = chatFromMessageTab(signInAs(mobileB), "[图片]");
        RecyclerView rows = chatB.findViewById(R.id.chatmsg_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 1);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_message).performClick();
        next(LookImageActivity.class);
    }

    @Test
    public void voiceNoteIsRecordedAndPlayed() {
        ChatActivity chat = chatWithConcubine(masterAndConcubine());
        click(chat, R.id.btn_voice);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AudioPicker picker = find(chat.getWindow().getDecorView(), AudioPicker.class);
        View button = picker.findViewById(R.id.btn_recorder);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        TextView desc = picker.findViewById(R.id.tv_desc);
        // No idling before the three seconds: each idle may run the screen's frames, moving the clock on
        Assert.assertEquals("上滑取消", desc.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitForText(chat, "3″");
        // The bubble is 80dp and 2dp a second wide
        float density = app().getResources().getDisplayMetrics().density;
        View bubble = row(chat.findViewById(R.id.chatmsg_list), "3″").findViewById(R.id.content);
        Assert.assertEquals((int) (86 * density + 0.5f), bubble.getLayoutParams().width);

        ChatActivity chatB = chatFromMessageTab(signInAs(mobileB), "[语音]");
        View voice = row(chatB.findViewById(R.id.chatmsg_list), "3″");
        // The phone's player knows the clip that arrived
        for (File clip : NimStore.sFileDir.listFiles()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        voice.findViewById(R.id.content).performClick();
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) voice.findViewById(R.id.av_message)).getDrawable();
        waitFor(playing::isRunning);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Assert.assertFalse(playing.isRunning());
    }

    @Test
    public void giftCostsCoinsAndRaisesIntimacy() {
        ChatActivity chat = chatWithConcubine(masterAndConcubine());
        click(chat, R.id.btn_gift);
        waitForText(chat, "(+1亲密)");
        GridView gifts = chat.findViewById(R.id.gift_gridview);
        gifts.performItemClick(null, 0, 0);
        waitForText(chat, "送 玫瑰");
        waitForText(chat, "亲密:1");
        Assert.assertEquals("190", ((TextView) chat.findViewById(R.id.tv_coin)).getText().toString());

        // 200 coins are more than are left: the top-up dialog, and nothing is given
        gifts.performItemClick(null, 2, 2);
        dialog("玩币不足，是否立即购买？").findViewById(R.id.btn_right).performClick();
        Assert.assertEquals(FundInActivity.class.getName(),
                Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Assert.assertEquals("190", ((TextView) chat.findViewById(R.id.tv_coin)).getText().toString());

        // A's other phone, on another version, then sends a custom message that holds no gift
        String here = NimStore.sAccount;
        NimStore.sAccount = "tskj_" + uidA;
        IMMessage custom = MessageBuilder.createCustomMessage("tskj_" + uidB, SessionTypeEnum.P2P, "新版消息", send -> "新版消息");
        NimStore.sAccount = here;
        NIMClient.getService(MsgService.class).sendMessage(custom, false);

        ChatActivity chatB = chatFromMessageTab(signInAs(mobileB), "[自定义消息] ");
        waitForText(chatB, "送 玫瑰");
        waitForText(chatB, "亲密:1");
    }

    @Test
    public void videoCallNeedsIntimacyAndHangsUp() {
        MainActivity main = masterAndConcubine();
        SERVER.giveCoins(uidA, 1000);
        ChatActivity chat = chatWithConcubine(main);
        click(chat, R.id.btn_video);
        // Too little intimacy: the dialog offers a gift
        dialog("亲密度达到50才能视频聊天，送份礼物提升亲密度吧").findViewById(R.id.btn_right).performClick();
        waitForText(chat, "(+50亲密)");
        ((GridView) chat.findViewById(R.id.gift_gridview)).performItemClick(null, 3, 3);
        waitForText(chat, "亲密:50");

        click(chat, R.id.btn_video);
        ActivityController<AVChatActivity> call = start(AVChatActivity.class);
        waitForText(call.get(), "正在等待对方接通视频通话");
        Assert.assertTrue(App.getApp(app()).mIsAVChatting);
        Assert.assertNotEquals(0, AVChatManager.getInstance().getCurrentChatId());
        click(call.get(), R.id.btn_outgo_hangup);
        Assert.assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        Assert.assertFalse(App.getApp(app()).mIsAVChatting);
        Assert.assertEquals(0, AVChatManager.getInstance().getCurrentChatId());

        // A video call from B while A is on a phone call is declined: no call screen
        Shadows.shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        NimStore.fire(NimStore.sIncomingCallObservers, new AVChatData(99, "tskj_" + uidB, AVChatType.VIDEO));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Assert.assertFalse(App.getApp(app()).mIsAVChatting);
        Assert.assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void settingsChangeRemarkReportAndBlacklist() {
        ChatActivity chat = chatWithConcubine(masterAndConcubine());
        sent(chat, "你好");
        // The settings are opened with the image panel open
        click(chat, R.id.btn_image);
        click(chat, R.id.toolbar_right_button);
        ChatSettingsActivity settings = next(ChatSettingsActivity.class);

        click(settings, R.id.lyt_remark);
        ModifyUserRemarkActivity remark = next(ModifyUserRemarkActivity.class);
        type(remark, R.id.inputView, "小美");
        click(remark, R.id.toolbar_right_button);
        returnResult(remark, settings);
        waitForText(settings, "小美");

        click(settings, R.id.lyt_report);
        ReportUserActivity report = next(ReportUserActivity.class);
        ((ViewGroup) report.findViewById(R.id.grp_reason)).getChildAt(1).performClick();
        click(report, R.id.btn_ok);
        dialog("举报成功");

        click(settings, R.id.toggle_blacklist);
        dialog(app().getString(R.string.message_pull_into_blacklist_confirm)).findViewById(R.id.btn_right).performClick();
        waitFor(() -> ((Checkable) settings.findViewById(R.id.toggle_blacklist)).isChecked());

        // Back in the chat, the header shows the remark
        settings.onBackPressed();
        returnResult(settings, chat);
        waitForText(chat, "小美");

        // B, blacklisted, can no longer talk to A
        ChatActivity chatB = chatFromMessageTab(signInAs(mobileB), "你好");
        waitForText(chatB, "你好");
        send(chatB, "在吗");
        dialog("对方已将你拉黑");
        Assert.assertFalse(texts(chatB).contains("在吗"));
    }

    @Test
    public void newMessageNotifiesOnlyOutsideThatChat() {
        // B, a seed user, has a name the server gave the IM: the notification is titled with it
        MainActivity main = signInAs(newMobile());
        uidA = Session.getInstance(app()).userid;
        uidB = "10005";
        SERVER.addHaremMember(uidA, uidB);
        textFromOtherPhone(uidB, uidA, "在吗");
        waitFor(() -> "在吗".equals(notified()));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Assert.assertEquals("Lily", String.valueOf(Shadows.shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

        // In that chat the message shows there instead
        main.startActivity(ChatActivity.getLaunchIntent(main, uidB));
        ActivityController<ChatActivity> chat = start(ChatActivity.class);
        waitForText(chat.get(), "在吗");
        textFromOtherPhone(uidB, uidA, "还在吗");
        waitForText(chat.get(), "还在吗");
        Assert.assertEquals("在吗", notified());

        // Out of the chat again, a notification (it replaces the one of the same user)
        chat.pause();
        textFromOtherPhone(uidB, uidA, "睡了吗");
        waitFor(() -> "睡了吗".equals(notified()));

        // Back in the chat, the message that came meanwhile shows there
        chat.resume();
        waitForText(chat.get(), "睡了吗");

        // Notify turned off in the chat settings: none any more
        click(chat.get(), R.id.toolbar_right_button);
        ChatSettingsActivity settings = next(ChatSettingsActivity.class);
        click(settings, R.id.toggle_message_enabled);
        settings.finish();
        chat.pause();
        textFromOtherPhone(uidB, uidA, "晚安");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Assert.assertEquals("睡了吗", notified());
    }

    /** The text of the one notification shown, or null. */
    private static String notified() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(manager).getAllNotifications();
        Assert.assertTrue(all.size() <= 1);
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
