/*
 * Robolectric tests that drive the app's video screens against the test SERVER, with fresh users
 * signed in through switchToNewUser and videos uploaded through HttpApi or added straight on the
 * server. watchNewVideo chains the common path: a new user uploads, the server clock advances, and
 * a second new user opens that video from the video tab with play(). Helpers read private fields
 * by reflection (adapters, loaded details, player objects) and take popups as the newest root view
 * of WindowManagerGlobal. The uploader field and MediaLibrary's static fields carry state from
 * setup into assertions, and decoder() runs before each test so every media source the player
 * opens reports the same length.
 */
package com.selralor.dawanjia;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.androidfk.crypto.MD5;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.MainVideoFragment;
import com.selralor.dawanjia.activity.VideoListAdapter;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.common.LookImageActivity;
import com.selralor.dawanjia.activity.follow.MasterListActivity;
import com.selralor.dawanjia.activity.video.UploadLocalVideoListActivity;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.activity.video.VideoPlayerPersonFragment;
import com.selralor.dawanjia.activity.video.VideoRecordPublicActivity;
import com.selralor.dawanjia.activity.video.VideoRecordingActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.CacheApi;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.model.http.AddVideoRes;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.model.http.QueryVideoListRes;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The video jobs from the app's start: the video tab, the player and the uploader's page, likes
 * and red packets, comments, sharing, gifts, the harem and chat from the player, recording,
 * publishing and uploading. Videos are made by new users through the app's upload call and pass
 * the server's review once its clock has moved on.
 */
public class VideoTest extends AppTestBase {

    /**
     * Id of the user who uploaded in watchNewVideo, read later when the visit page or chat must
     * target that user; it is set only there, so tests that do not call watchNewVideo leave it
     * unset.
     */
    private String uploader;

