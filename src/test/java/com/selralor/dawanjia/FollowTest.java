/*
 * Drives the app's follow, fan, master, concubine and visited-user screens under Robolectric
 * against the test SERVER, checking both what the rows show and what the server keeps. Each test
 * calls start to sign in and create two server users, seeds relationships through SERVER, reaches
 * a screen by clicks from MainActivity, and waits for its list adapter before reading texts. The
 * helpers find a laid-out row by its text, fake a left swipe, read the last adapter item as the
 * footer, and pop the next started intent instead of creating that screen. They also pass a
 * finished child's result back to its parent. The fields me, b and c are only set by start, so
 * tests read them after it.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.SearchActivity;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.follow.ConcubineListActivity;
import com.selralor.dawanjia.activity.follow.FollowListActivity;
import com.selralor.dawanjia.activity.follow.MasterListActivity;
import com.selralor.dawanjia.activity.follow.ModifyUserRemarkActivity;
import com.selralor.dawanjia.activity.harem.HaremAddActivity;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.user.FansListActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.activity.video.VideoRecordingActivity;
import com.selralor.dawanjia.activity.visit.VisitFansListActivity;
import com.selralor.dawanjia.activity.visit.VisitFollowListActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.util.ActivityUtils;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Follows, fans, masters, concubines and visits: the signed-in user ("me") and two others the
 * server knows, 白云 and Coco, who follow each other and keep each other in harems in different ways.
 */
public class FollowTest extends AppTestBase {

    /**
     * Uids of the signed-in user and the two server users; null until start runs.
     */
    private String me, b, c;

    /** Signs me in and makes 白云 and Coco. */
    private MainActivity start() {
        MainActivity main = signInToMain();
        // Read after signInToMain, so the session already holds the signed-in uid that the SERVER
        // calls below pair with b and c.
        me = Session.getInstance(app()).userid;
        b = SERVER.newUser("白云");
        c = SERVER.newUser("Coco");
        return main;
    }