    @Before
    public void decoder() {
        // The device's decoder: every source the player opens is a 10 s video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Logs out of the session and NIM and exits the app before signing in again; tests treat each
     * call as a different user, e.g. the uploader and the viewer in watchNewVideo.
     */
    private static MainActivity switchToNewUser() {
        Session.getInstance(app()).logout();
        NimProxy.getInstance(app()).logout();
        App.getApp(app()).exit();
        return signInToMain();
    }

    private static String me() {
        // Reads the current session's id, so the value changes after every switchToNewUser.
        return Session.getInstance(app()).userid;
    }

    /** The signed-in user uploads a video titled with her id, through the app's upload call. */
    private static String upload(String prefix) throws Exception {
        // The prefix plus the user's id keeps titles from different users distinct, so cell() can
        // pick one video out of a batch; an id of 42 with prefix "视频" gives "视频42".
        String title = prefix + me();
        File file = new File(app().getCacheDir(), title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds the title's UTF-8 bytes, so files from different uploads differ in
            // content as well.
            out.write(title.getBytes("UTF-8"));
        }
        // The one-element array lets the callback hand back its result; null means no answer yet,
        // which waitFor polls on, and a non-zero retCode fails the assertion.
        Boolean[] ok = new Boolean[1];
        HttpApi.addVideo(app(), Session.getInstance(app()).token, file, title, res -> ok[0] = res.getRetCode() == 0);
        waitFor(() -> ok[0] != null);
        Assert.assertTrue(ok[0]);
        return title;
    }

    /** A new user uploads a video that passes review; a new viewer opens it from the video tab. */
    private VideoPlayerActivity watchNewVideo() throws Exception {
        switchToNewUser();
        uploader = me();
        String title = upload("视频");
        // Advancing the server clock between the upload and the viewer's sign-in means the video
        // has passed review before the viewer's tab loads its batch.
        SERVER.advanceClock(600);
        return play(switchToNewUser(), title);
    }

    /** The video's detail as the server gives it to the signed-in user (null once deleted). */
    private static GetVideoRes.Detail detail(String id) {
        // Same holder pattern as upload; a non-zero retCode becomes null, which
        // ownerDeletesVideoUnderReviewOnly uses to confirm a deletion.
        GetVideoRes[] res = new GetVideoRes[1];
        HttpApi.getVideo(app(), id, r -> res[0] = r);
        waitFor(() -> res[0] != null);
        return res[0].getRetCode() == 0 ? res[0].detail : null;
    }

    /** Waits for the condition while the screen's clock creeps on a millisecond a step, so animations stay under way. */
    private static void creepUntil(Callable<Boolean> condition) throws Exception {
        // With the choreographer paused, frames arrive only as each idleFor moves the main looper
        // one millisecond, so an animation cannot jump to its end.
        ShadowChoreographer.setPaused(true);
        try {
            // At most 1500 steps, about 1.5 s of looper time, with 10 ms of real sleep per step so
            // background work can answer; the assertion after the loop fails if the condition
            // never held.
            for (int i = 0; i < 1500 && !condition.call(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                Thread.sleep(10);
            }
            Assert.assertTrue(condition.call());
        } finally {
            // Unpausing in finally keeps a failed wait from leaving frames paused for the rest of
            // the run.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The detail the player's row has loaded. */
    private static GetVideoRes.Detail detail(VideoPlayerActivity player) {
        // The row's tag holds an object whose mItemView field is the holder; the detail loads
        // asynchronously, so its mGetVideoRes is awaited before it is read.
        Object holder = ReflectionHelpers.getField(row(player).getTag(), "mItemView");
        waitFor(() -> ReflectionHelpers.getField(holder, "mGetVideoRes") != null);
        return ((GetVideoRes) ReflectionHelpers.getField(holder, "mGetVideoRes")).detail;
    }

    private static MainVideoFragment videoTab(MainActivity main) {
        // Tapping the tab first makes sure the fragment has been added before the fragment list is
        // searched.
        click(main, R.id.btn_tab_video);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainVideoFragment) {
                return (MainVideoFragment) f;
            }
        }
        throw new AssertionError("no video tab");
    }

    /** The titles of the video tab's batch. */
    private static List<String> titles(MainVideoFragment tab) {
        List<String> titles = new ArrayList<>();
        // The adapter's list is read by reflection; a null list gives an empty result, which is
        // what the waits in cell() test for.
        List<QueryVideoListRes.Sv> batch = ((VideoListAdapter) ReflectionHelpers.getField(tab, "mListAdapter")).getDataList();
        for (int i = 0; batch != null && i < batch.size(); i++) {
            titles.add(batch.get(i).title);
        }
        return titles;
    }

    /** Refreshes the video tab (as a pull does) until its batch holds the title; returns the cell. */
    private static View cell(MainVideoFragment tab, String title) {
        waitFor(() -> !titles(tab).isEmpty());
        // Up to 30 refreshes, each awaiting a changed batch so the next check sees new data; if
        // the title never appears, the wait on the grid's text below fails the test.
        for (int i = 0; i < 30 && !titles(tab).contains(title); i++) {
            List<String> before = titles(tab);
            tab.onRefresh();
            waitFor(() -> !titles(tab).equals(before));
        }
        RecyclerView grid = tab.getView().findViewById(R.id.listView);
        // The data can hold the title before any cell is bound, so the grid's visible text is
        // awaited; after that wait, the scan below finds a child showing the title.
        waitFor(() -> texts(grid).contains(title));
        int i = 0;
        while (!texts(grid.getChildAt(i)).contains(title)) {
            i++;
        }
        return grid.getChildAt(i);
    }

    /** From the video tab, taps the cell (confirming the first-time dialog) and opens the player. */
    private static VideoPlayerActivity play(MainActivity main, String title) {
        cell(videoTab(main), title).performClick();
        // The first tap on a cell shows a confirmation dialog, as the first test asserts; it is
        // confirmed with the right button only when it is showing.
        if (dialog() != null && dialog().isShowing()) {
            dialog().findViewById(R.id.btn_right).performClick();
        }
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        waitFor(() -> texts(row(player)).contains(title));
        return player;
    }

    /** The player's current row. */
    private static View row(VideoPlayerActivity player) {
        // The list's first child is the row on screen; the player's list shows one row at a time
        // in these tests.
        return ((ListView) player.findViewById(R.id.listView)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** The newest window: popup windows are windows of their own. */
    private static View window() {
        // WindowManagerGlobal keeps root views in the order they were added, so the last entry is
        // the popup or dialog opened most recently.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private static String toast() {
        // The always-true wait gives waitFor one pass before the latest toast's text is read.
        waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the item of the share window showing the text. */
    private static void shareItem(String text) {
        AdapterView<?> grid = window().findViewById(R.id.gridView);
        // Items come from the adapter rather than from the grid's children, so an item works even
        // when it is not laid out; the AssertionError names the missing text.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(text)) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void videoTabShowsFlippedCoversAndOpensPlayerThenChat() throws Exception {
        // Two different users each upload, and the viewer is a third, so the tab can show both new
        // titles.
        switchToNewUser();
        upload("视频");
        switchToNewUser();
        String second = upload("视频");
        SERVER.advanceClock(600);
        MainVideoFragment tab = videoTab(switchToNewUser());
        View cell = cell(tab, second);
        // Waits for the back of the flipped cover before its chat button is tapped.
        waitFor(() -> cell.findViewById(R.id.backView).getVisibility() == View.VISIBLE);

        // The first tap asks first, even on the chat button; confirming opens the player
        cell.findViewById(R.id.backView).findViewById(R.id.tv_im).performClick();
        Assert.assertEquals("选择TA后，其他用户将被刷新，可能再也遇不到了哦~", message(dialog()));
        // Snapshot of the batch before confirming, so the later wait can see that opening the
        // video loaded a new one.
        List<String> batch = titles(tab);
        dialog().findViewById(R.id.btn_right).performClick();
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        waitFor(() -> texts(row(player)).contains(second));
        player.finish();

        // Opening a video loaded the next batch; now the chat button opens a chat with the uploader
        waitFor(() -> !titles(tab).equals(batch));
        // The new batch's first entry; its uid must be the chat's receiver.
        QueryVideoListRes.Sv first = ((VideoListAdapter) ReflectionHelpers.getField(tab, "mListAdapter")).getDataList().get(0);
        cell(tab, first.title).findViewById(R.id.backView).findViewById(R.id.tv_im).performClick();
        ChatActivity chat = next(ChatActivity.class);
        Assert.assertEquals(first.uid, chat.getIntent().getStringExtra("receiver_userid"));
    }

    @Test
    public void refreshButtonCoolsDownAfterRepeatedRefreshes() throws Exception {
        MainVideoFragment tab = videoTab(signInToMain());
        View button = tab.getView().findViewById(R.id.refresh_button);
        TextView cold = tab.getView().findViewById(R.id.refresh_cold);
        waitFor(() -> !titles(tab).isEmpty());
        // The first two refreshes have no cool-down, the third one a second
        for (int i = 0; i < 3; i++) {
            waitFor(button::isEnabled);
            button.performClick();
            // Each click disables the button at once; the loop waits for it to come back before
            // the next click.
            Assert.assertFalse(button.isEnabled());
        }
        waitFor(() -> cold.getVisibility() == View.VISIBLE);
        // After the third refresh the cool-down label shows one second while the button stays
        // disabled.
        Assert.assertEquals("1 s", cold.getText().toString());
        Assert.assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
    }

    @Test
    public void playerPlaysTheVideoWithAdAndOpensUploaderPage() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        Assert.assertTrue(texts(player).contains("上下滑动切换视频，双击点赞"));

        // The Aliyun player plays the video's URL on the row's surface
        Object aliPlayer = ReflectionHelpers.getField(ReflectionHelpers.getField(
                player.getSupportFragmentManager().getFragments().get(0), "mPlayer"), "mMediaPlayer");
        // The chain runs from the player fragment's mPlayer to the Aliyun player's mMediaPlayer
        // and then to its Android MediaPlayer, whose shadow exposes the playback state and data
        // source.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(aliPlayer, "mPlayer");
        waitFor(() -> Shadows.shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        String url = detail(player).url;
        // The URL must be served from the server's /files/ path; the data-source check then shows
        // the player opened that exact URL.
        Assert.assertTrue(url, url.startsWith(SERVER.baseUrl() + "/files/"));
        Assert.assertEquals(DataSource.toDataSource(url), Shadows.shadowOf(mediaPlayer).getDataSource());
        Assert.assertEquals(View.GONE, row(player).findViewById(R.id.video_loading).getVisibility());
        // Once playing, the loading view is gone and the container holds a single child.
        Assert.assertEquals(1, ((ViewGroup) row(player).findViewById(R.id.video_container)).getChildCount());

        // The ad of the day tip (cached by the main screen) shows over the player until closed
        Assert.assertNotNull(CacheApi.getGetDayTipRes(app()));
        Assert.assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_ad).getVisibility());
        click(player, R.id.btn_close_ad);
        Assert.assertEquals(View.GONE, player.findViewById(R.id.lyt_ad).getVisibility());

        // The avatar starts VisitUserActivity with the uploader's id; getNextStartedActivity
        // returns the intent without running the activity.
        row(player).findViewById(R.id.iv_avatar).performClick();
        Intent visit = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(VisitUserActivity.class.getName(), visit.getComponent().getClassName());
        Assert.assertEquals(uploader, visit.getStringExtra("userid"));
    }

    @Test
    public void uploaderProfileBesideThePlayerAndLookImage() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        // A swipe to the side shows the uploader's profile
        ViewPager pager = player.findViewById(R.id.viewPager);
        // Jumps to the second page without animation, so the profile fragment is at index 1
        // straight away.
        pager.setCurrentItem(1, false);
        View person = player.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> texts(person).contains("后宫人数：0"));
        Assert.assertEquals("视频 1", text(person, R.id.tab_video_list));
        // A pull reloads it: the uploader's new video is counted
        SERVER.addVideo(uploader, "又一个");
        ((VideoPlayerPersonFragment) player.getSupportFragmentManager().getFragments().get(1)).onRefresh();
        waitFor(() -> "视频 2".equals(text(person, R.id.tab_video_list)));
        // After the reload, the list footer is shown in its normal state.
        Assert.assertEquals(View.VISIBLE, person.findViewById(R.id.footer_normal).getVisibility());

        // After the video's share, 复制链接 on the page copies the page's link
        click(player, R.id.btn_share);
        // The video's share window is used once before the page's own share window is opened.
        shareItem("复制链接");
        person.findViewById(R.id.toolbar_share_button).performClick();
        // window() now returns the page's share window, since it was opened last.
        shareItem("复制链接");
        Assert.assertEquals(SERVER.baseUrl() + "/share/user/" + uploader,
                app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Its avatar shows full screen; a tap closes it
        person.findViewById(R.id.top).findViewById(R.id.iv_avatar).performClick();
        LookImageActivity look = next(LookImageActivity.class);
        click(look, R.id.iv_image);
        Assert.assertTrue(look.isFinishing());

        person.findViewById(R.id.toolbar_back_button).performClick();
        // The toolbar's back button returns the pager to the video page.
        Assert.assertEquals(0, pager.getCurrentItem());
        // ... and, once scrolled back, a drag to the right past the video's page closes the player
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        long t = SystemClock.uptimeMillis();
        // Down at x 100 and up at x 400 after 100 ms is a 300 px drag to the right on the first
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 400, 0));
        Assert.assertTrue(player.isFinishing());
    }

    private static void tap(View view, long time) {
        // One tap is a down and an up 50 ms later at the same point, (100, 300).
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void doubleTapLikesTheVideoOnce() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        String id = detail(player).id;
        long t = SystemClock.uptimeMillis();
        // Taps start 150 ms apart, leaving 100 ms between the first up and the second down, which
        // falls inside the platform's double-tap timeout.
        tap(row(player), t);
        tap(row(player), t + 150);
        waitFor(() -> "1".equals(text(row(player), R.id.btn_like_num)));
        Assert.assertTrue(((Checkable) row(player).findViewById(R.id.btn_like_icon)).isChecked());
        Assert.assertTrue(detail(id).is_praise);
        // A liked video sends no second praise
        click(player, R.id.btn_like);
        // The server's count stays at one after the like button is pressed on an already liked
        // video.
        Assert.assertEquals(1, detail(id).praise_num);
    }

    @Test
    public void likeOfferedRedPacketIsReceived() throws Exception {
        // A seed video that still holds red packets
        MainActivity main = signInToMain();
        // "成都的夜" and "三分球集锦" are seed videos already on the server, so no upload is needed.
        VideoPlayerActivity player = play(main, "成都的夜");
        click(player, R.id.btn_like);
        // Waiting for a dialog that has btn_receive tells the red-packet dialog apart from any
        // other dialog.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_receive) != null);
        Dialog packet = dialog();
        Assert.assertEquals("玩豆红包", text(packet.getWindow().getDecorView(), R.id.tv_type));
        Assert.assertEquals(View.VISIBLE, packet.findViewById(R.id.lyt_upgrade_vip).getVisibility());
        packet.findViewById(R.id.btn_receive).performClick();
        waitFor(() -> !packet.isShowing());
        Assert.assertEquals("领取成功", toast());

        // On another video's packet, the banner of those who got one closes it and offers VIP
        player.finish();
        click(play(main, "三分球集锦"), R.id.btn_like);
        // Comparing with the first dialog ensures the check is made on the new packet's dialog.
        waitFor(() -> dialog() != packet && dialog().isShowing());
        Dialog second = dialog();
        second.findViewById(R.id.verticalBannerView).performClick();
        waitFor(() -> !second.isShowing());
        Assert.assertEquals(VipActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentIsAddedThroughTheInputWindow() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        click(player, R.id.btn_comment);
        View list = window();
        waitFor(() -> "(0)".equals(text(list, R.id.tv_total)));
        // Tapping the list's input opens a separate input window; window() then returns that
        // window, whose EditText is typed into.
        list.findViewById(R.id.inputView).performClick();
        EditText input = window().findViewById(R.id.inputView);
        input.setText("拍得真好");
        // The typed text is mirrored back into the list's own input view.
        Assert.assertEquals("拍得真好", text(list, R.id.inputView));
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "1".equals(text(row(player), R.id.btn_comment_num)));
        Assert.assertEquals("(1)", text(list, R.id.tv_total));
        Assert.assertTrue(texts(list).contains("拍得真好"));

        // The server keeps it: the list loads it when opened again
        list.findViewById(R.id.btn_close).performClick();
        click(player, R.id.btn_comment);
        View again = window();
        waitFor(() -> texts(again).contains("拍得真好") && "(1)".equals(text(again, R.id.tv_total)));

        // Too long a comment is refused with the server's message
        input.setText(new String(new char[141]).replace('\0', '好'));
        // A string of 141 zero chars with each turned into '好' is one character over the 140 limit
        // in the toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "评论不能超过140个字".equals(ShadowToast.getTextOfLatestToast()));
        // The server still counts one comment after the refusal.
        Assert.assertEquals(1, detail(detail(player).id).comment_num);
    }