    private static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Tests read rows as soon as this returns, so it blocks until the list has an adapter
        // instead of handing back an empty list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The shown row that holds this text. */
    private static View row(ViewGroup list, String text) {
        // Only attached children are scanned, so a row scrolled out of view is not found.
        // texts(...).contains is list equality, not substring, so a row matches only if one of its
        // texts equals the argument exactly; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every text the list shows, so a misspelt name is easy to spot.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** A finger drawn from right to left across the row. */
    private static void swipeLeft(ListView list, View row) {
        // The finger runs along the row's vertical middle, in list coordinates, so the events land
        // on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The x points move 200 px leftwards in four steps after the down event; the moves also
        // drift 6 px downwards, so the list must treat it as a horizontal swipe despite some
        // vertical motion.
        float[] xs = {300, 280, 200, 150, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share down time t; event times are t, t+10, t+20, t+30 and t+40, so the
            // gesture has a velocity.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], i == 0 ? y : y + 6, 0));
        }
        // The up at t+60 ends the gesture where the last move was, at x 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + 6, 0));
        // Advancing the main looper by 500 ms runs whatever the swipe posted, such as a settle
        // animation, before callers read getScrollX.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list's last footer, wherever the list is scrolled. */
    private static View footer(ListView list) {
        // Asks the adapter for its last position with no convert view, so a fresh view comes back
        // even when that item is scrolled off screen; with footers added, ListView's adapter ends
        // with them.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The next screen the app starts, not created. */
    private static Intent started(Class<? extends Activity> cls) {
        // A one-element array lets the lambda store the intent it polls for.
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one start,
        // and a later null means nothing new was started.
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        // Comparing class names makes a start of the wrong screen fail here, not in a later extra
        // lookup.
        Assert.assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The child screen has finished; its result goes back to the screen that started it. */
    private static void finishInto(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        // Robolectric matches the child's start intent to the request code the parent used, then
        // calls the parent's onActivityResult with the child's code and data, as a real finish
        // would.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equals checks in waitFor keep
        // polling rather than throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** What the latest dialog shows, while it is showing. */
    private static List<String> dialog() {
        // A dismissed dialog yields an empty list, so waitFor keeps waiting for the next dialog to
        // show.
        return ShadowDialog.getLatestDialog().isShowing() ? texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : new ArrayList<>();
    }

    private static void confirm() {
        // These tests treat the right button as the confirm choice and the left as the cancel
        // choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }

    private static void remark(Activity list, View row, String remark) {
        // The remark screen saves through its toolbar button; the result then goes back to the
        // list screen so it can show the new name.
        row.findViewById(R.id.btn_remark).performClick();
        ModifyUserRemarkActivity screen = next(ModifyUserRemarkActivity.class);
        type(screen, R.id.inputView, remark);
        click(screen, R.id.toolbar_right_button);
        finishInto(screen, list);
    }

    private UserActivity openMe(MainActivity main) {
        // The main screen's right toolbar button opens my own page.
        click(main, R.id.toolbar_right_button);
        return next(UserActivity.class);
    }

    private FollowListActivity openFollows(MainActivity main) {
        // Read before the click, so it holds the state the follow screen starts with.
        boolean guide = PreferencesApi.isFirstEnterFollow(app());
        click(openMe(main), R.id.lyt_follow);
        FollowListActivity follows = next(FollowListActivity.class);
        if (guide) {
            // The first visit shows a guide over the screen; tapping it loads the list
            ViewGroup root = ActivityUtils.getRootLayout(follows);
            // The guide is taken to be the last child added to the root layout.
            root.getChildAt(root.getChildCount() - 1).performClick();
        }
        return follows;
    }

    private <T extends Activity> T openFromMessages(MainActivity main, int button, Class<T> cls) {
        click(main, R.id.btn_tab_message);
        // The master and concubine buttons exist only once the message tab is shown, hence the
        // wait before clicking.
        waitFor(() -> main.findViewById(button) != null);
        click(main, button);
        return next(cls);
    }

    @Test
    public void myFollowsGroupedWithRemarkAndUnfollow() {
        MainActivity main = start();
        SERVER.follow(me, b);
        SERVER.follow(me, c);
        SERVER.follow(b, me);
        // Names that start with no letter go into the "#" group, after Z (9妹 is below, out of view)
        SERVER.follow(me, SERVER.newUser("8哥"));
        SERVER.follow(me, SERVER.newUser("9妹"));
        FollowListActivity follows = openFollows(main);
        ListView list = list(follows, R.id.listView);
        // Each user row gives six texts (name, worth, harem, income and the two buttons) after its
        // letter header; 9妹 is not yet laid out.
        Assert.assertEquals(Arrays.asList("B", "白云", "身价:100", "后宫:0", "收成:0玩豆/时", "备注", "取消关注",
                "C", "Coco", "身价:100", "后宫:0", "收成:0玩豆/时", "备注", "取消关注",
                "#", "8哥", "身价:100", "后宫:0", "收成:0玩豆/时", "备注", "取消关注"), texts(list));
        // The footer counts all four follows, including 9妹, which is not in view.
        Assert.assertEquals("4位关注", texts(footer(list)).get(0));

        // Swiped left, a row slides open on its two buttons; a letter row does not slide
        int open = follows.getResources().getDimensionPixelSize(R.dimen.item_swipe_w236) + follows.getResources().getDimensionPixelSize(R.dimen.item_swipe_w307);
        swipeLeft(list, row(list, "白云"));
        Assert.assertEquals(open, row(list, "白云").getScrollX());
        swipeLeft(list, row(list, "B"));
        Assert.assertEquals(0, row(list, "B").getScrollX());

        // The remark button: the name and its letter group change
        remark(follows, row(list, "白云"), "阿白");
        // The remark 阿白 sorts under A, so that header moves to the top.
        waitFor(() -> texts(list).get(0).equals("A"));
        Assert.assertEquals("阿白", texts(list).get(1));

        // ... and unfollowing, which drops the row and its group
        row(list, "Coco").findViewById(R.id.btn_cancel_follow).performClick();
        waitFor(() -> !texts(list).contains("Coco"));
        // Coco was the only C entry, so its header goes too and the list still starts with A.
        Assert.assertEquals(Arrays.asList("A", "阿白"), texts(list).subList(0, 2));
        Assert.assertEquals("3位关注", texts(footer(list)).get(0));
        // ... but unfollowing a row keeps its letter while its group has another
        row(list, "8哥").findViewById(R.id.btn_cancel_follow).performClick();
        waitFor(() -> !texts(list).contains("8哥"));
        // A at index 0 plus its six row texts puts # at 7; with 8哥 gone, 9妹 is now laid out at 8
        // under the same header.
        Assert.assertEquals(Arrays.asList("#", "9妹"), texts(list).subList(7, 9));

        // Both changes are the server's: the list opened again shows them
        follows.finish();
        // A fresh screen loads from the server, so the remark and both unfollows must have been
        // saved there.
        Assert.assertEquals(Arrays.asList("A", "阿白", "身价:100"), texts(list(openFollows(main), R.id.listView)).subList(0, 3));
    }

    @Test
    public void myFollowsSearchPlusRowAndPick() {
        MainActivity main = start();
        SERVER.follow(me, b);
        SERVER.follow(me, c);
        // 白云 keeps Coco in the harem and its beans are ripe: the pick icon shows on 白云's row
        SERVER.addHaremMember(b, c);
        SERVER.advanceClock(3600);
        FollowListActivity follows = openFollows(main);
        ListView list = list(follows, R.id.listView);
        // Rows without ripe beans hide the icon with INVISIBLE, not GONE.
        Assert.assertEquals(View.VISIBLE, row(list, "白云").findViewById(R.id.iv_pick).getVisibility());
        Assert.assertEquals(View.INVISIBLE, row(list, "Coco").findViewById(R.id.iv_pick).getVisibility());
        row(list, "白云").findViewById(R.id.iv_pick).performClick();
        // The pick icon opens 白云's harem list, identified by the userid extra.
        Assert.assertEquals(b, started(VisitHaremListActivity.class).getStringExtra("userid"));

        // The search panel looks through the list by name or by the start of the uid
        click(follows, R.id.search_input);
        ListView result = (ListView) follows.findViewById(R.id.lv_result);
        type(follows, R.id.actv_keyword, "Co");
        waitFor(() -> texts(result).contains("Coco"));
        Assert.assertFalse(texts(result).contains("白云"));
        // Typing the full uid of 白云 finds it, which checks the uid match beside the name match.
        type(follows, R.id.actv_keyword, b);
        waitFor(() -> texts(result).contains("白云"));
        type(follows, R.id.actv_keyword, "Zz");
        waitFor(() -> texts(follows.findViewById(R.id.lyt_result)).contains("没有搜到相关信息"));
        // Searching again after an empty result checks that the result list comes back.
        type(follows, R.id.actv_keyword, "Co");
        waitFor(() -> texts(result).contains("Coco"));
        row(result, "Coco").findViewById(R.id.lyt_center).performClick();
        Assert.assertEquals(c, started(VisitUserActivity.class).getStringExtra("userid"));
        click(follows, R.id.btn_cancel);
        // assertNotEquals lets the hidden panel be either GONE or INVISIBLE.
        Assert.assertNotEquals(View.VISIBLE, ((View) follows.findViewById(R.id.lyt_result).getParent()).getVisibility());

        // A row opens the user's page; "+" opens the search for new people
        row(list, "白云").findViewById(R.id.lyt_center).performClick();
        Assert.assertEquals(b, started(VisitUserActivity.class).getStringExtra("userid"));
        click(follows, R.id.toolbar_right_button);
        started(SearchActivity.class);
    }

    @Test
    public void myFansPagedAndFollowBack() {
        MainActivity main = start();
        SERVER.follow(me, b);
        SERVER.follow(b, me);
        SERVER.follow(c, me);
        // With 白云 and Coco this makes 41 fans: pages of 20 give 20, then 40, then 41 rows.
        for (int i = 0; i < 39; i++) SERVER.follow(SERVER.newUser("粉丝" + i), me);
        click(openMe(main), R.id.lyt_fans);
        FansListActivity fans = next(FansListActivity.class);
        ListView list = list(fans, R.id.listView);
        // Subtracting the footers leaves just the user rows.
        Assert.assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        // 白云 is followed by me, so its toggle starts checked; Coco's does not.
        Assert.assertTrue(((Checkable) row(list, "白云").findViewById(R.id.btn_follow)).isChecked());

        // Following back: the toggle asks the server
        View follow = row(list, "Coco").findViewById(R.id.btn_follow);
        Assert.assertFalse(((Checkable) follow).isChecked());
        follow.performClick();
        waitFor(() -> toast().equals("关注成功"));
        Assert.assertTrue(((Checkable) follow).isChecked());

        // The footer loads the next page, once however often it is tapped while loading
        Assert.assertTrue(texts(footer(list)).contains("加载更多"));
        footer(list).findViewById(R.id.load_more_layout).performClick();
        // A second tap while the first page load is running must not fetch again: the count below
        // is 40, not 60.
        footer(list).findViewById(R.id.load_more_layout).performClick();
        waitFor(() -> !texts(footer(list)).contains("正在加载"));
        Assert.assertTrue(texts(footer(list)).contains("加载更多"));
        Assert.assertEquals(40, list.getAdapter().getCount() - list.getFooterViewsCount());
        footer(list).findViewById(R.id.load_more_layout).performClick();
        // The third page holds only the one remaining fan.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 41);
    }

    @Test
    public void myMastersRemarkAndBlacklistWhenFull() {
        MainActivity main = start();
        // 白云 and Coco keep me in their harems, which makes them my masters.
        SERVER.addHaremMember(b, me);
        SERVER.addHaremMember(c, me);
        MasterListActivity masters = openFromMessages(main, R.id.btn_master, MasterListActivity.class);
        ListView list = list(masters, R.id.listView);
        Assert.assertTrue(texts(list).containsAll(Arrays.asList("白云", "Coco", "亲密:0", "贡献:0玩币", "2位主公")));
        remark(masters, row(list, "白云"), "老白");
        waitFor(() -> texts(list).contains("老白"));

        // setBlackMax returns the old limit, which the finally block puts back so other tests keep
        // the server's normal limit.
        long max = SERVER.setBlackMax(1);
        try {
            row(list, "老白").findViewById(R.id.btn_blacklist).performClick();
            // This confirm answers the app's own blacklist question; no server prompt comes while
            // the list has room.
            confirm();
            waitFor(() -> !texts(list).contains("老白"));
            Assert.assertEquals("已加入黑名单", toast());
            // The list is full: the server asks first, then drops the oldest one
            row(list, "Coco").findViewById(R.id.btn_blacklist).performClick();
            confirm();
            // With the limit at 1 and 老白 already listed, the server asks before it drops the
            // earliest entry.
            waitFor(() -> dialog().contains("黑名单已满1人，继续拉黑将移出最早拉黑的用户，确定吗？"));
            confirm();
            waitFor(() -> !texts(list).contains("Coco"));
            Assert.assertTrue(texts(masters).contains("你还没有主公"));
            // RESULT_OK tells the screen that opened the masters list that it changed.
            Assert.assertEquals(Activity.RESULT_OK, Shadows.shadowOf(masters).getResultCode());
        } finally {
            SERVER.setBlackMax(max);
        }

        // Blacklisted 白云 (dropped) is out again; Coco is in: their pages show it
        masters.finish();
        ListView again = list(openFromMessages(main, R.id.btn_master, MasterListActivity.class), R.id.listView);
        // The reopened list still has Coco; Coco's page shows the blacklist footer, and removing
        // Coco swaps it back to the normal footer.
        row(again, "Coco").findViewById(R.id.lyt_center).performClick();
        VisitUserActivity coco = next(VisitUserActivity.class);
        // The footer turns visible once the page has loaded the user, so the footer checks wait
        // for it.
        waitFor(() -> coco.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        Assert.assertEquals(View.VISIBLE, coco.findViewById(R.id.footer_blacklist).getVisibility());
        click(coco, R.id.btn_remove_blacklist);
        confirm();
        waitFor(() -> coco.findViewById(R.id.footer_normal).getVisibility() == View.VISIBLE);
        Assert.assertEquals("已移出黑名单", toast());
    }

    @Test
    public void emptyMastersAndConcubinesOfferTheWayIn() {
        MainActivity main = start();
        MasterListActivity masters = openFromMessages(main, R.id.btn_master, MasterListActivity.class);
        list(masters, R.id.listView);
        Assert.assertTrue(texts(masters).contains("你还没有主公"));
        // The empty masters list offers video recording; the empty concubines list offers adding
        // to the harem.
        click(masters, R.id.button);
        started(VideoRecordingActivity.class);
        masters.finish();
        ConcubineListActivity concubines = openFromMessages(main, R.id.btn_concubine, ConcubineListActivity.class);
        list(concubines, R.id.listView);
        Assert.assertTrue(texts(concubines).contains("你还没有妃子"));
        click(concubines, R.id.button);
        started(HaremAddActivity.class);
    }

    @Test
    public void myConcubinesRemarkAndDismiss() {
        MainActivity main = start();
        SERVER.addHaremMember(me, b);
        SERVER.addHaremMember(me, c);
        ConcubineListActivity concubines = openFromMessages(main, R.id.btn_concubine, ConcubineListActivity.class);
        ListView list = list(concubines, R.id.listView);
        Assert.assertTrue(texts(list).containsAll(Arrays.asList("白云", "Coco", "2位妃子")));
        remark(concubines, row(list, "Coco"), "可可");
        waitFor(() -> texts(list).contains("可可"));
        row(list, "白云").findViewById(R.id.btn_dismiss).performClick();
        confirm();
        waitFor(() -> !texts(list).contains("白云"));
        Assert.assertTrue(texts(list).contains("1位妃子"));
        // RESULT_OK tells the opening screen that the list changed.
        Assert.assertEquals(Activity.RESULT_OK, Shadows.shadowOf(concubines).getResultCode());
        concubines.finish();
        ListView again = list(openFromMessages(main, R.id.btn_concubine, ConcubineListActivity.class), R.id.listView);
        // The reopened list comes from the server, so the saved remark and the dismissal both
        // show.
        Assert.assertTrue(texts(again).containsAll(Arrays.asList("可可", "1位妃子")));
        Assert.assertFalse(texts(again).contains("白云"));
    }

    /** 白云's page, reached from my follows. */
    private VisitUserActivity openB(MainActivity main) {
        // openFollows clears the first-visit guide if it shows, so the row can be tapped.
        row(list(openFollows(main), R.id.listView), "白云").findViewById(R.id.lyt_center).performClick();
        VisitUserActivity page = next(VisitUserActivity.class);
        // Callers read texts that appear only after the page has loaded, so this waits for the
        // footer.
        waitFor(() -> page.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void userPageFollowChatShareAndLinks() {
        MainActivity main = start();
        SERVER.follow(me, b);
        SERVER.follow(c, b);
        SERVER.follow(b, c);
        VisitUserActivity page = openB(main);
        Assert.assertTrue(texts(page).containsAll(Arrays.asList("白云", "后宫人数：0", "已关注", "纳入后宫", "私聊", "分享", "ID", b)));
        click(page, R.id.lyt_follow);
        Assert.assertEquals(b, started(VisitFollowListActivity.class).getStringExtra("userid"));
        click(page, R.id.lyt_fans);
        Assert.assertEquals(b, started(VisitFansListActivity.class).getStringExtra("userid"));
        click(page, R.id.lyt_harem);
        Assert.assertEquals(b, started(VisitHaremListActivity.class).getStringExtra("userid"));
        click(page, R.id.btn_chat);
        // Chat takes the other party under receiver_userid, not userid.
        Assert.assertEquals(b, started(ChatActivity.class).getStringExtra("receiver_userid"));

        // Sharing: the link copied is the server's page of 白云
        click(page, R.id.toolbar_share_button);
        GridView share = (GridView) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
        // Clicking the grid item at position 3 puts 白云's share link on the clipboard.
        share.performItemClick(share.getAdapter().getView(3, null, share), 3, 3);
        Assert.assertEquals(SERVER.baseUrl() + "/share/user/" + b,
                ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Unfollowed, TA's harem asks to follow first
        click(page, R.id.btn_follow);
        waitFor(() -> toast().equals("已取消关注"));
        Assert.assertFalse(((Checkable) page.findViewById(R.id.btn_follow)).isChecked());
        click(page, R.id.lyt_harem);
        Assert.assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Earlier started calls consumed their intents, so null here means the harem tap started
        // nothing and only showed the dialog.
        Assert.assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        page.finish();
        Assert.assertFalse(texts(list(openFollows(main), R.id.listView)).contains("白云"));
    }

    @Test
    public void userPageLockedVideosBringIntoHaremAndDismiss() {
        MainActivity main = start();
        SERVER.follow(me, b);
        for (int i = 1; i <= 5; i++) SERVER.addVideo(b, "视频" + i);
        VisitUserActivity page = openB(main);
        // The page counts all five videos though only four are listed below.
        Assert.assertTrue(texts(page).contains("视频 5"));
        // Unfollowed first: only the bring-in below shows TA as followed again
        click(page, R.id.btn_follow);
        waitFor(() -> toast().equals("已取消关注"));

        // Outside the harem the videos tab is offered at TA's worth
        click(page, R.id.tab_video_list);
        Assert.assertTrue(dialog().contains("纳入后宫才能查看，需花费100玩币"));
        // The left button dismisses the offer without spending coins.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // ... and swiped to, it shows four videos, the last one locked
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView videos = (RecyclerView) page.findViewById(R.id.listView);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        // The RecyclerView creates the fourth holder only once it is scrolled into view.
        videos.scrollToPosition(3);
        waitFor(() -> videos.findViewHolderForAdapterPosition(3) != null);
        View locked = videos.findViewHolderForAdapterPosition(3).itemView;
        Assert.assertEquals(View.VISIBLE, locked.findViewById(R.id.lyt_lock).getVisibility());

        // Too few coins: the server says so and offers a recharge
        SERVER.giveCoins(me, -150);
        locked.performClick();
        PopupWindow bring = Shadows.shadowOf(app()).getLatestPopupWindow();
        Assert.assertTrue(texts(bring.getContentView()).contains("身价:100玩币"));
        bring.getContentView().findViewById(R.id.btn_bringinto_harem).performClick();
        waitFor(() -> dialog().contains("纳入TA需要100玩币，玩币不足，是否立即充值？"));
        Assert.assertTrue(dialog().contains("充值"));

        // With the coins, TA comes in and all five videos open
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Giving the 150 back restores the balance before the second try.
        SERVER.giveCoins(me, 150);
        click(page, R.id.btn_bringinto_harem);
        bring.getContentView().findViewById(R.id.btn_bringinto_harem).performClick();
        // The bring-in button now reads 遣散出宫, so the same button dismisses TA below.
        waitFor(() -> texts(page).contains("遣散出宫"));
        waitFor(() -> videos.getAdapter().getItemCount() == 5);
        // ... and shows as followed: the next tap unfollows
        Assert.assertTrue(((Checkable) page.findViewById(R.id.btn_follow)).isChecked());
        // Clearing toasts keeps the earlier 已取消关注 from satisfying the wait below.
        ShadowToast.reset();
        click(page, R.id.btn_follow);
        waitFor(() -> toast().equals("已取消关注"));

        // Dismissed, TA is out again and the page reloaded locks the fifth video
        click(page, R.id.btn_bringinto_harem);
        // This confirm answers the dismissal question.
        confirm();
        waitFor(() -> texts(page).contains("纳入后宫"));
        waitFor(() -> videos.getAdapter().getItemCount() == 4);
        page.finish();
        ConcubineListActivity concubines = openFromMessages(main, R.id.btn_concubine, ConcubineListActivity.class);
        list(concubines, R.id.listView);
        // The dismissal reached the server: a fresh concubines list is empty.
        Assert.assertTrue(texts(concubines).contains("你还没有妃子"));
    }

    @Test
    public void theirFansAndFollows() {
        MainActivity main = start();
        SERVER.follow(me, b);
        SERVER.follow(c, b);
        SERVER.follow(b, c);
        VisitUserActivity page = openB(main);
        click(page, R.id.lyt_fans);
        VisitFansListActivity fans = next(VisitFansListActivity.class);
        ListView list = list(fans, R.id.listView);
        View follow = row(list, "Coco").findViewById(R.id.btn_follow);
        Assert.assertFalse(((Checkable) follow).isChecked());
        follow.performClick();
        waitFor(() -> toast().equals("关注成功"));
        // The toggle turns checked once the server confirms with a toast.
        Assert.assertTrue(((Checkable) follow).isChecked());

        // The user page is still open under the fans list, so its follows link can be clicked.
        click(page, R.id.lyt_follow);
        VisitFollowListActivity follows = next(VisitFollowListActivity.class);
        ListView theirs = list(follows, R.id.listView);
        Assert.assertTrue(((Checkable) row(theirs, "Coco").findViewById(R.id.btn_follow)).isChecked());
        // Tapping the whole row, not a button, opens Coco's page.
        row(theirs, "Coco").performClick();
        Assert.assertEquals(c, started(VisitUserActivity.class).getStringExtra("userid"));
    }
}