    /** Swipes the player's list up to the next video and lets it settle. */
    private static View swipeToNext(ListView list) {
        long t = SystemClock.uptimeMillis();
        int h = list.getHeight();
        // Down 10 px above the bottom, then ten moves 10 ms apart, each h/20 higher, add up to
        // h/2; with h 800 the finger goes 790, 750 and so on up to 390, where the up lands.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, h - 10 - i * h / 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, h / 2 - 10, 0));
        // A second of idle lets the fling settle; the last child is then the row that scrolled in.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void ownVideosPlayOneAfterAnotherEachLoopingWithItsComments() throws Exception {
        MainActivity main = switchToNewUser();
        String newest = null;
        for (String title : new String[]{"一", "二", "三"}) {
            // Videos are added directly on the server, so no upload or review wait is needed;
            // newest keeps the last id, that of "三".
            newest = SERVER.addVideo(me(), title);
        }
        Boolean[] commented = new Boolean[1];
        HttpApi.addComment(app(), Session.getInstance(app()).token, newest, "好看", res -> commented[0] = true);
        waitFor(() -> commented[0] != null);
        // The toolbar's right button opens the user's own page, whose video tab lists the three
        // videos.
        click(main, R.id.toolbar_right_button);
        UserActivity user = next(UserActivity.class);
        click(user, R.id.tab_video_list);
        RecyclerView grid = user.findViewById(R.id.listView);
        waitFor(() -> grid.getChildCount() == 3);
        // The first cell is the newest video, as the wait on "三" confirms.
        grid.getChildAt(0).performClick();
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        waitFor(() -> texts(row(player)).contains("三"));
        // The newest video's comments, then the oldest one's, two videos on, on a row used again
        click(player, R.id.btn_comment);
        waitFor(() -> "(1)".equals(text(window(), R.id.tv_total)));
        window().findViewById(R.id.btn_close).performClick();
        ListView list = player.findViewById(R.id.listView);
        swipeToNext(list);
        // Two swipes from "三" reach "一"; its comment button is found on that row, not through
        // click(player, …), which would take the first match.
        View oldest = swipeToNext(list);
        Assert.assertTrue(texts(oldest).contains("一"));
        oldest.findViewById(R.id.btn_comment).performClick();
        waitFor(() -> "(0)".equals(text(window(), R.id.tv_total)));

        // Each video plays in a loop, not only the first
        Object aliPlayer = ReflectionHelpers.getField(ReflectionHelpers.getField(
                player.getSupportFragmentManager().getFragments().get(0), "mPlayer"), "mMediaPlayer");
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(aliPlayer, "mPlayer");
        waitFor(() -> Shadows.shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        Assert.assertTrue(mediaPlayer.isLooping());

        // A swipe up past the last video opens its uploader's page
        window().findViewById(R.id.btn_close).performClick();
        swipeToNext(list);
        Intent visit = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(VisitUserActivity.class.getName(), visit.getComponent().getClassName());
    }

    @Test
    public void shareCountsAndReportIsSent() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        String id = detail(player).id;
        click(player, R.id.btn_share);
        // The "微信" item counts a share; both the row's number and the server's count must reach
        // one.
        shareItem("微信");
        waitFor(() -> "1".equals(text(row(player), R.id.btn_share_num)));
        waitFor(() -> detail(id).share_num == 1);

        click(player, R.id.btn_share);
        shareItem("举报");
        ListView reasons = window().findViewById(R.id.listView);
        // The report reasons list is in the newest window; the first reason is picked.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        waitFor(() -> "举报成功".equals(toast()));
    }

    @Test
    public void ownerDeletesVideoUnderReviewOnly() throws Exception {
        MainActivity main = switchToNewUser();
        // Without advancing the server clock, the uploaded video stays under review.
        VideoPlayerActivity player = play(main, upload("审核中"));
        String id = detail(player).id;
        // Under review it can be neither liked nor commented; no one brings herself in
        click(player, R.id.btn_like);
        Assert.assertEquals("审核中的无法点赞", toast());
        click(player, R.id.btn_comment);
        Assert.assertEquals("审核中的无法评论", toast());
        click(player, R.id.btn_grab);
        Assert.assertEquals("不能对自己进行此操作", toast());

        click(player, R.id.btn_share);
        shareItem("删除");
        // Deleting asks first; confirming with the right button finishes the player.
        Assert.assertEquals("确定要删除视频吗？", message(dialog()));
        dialog().findViewById(R.id.btn_right).performClick();
        waitFor(player::isFinishing);
        // The server no longer returns the deleted video, so detail gives null.
        Assert.assertNull(detail(id));

        // Approved while its player was open, the server refuses; reopened, the app refuses
        String title = upload("已审核");
        VideoPlayerActivity opened = play(main, title);
        // The clock advances only after the player has opened, so the player still holds the
        // under-review state while the server has moved on.
        SERVER.advanceClock(600);
        click(opened, R.id.btn_share);
        shareItem("删除");
        dialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> "视频已审核无法删除，如需删除请联系客服人员".equals(toast()));
        // After the server's refusal the progress view is hidden again.
        Assert.assertEquals(View.INVISIBLE, ((View) ReflectionHelpers.getField(opened, "mProgressingView")).getVisibility());
        opened.finish();
        VideoPlayerActivity approved = play(main, title);
        click(approved, R.id.btn_share);
        shareItem("删除");
        // With the approved state loaded, the refusal shows in a dialog straight away and the
        // video still exists on the server.
        Assert.assertEquals("视频已审核无法删除，如需删除请联系客服人员", message(dialog()));
        Assert.assertNotNull(detail(detail(approved).id));
    }

    @Test
    public void giftsWithAndWithoutEnoughCoins() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        String id = detail(player).id;
        click(player, R.id.btn_gift);
        View gifts = window();
        // The total starts at zero for a new video.
        Assert.assertEquals("该视频累计被打赏:0玩币", text(gifts, R.id.tv_total));
        // The uploader gave no sex: no sign of one
        Assert.assertNull(((ImageView) gifts.findViewById(R.id.iv_sex)).getDrawable());
        View rose = gifts.findViewById(R.id.gift1);
        // The first gift costs 10 coins, so each tap should add 10 to the total.
        Assert.assertEquals("10玩币", text(rose, R.id.gift_text1));
        rose.performClick();
        // The total is awaited with the screen's clock creeping, so the combo banner's animation
        // is still under way when the next tap comes.
        creepUntil(() -> "该视频累计被打赏:10玩币".equals(text(gifts, R.id.tv_total)));
        // The combo banner shows one gift from the viewer
        View combo = row(player).findViewById(R.id.giftComboLayout);
        Assert.assertEquals("1", text(combo, R.id.gift_num));
        // A second rose while the banner still slides in is added to that banner
        rose.performClick();
        creepUntil(() -> "该视频累计被打赏:20玩币".equals(text(gifts, R.id.tv_total)));
        // After 600 ms of looper time the banner shows the combined count.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Assert.assertTrue(texts(combo).toString(), texts(combo).contains("2") && !texts(combo).contains("1"));
        Assert.assertEquals(20, detail(id).coin_num);

        // With too few coins the server refuses and the app offers a recharge
        SERVER.giveCoins(me(), -175);
        rose.performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && message(dialog()).contains("玩币不足"));
        Assert.assertEquals("充值", text(dialog().getWindow().getDecorView(), R.id.btn_right));
        // The refused gift leaves the server's total at 20.
        Assert.assertEquals(20, detail(id).coin_num);
    }

    @Test
    public void uploaderIsBroughtIntoHaremAndChattedWith() throws Exception {
        VideoPlayerActivity player = watchNewVideo();
        String id = detail(player).id;
        click(player, R.id.btn_grab);
        // The grab button opens a popup whose harem button sends the request; success shows in a
        // dialog.
        window().findViewById(R.id.btn_bringinto_harem).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && "已成功纳入后宫".equals(message(dialog())));
        Assert.assertTrue(detail(id).is_harem);
        // bringing in also follows
        Assert.assertTrue(detail(id).is_follow);

        // The chat button opens a chat whose receiver is the uploader.
        click(player, R.id.btn_chat);
        ChatActivity chat = next(ChatActivity.class);
        Assert.assertEquals(uploader, chat.getIntent().getStringExtra("receiver_userid"));
    }

    /** From the message tab: my masters, none yet, "拍视频求包养" opens the recorder. */
    private static VideoRecordingActivity openRecorder(MainActivity main) {
        click(main, R.id.btn_tab_message);
        // The always-true wait lets the message tab finish drawing before the content root is
        // checked.
        waitFor(() -> true);
        ViewGroup root = main.findViewById(android.R.id.content);
        // When the last child of the content root is an ImageView, a view laid over the tab, it is
        // tapped before the master button.
        if (root.getChildAt(root.getChildCount() - 1) instanceof ImageView) {
            root.getChildAt(root.getChildCount() - 1).performClick();
        }
        click(main, R.id.btn_master);
        MasterListActivity masters = next(MasterListActivity.class);
        waitFor(() -> texts(masters).contains("拍视频求包养"));
        // With no masters, the list shows the recorder button.
        click(masters, R.id.button);
        return next(VideoRecordingActivity.class);
    }

    private static void swipe(VideoRecordingActivity recording, float dx) {
        long t = SystemClock.uptimeMillis();
        // Down at (400, 400) and up 100 ms later dx to the side; a negative dx swipes left.
        recording.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        recording.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400 + dx, 400, 0));
    }

    /** Starts recording after the countdown, whose frames are animated on the screen's clock. */
    private static void record(VideoRecordingActivity recording) {
        click(recording, R.id.start_button);
        // The countdown must show first; each poll then moves the looper 100 ms so its frames
        // play, until the stop button shows and the countdown is gone.
        waitFor(() -> recording.findViewById(R.id.start_countdown).getVisibility() == View.VISIBLE);
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return recording.findViewById(R.id.stop_button).getVisibility() == View.VISIBLE;
        });
        Assert.assertEquals(View.GONE, recording.findViewById(R.id.start_countdown).getVisibility());
    }

    @Test
    public void recordedVideoIsPublishedAndShared() throws Exception {
        VideoRecordingActivity recording = openRecorder(signInToMain());
        Assert.assertTrue(texts(recording).contains("点击下方按钮开始录制，最长10秒"));
        // Swipes change the filter, shown by name, from the third one that the screen starts on
        swipe(recording, -300);
        Assert.assertTrue(texts(recording).contains("童话"));
        for (int i = 0; i < 4; i++) swipe(recording, 300);
        Assert.assertTrue(texts(recording).contains("美白"));
        click(recording, R.id.beauty_button);
        click(recording, R.id.switch_button);

        record(recording);
        // The stop button works once three seconds are recorded
        View stop = recording.findViewById(R.id.stop_button);
        // The stop button is disabled at the start of recording and is awaited until it enables.
        Assert.assertFalse(stop.isEnabled());
        waitFor(stop::isEnabled);
        stop.performClick();
        VideoRecordPublicActivity publish = next(VideoRecordPublicActivity.class);
        // The recorded file's path comes in the intent extra "videopath"; it must be in the app's
        // video directory and not empty.
        File file = new File(publish.getIntent().getStringExtra("videopath"));
        Assert.assertEquals(new File(App.getApp(app()).mVideoDir), file.getParentFile());
        Assert.assertTrue(file.length() > 0);

        // Published once the preview plays
        View ok = publish.findViewById(R.id.btn_ok);
        // The publish button enables once the preview plays.
        waitFor(ok::isEnabled);
        type(publish, R.id.et_title, "第一次拍视频");
        ok.performClick();
        waitFor(() -> publish.findViewById(R.id.lyt_public_success).getVisibility() == View.VISIBLE);
        Assert.assertEquals("100%", text(publish.findViewById(R.id.root), R.id.public_progress_text));
        // The published video's response comes back in the result intent under "data".
        AddVideoRes res = (AddVideoRes) Shadows.shadowOf(publish).getResultIntent().getSerializableExtra("data");
        GetVideoRes.Detail video = detail(res.detail.id);
        Assert.assertEquals("第一次拍视频", video.title);
        // Like a local upload, the published video starts in state 0, under review.
        Assert.assertEquals(0, video.state);

        click(publish, R.id.btn_share_by_wx);
        // Sharing by WeChat reports success by toast.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone's media library, holding one video file as many times as asked. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Static so the test can set them before Robolectric creates the provider instance.
         */
        static File video;
        static int count;

        /**
         * Uri, selection and order are ignored; each row fills the projection's columns in order
         * with name, path and length, so the projection must have exactly three columns in that
         * order, or MatrixCursor rejects the row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Count rows of the same file, none when count is zero.
            for (int i = 0; i < count; i++) {
                cursor.addRow(new Object[]{video.getName(), video.getAbsolutePath(), video.length()});
            }
            return cursor;
        }
        /**
         * The write methods below change nothing and report no rows affected.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void localVideoIsPickedAndUploaded() throws Exception {
        MediaLibrary.video = new File(app().getCacheDir(), "旅行.mp4");
        // The bytes are kept so the server's md5 of the upload can be compared with their digest.
        byte[] bytes = "旅行的视频".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(MediaLibrary.video)) {
            out.write(bytes);
        }
        // Forty rows are enough for the grid to scroll the first cell out of view.
        MediaLibrary.count = 40;
        // Registered under MediaStore's authority, so the app's queries of the media library reach
        // this provider.
        Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
        MainActivity main = signInToMain();
        // The recorder's left toolbar button opens the local video list.
        click(openRecorder(main), R.id.toolbar_left_button);
        UploadLocalVideoListActivity upload = next(UploadLocalVideoListActivity.class);
        RecyclerView grid = upload.findViewById(R.id.listView);
        waitFor(() -> grid.getChildCount() > 0);

        // Nothing picked: nothing sent
        click(upload, R.id.toolbar_right_button);
        // Sending with nothing picked only shows a toast.
        Assert.assertEquals("请选择视频", toast());

        // The check stays with the picked video while the grid scrolls
        grid.getChildAt(0).performClick();
        // Scrolling to the last row and idling rebinds cells; none of them is checked, since only
        // position 0 was picked.
        grid.scrollToPosition(39);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < grid.getChildCount(); i++) {
            Assert.assertFalse(((Checkable) grid.getChildAt(i).findViewById(R.id.checkbox)).isChecked());
        }
        grid.scrollToPosition(0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back at the top, the cell bound to position 0 shows the check again.
        Assert.assertTrue(((Checkable) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).isChecked());
        click(upload, R.id.toolbar_right_button);
        waitFor(upload::isFinishing);
        // After the upload the list finishes and a toast reports that the video is waiting for
        // review.
        Assert.assertEquals("上传成功，请等待审核", toast());
        // The uploader sees her video, under review, first in the video tab
        MainVideoFragment tab = videoTab(main);
        waitFor(() -> !titles(tab).isEmpty());
        // The uploader's own video comes first in her tab's batch.
        QueryVideoListRes.Sv mine = ((VideoListAdapter) ReflectionHelpers.getField(tab, "mListAdapter")).getDataList().get(0);
        Assert.assertEquals(me(), mine.uid);
        Assert.assertEquals(0, detail(mine.id).state);
        // The server's md5 matches the digest of the file's bytes, so the whole file was sent.
        Assert.assertEquals(MD5.getMessageDigest(bytes), detail(mine.id).md5);
    }
}
