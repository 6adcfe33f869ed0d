/*
 * Drives the harem screens end to end against the test SERVER. A user signs in, members are added
 * on the server side, and the tests tap through HaremListActivity, its popups and dialogs,
 * HaremAddActivity and VisitHaremListActivity. The private helpers find cells by adapter item
 * (row, lastRow) and wait for popups and dialogs by their content (popup, dialogSaying). They also
 * chain the usual paths: hire, giftWindow and visitFromMyHarem. Time moves in two ways:
 * SERVER.advanceClock ripens beans on the server, while run idles the main looper so countdowns
 * and counter animations move on. Cell views returned by the helpers are kept and read again after
 * later actions.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.harem.HaremAddActivity;
import com.selralor.dawanjia.activity.harem.HaremBuyGuardianAdapter;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseRecyclerAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.BuyGuardianRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HaremTest extends AppTestBase {

    // ---- helpers ----

    private static String myUid() {
        return Session.getInstance(app()).userid;
    }

    /** Runs the main looper on for a while (animations, counters, dialogs' timers). */
    private static void run(long ms) {
        // Moving the paused main looper's clock forward runs every task that falls due in that
        // span. waitFor lambdas call run in a loop wherever a shown value settles only after
        // animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A new user with these members, in 朕的后宫 from the home tab, its first-visit guide closed. */
    private static HaremListActivity openHarem(String... members) {
        // Sign-in comes first so that myUid reads the new user's id when the members are added on
        // the server.
        MainActivity main = signInToMain();
        for (String m : members) {
            SERVER.addHaremMember(myUid(), m);
        }
        return enterHarem(main);
    }

    private static HaremListActivity enterHarem(MainActivity main) {
        click(main, R.id.btn_harem);
        HaremListActivity harem = next(HaremListActivity.class);
        // Blocks until the member list has an adapter, which row and lastRow cast and read.
        waitFor(() -> list(harem).getAdapter() != null);
        View close = harem.findViewById(R.id.btn_close);
        // The guide shows on the first visit only, so the close button may be absent or hidden. It
        // is tapped only when shown, which leaves later visits untouched.
        if (close != null && close.isShown()) {
            close.performClick();
        }
        return harem;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The grid cell of the member whose uid or nickname is given (laid out on screen). */
    @SuppressWarnings("unchecked")
    private static View row(Activity activity, String who) {
        RecyclerView list = list(activity);
        // The cast assumes the adapter holds QueryHaremListRes.List items. row is called with both
        // HaremListActivity and VisitHaremListActivity, so both lists must use that item type.
        BaseRecyclerAdapter<QueryHaremListRes.List> adapter = (BaseRecyclerAdapter<QueryHaremListRes.List>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            QueryHaremListRes.List item = adapter.getItem(i);
            // A cell matches by uid or by nickname, so a visited member can be found by id
            // ("10005") and one's own by the shown name ("小鹿"). The first match wins.
            if (item != null && (who.equals(item.uid) || who.equals(item.nickname))) {
                // Scrolling, then idling the looper 10 ms, lets the RecyclerView lay the item out.
                // Without this, findViewHolderForAdapterPosition returns null for an off-screen
                // position.
                list.scrollToPosition(i);
                run(10);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Returns null when no item matches; callers chain on the result directly.
        return null;
    }

    /** The grid's last cell (the add cell), scrolled into view. */
    private static View lastRow(Activity activity) {
        RecyclerView list = list(activity);
        // The add cell is the final adapter position, whatever the member count.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        run(10);
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    /** Records the texts flying over the activity (views added to its content, as the "+N" of a pick). */
    private static List<String> flights(Activity activity) {
        // The listener must be set before the action whose "+N" is awaited, since only views added
        // afterwards are recorded. It replaces any hierarchy listener already on the content view,
        // and the returned list keeps filling as views are added.
        List<String> added = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                // Only TextViews are recorded. Their text is read at the moment they are added, so
                // text set on them later is not seen.
                if (child instanceof TextView) {
                    added.add(((TextView) child).getText().toString());
                }
            }

            @Override public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View toolbarCounter(Activity activity) {
        return activity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_button);
    }

    /** The content of the bottom window just opened. */
    private static View popup() {
        // Waits until the most recent popup window exists and is showing before its content view
        // is read.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        return window.getContentView();
    }

    private static void tap(View view) {
        // Sends a press and a release at (0,0) rather than calling performClick. performClick
        // delivers no MotionEvent, so a view that reacts to touch events would not respond to it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String counter(Activity activity) {
        return ((TextView) toolbarCounter(activity)).getText().toString();
    }

    /** The special row's recruit button, then the guardian with this id in the window it opens. */
    private static void hire(HaremListActivity harem, String id) {
        // The recruit button sits on the special 御花园 row, which row finds by its nickname.
        row(harem, "御花园").findViewById(R.id.btn_recruit).performClick();
        View window = popup();
        RecyclerView guards = window.findViewById(R.id.listView);
        // The guardian list is filled from the server; once a "玩币" text appears, its view holders
        // can be looked up.
        waitFor(() -> texts(window).toString().contains("玩币"));
        HaremBuyGuardianAdapter adapter = (HaremBuyGuardianAdapter) guards.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every guardian whose id matches is clicked. "zongguan" leads to the 总管 success
            // dialog and "gongnv" to the 宫女 one.
            if (id.equals(adapter.getItem(i).id)) {
                guards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.root).performClick();
            }
        }
    }

    /** The gift window of a member, its gifts loaded. */
    private static View giftWindow(HaremListActivity harem, String member) {
        row(harem, member).findViewById(R.id.btn_reward).performClick();
        View window = popup();
        // The gift pages come from the server. A non-zero child count on the ViewPager means the
        // first page's grid exists for give to use.
        waitFor(() -> ((ViewPager) window.findViewById(R.id.gift_viewpager)).getChildCount() > 0);
        return window;
    }

    /** Taps the gift at this place of the window's first page. */
    private static void give(View window, int position) {
        GridView grid = ((ViewPager) window.findViewById(R.id.gift_viewpager)).getChildAt(0).findViewById(R.id.gift_gridview);
        // Passing a null view, with the position as id, fires the grid's item-click listener as a
        // tap on that gift would.
        grid.performItemClick(null, position, position);
    }

    /** The latest showing dialog with this text. */
    private static Dialog dialogSaying(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // All shown dialogs are scanned, and the last one that still shows and holds the text
            // is kept, so a closed dialog with the same text is skipped. The one-element array
            // carries the result out of the lambda.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** From my harem: the member's page, then their harem (following them when asked). */
    private static VisitHaremListActivity visitFromMyHarem(MainActivity main, String owner) {
        HaremListActivity harem = enterHarem(main);
        // The owner is found by uid, because the visit tests add the owner's uid as a member of
        // the visitor's harem.
        row(harem, owner).findViewById(R.id.iv_avatar).performClick();
        VisitUserActivity user = next(VisitUserActivity.class);
        // "后宫人数：" appears once the user page has loaded, so the harem entry is then ready to tap.
        waitFor(() -> texts(user).toString().contains("后宫人数："));
        click(user, R.id.lyt_harem);
        // Entering another user's harem first asks to follow them; the right button accepts, and
        // the visit screen opens after that.
        dialogSaying("进入后宫需关注对方").findViewById(R.id.btn_right).performClick();
        VisitHaremListActivity visit = next(VisitHaremListActivity.class);
        waitFor(() -> list(visit).getAdapter() != null);
        return visit;
    }

    /** Signs a new user in and out again (as settings does): their uid and token. */
    private static String[] ownerAndVisitor() {
        // The user signed in here becomes the harem owner. Logging out of the session and of NIM,
        // then exiting the app, leaves it signed out, so the test's next signInToMain signs in the
        // visitor. The token is kept so a test can still act as the owner through HttpApi.
        signInToMain();
        String owner = myUid();
        String ownerToken = Session.getInstance(app()).token;
        Session.getInstance(app()).logout();
        NimProxy.getInstance(app()).logout();
        App.getApp(app()).exit();
        return new String[]{owner, ownerToken};
    }

    // ---- jobs ----

    @Test
    public void myHaremShowsMembersCountdownsCounterAndGuideOnce() {
        MainActivity main = signInToMain();
        // Members 10001 and 10003 show as 小鹿 and Momo.
        SERVER.addHaremMember(myUid(), "10001");
        SERVER.addHaremMember(myUid(), "10003");
        click(main, R.id.btn_harem);
        HaremListActivity harem = next(HaremListActivity.class);
        waitFor(() -> texts(harem).contains("小鹿"));
        List<String> shown = texts(harem);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("朕的后宫", "御花园", "小鹿", "Momo", "招募守护", "纳入新成员", "我知道了")));
        assertTrue(toolbarCounter(harem) instanceof CounterView);
        // A new user has no beans yet, so the toolbar counter starts at "0".
        assertEquals("0", ((TextView) toolbarCounter(harem)).getText().toString());
        assertEquals(View.GONE, harem.findViewById(R.id.guardian_layout).getVisibility());
        // Each member counts down to its next beans, a tick a second
        View row = row(harem, "小鹿");
        assertEquals(View.GONE, row.findViewById(R.id.lyt_pick).getVisibility());
        String first = text(row, R.id.tv_timer);
        // The countdown starts at 3600 s, shown as 01:00:00, or as 00:59:xx if a second has passed
        // before it is read.
        assertTrue(first, first.startsWith("00:59:") || first.equals("01:00:00"));
        // The same cell view is held, and the test waits until its timer text changes, which
        // proves the countdown ticks.
        waitFor(() -> !first.equals(text(row, R.id.tv_timer)));
        // The guide shows on the first visit only
        harem.findViewById(R.id.btn_close).performClick();
        // Finishing and entering again from main checks that closing the guide is remembered.
        harem.finish();
        HaremListActivity again = enterHarem(main);
        assertFalse(texts(again).contains("我知道了"));
    }

    @Test
    public void pickRipeBeansFliesPlusNToTheCounterAndRestartsTheCountdown() {
        MainActivity main = signInToMain();
        SERVER.addHaremMember(myUid(), "10001");
        // Moving the server clock forward 3600 s, one full countdown, ripens the member's beans
        // before the harem opens.
        SERVER.advanceClock(3600);
        HaremListActivity harem = enterHarem(main);
        View row = row(harem, "小鹿");
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyt_pick).getVisibility());
        assertEquals("可采摘了", text(row, R.id.tv_pick_status));
        // The amount is read before picking, so both the "+num" flight and the final counter can
        // be compared with it.
        String num = text(row, R.id.tv_pick_num);
        List<String> flights = flights(harem);
        row.findViewById(R.id.lyt_pick).performClick();
        waitFor(() -> flights.contains("+" + num));
        // Each pass idles 100 ms so the CounterView can count up. Starting from 0, the counter
        // ends at exactly num.
        waitFor(() -> {
            run(100);
            return num.equals(counter(harem));
        });
        assertEquals(View.GONE, row.findViewById(R.id.lyt_pick).getVisibility());
        assertTrue(text(row, R.id.tv_timer).matches("01:00:00|00:59:..")); // 3600 s again
    }

    @Test
    public void beansTheStewardCollectedAreTakenWhenTheDialogCloses() {
        MainActivity main = signInToMain();
        SERVER.addHaremMember(myUid(), "10001");
        HaremListActivity harem = enterHarem(main);
        // The steward is hired before the hour passes, so the beans that ripen meanwhile are
        // collected for the user.
        hire(harem, "zongguan");
        dialogSaying("成功聘请总管").findViewById(R.id.btn).performClick();
        SERVER.advanceClock(3600);
        harem.finish();
        // Entering again after the hour shows the collected amount in a dialog.
        HaremListActivity again = enterHarem(main);
        Dialog dialog = dialogSaying("系统自动收集到了一些玩豆");
        String taken = text(dialog.getWindow().getDecorView(), R.id.tv_pick_num);
        assertTrue(taken, Long.parseLong(taken) > 0);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> {
            run(100);
            // Closing with btn_ok adds the collected beans to a counter that was 0, so it settles
            // at exactly taken.
            return taken.equals(counter(again));
        });
        // Nothing is left to take next time
        again.finish();
        HaremListActivity third = enterHarem(main);
        assertEquals(taken, counter(third));
        // No new dialog was shown on the third entry: the latest dialog is still the one closed
        // above.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void hireMaidsByTheAmountAndAStewardWhoStandsGuard() {
        HaremListActivity harem = openHarem("10001");
        hire(harem, "gongnv");
        Dialog amount = dialogSaying("今日还可购买");
        // The amount dialog offers 5 for today. One tap on plus makes tv_total_bean read 40, and
        // once the maid is hired the toolbar counter goes from 0 to that same 40.
        assertEquals("5", text(amount.getWindow().getDecorView(), R.id.tv_max_amount));
        tap(amount.findViewById(R.id.btn_plus));
        assertEquals("40", text(amount.getWindow().getDecorView(), R.id.tv_total_bean));
        amount.findViewById(R.id.btn).performClick();
        dialogSaying("成功聘请宫女").findViewById(R.id.btn).performClick();
        assertEquals("40", counter(harem));

        hire(harem, "zongguan");
        // The success dialog is left open; the guardian panel is checked behind it.
        dialogSaying("成功聘请总管");
        View guardian = harem.findViewById(R.id.guardian_layout);
        assertEquals(View.VISIBLE, guardian.getVisibility());
        click(harem, R.id.guardian_collapse_image);
        run(1000);
        // After the panel is expanded and the looper idles a second, its text includes the
        // remaining count "剩余:1".
        assertTrue(texts(guardian).toString(), texts(guardian).toString().contains("剩余:1"));
    }

    @Test
    public void rewardAMemberRaisesIntimacyForCoins() {
        HaremListActivity harem = openHarem("10001");
        View window = giftWindow(harem, "小鹿");
        // A new user holds 200 coins. The gift at position 1 costs 30 and adds 3, so coins drop to
        // 170 and intimacy reads 3 in both the window and the row.
        assertEquals("200", text(window, R.id.tv_coin));
        give(window, 1); // 飞吻: 30 coins, +3
        View row = row(harem, "小鹿");
        waitFor(() -> "3".equals(text(row, R.id.tv_qinmidu)));
        assertEquals("亲密:3", text(window, R.id.tv_qinmidu));
        assertEquals("170", text(window, R.id.tv_coin));
    }

    @Test
    public void dismissAMemberFromTheGiftWindow() {
        HaremListActivity harem = openHarem("10001", "10003");
        View window = giftWindow(harem, "小鹿");
        window.findViewById(R.id.btn_kick_out_harem).performClick();
        // The first dialog asks for confirmation and the second reports the dismissal. The list
        // then reloads without 小鹿 while Momo stays.
        dialogSaying("确定要遣散TA吗").findViewById(R.id.btn_right).performClick();
        dialogSaying("已被逐出后宫");
        waitFor(() -> !texts(harem).contains("小鹿"));
        assertTrue(texts(harem).contains("Momo"));
    }

    @Test
    public void whoPickedMyBeansListsThePicks() {
        MainActivity main = signInToMain();
        SERVER.addHaremMember(myUid(), "10001");
        SERVER.advanceClock(3600);
        HaremListActivity harem = enterHarem(main);
        row(harem, "小鹿").findViewById(R.id.lyt_pick).performClick();
        // The row leaves the screen while the beans fly, and comes back picked
        RecyclerView.Adapter<?> adapter = list(harem).getAdapter();
        // Detaching the adapter removes the cells while the beans fly. Setting it again rebinds
        // each cell from current data, so row then returns a freshly bound view that reflects the
        // finished pick.
        list(harem).setAdapter(null);
        waitFor(() -> {
            run(100);
            // The counter leaves "0" once the picked beans land.
            return !"0".equals(counter(harem));
        });
        list(harem).setAdapter(adapter);
        assertEquals(View.GONE, row(harem, "小鹿").findViewById(R.id.lyt_pick).getVisibility());
        // The special row's avatar opens the window of pick records.
        row(harem, "御花园").findViewById(R.id.iv_avatar).performClick();
        View window = popup();
        ListView list = window.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // getView builds the first record's row directly, without waiting for the ListView to lay
        // it out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("采摘了小鹿", text(first, R.id.tv_note));
        assertEquals("刚刚", text(first, R.id.tv_time));
        // One's own picks are not among the top pickers
        assertEquals(View.GONE, window.findViewById(R.id.top1_layout).getVisibility());
    }

    @Test
    public void addMembersFromTheRecommendationsWithAChangeCooldown() {
        MainActivity main = signInToMain();
        SERVER.giveCoins(myUid(), 1000);
        HaremListActivity harem = enterHarem(main);
        // With room left in the harem, the add cell opens HaremAddActivity.
        lastRow(harem).performClick();
        HaremAddActivity add = next(HaremAddActivity.class);
        ListView list = add.findViewById(R.id.listView);
        // More than one item is awaited because names are read from position 1; position 0 is not
        // used here.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        String firstName = text(list.getAdapter().getView(1, null, list), R.id.tv_nickname);
        // Two changes come at once, the third waits a second
        click(add, R.id.btn_change);
        // The first change returns at once with a different name at position 1. The second runs
        // with no visible count, and the third hides the button behind a countdown.
        assertFalse(firstName.equals(text(list.getAdapter().getView(1, null, list), R.id.tv_nickname)));
        click(add, R.id.btn_change);
        waitFor(() -> add.findViewById(R.id.btn_change).isEnabled());
        click(add, R.id.btn_change);
        waitFor(() -> add.findViewById(R.id.btn_change).getVisibility() == View.GONE);
        // During the countdown btn_change is GONE and tv_change_cd reads "1 s"; the button returns
        // when the count ends.
        assertEquals("1 s", text(add.findViewById(android.R.id.content), R.id.tv_change_cd));
        waitFor(() -> add.findViewById(R.id.btn_change).isShown());
        // Brought in during the next cool-down, and the screen kept: the list comes again without
        // TA, and the change button still waits for the count
        click(add, R.id.btn_change);
        waitFor(() -> add.findViewById(R.id.btn_change).getVisibility() == View.GONE);
        View kept = list.getAdapter().getView(1, null, list);
        String keptName = text(kept, R.id.tv_nickname);
        kept.findViewById(R.id.btn_bringinto_harem).performClick();
        popup().findViewById(R.id.btn_bringinto_harem).performClick();
        // The left button keeps HaremAddActivity open. The list reloads without the user just
        // brought in, and btn_change stays hidden until its count ends.
        dialogSaying("已成功纳入后宫").findViewById(R.id.btn_left).performClick();
        waitFor(() -> !keptName.equals(text(list.getAdapter().getView(1, null, list), R.id.tv_nickname)));
        assertEquals(View.GONE, add.findViewById(R.id.btn_change).getVisibility());
        waitFor(() -> add.findViewById(R.id.btn_change).isShown());
        // Bring one in
        View first = list.getAdapter().getView(1, null, list);
        String name = text(first, R.id.tv_nickname);
        first.findViewById(R.id.btn_bringinto_harem).performClick();
        View bring = popup();
        assertTrue(texts(bring).contains(name));
        bring.findViewById(R.id.btn_bringinto_harem).performClick();
        // The right button finishes HaremAddActivity.
        dialogSaying("已成功纳入后宫").findViewById(R.id.btn_right).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not pass a result back on finish, so RESULT_OK is handed to the harem
        // here; it then reloads and lists the new member.
        shadowOf(harem).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> texts(harem).contains(name));
    }

    @Test
    public void aFullHaremSendsANonVipUserToVip() {
        MainActivity main = signInToMain();
        // Six members fill the harem of a user who is not VIP, so the add cell offers VIP instead
        // of the add screen.
        for (String member : new String[]{"10001", "10002", "10003", "10004", "10005", "10006"}) {
            SERVER.addHaremMember(myUid(), member);
        }
        HaremListActivity harem = enterHarem(main);
        lastRow(harem).performClick();
        dialogSaying("您的后宫位置已满").findViewById(R.id.btn_right).performClick();
        next(VipActivity.class);
    }

    @Test
    public void tooFewCoinsForAStewardOrAGiftLeadToTopUp() {
        MainActivity main = signInToMain();
        SERVER.addHaremMember(myUid(), "10001");
        // Taking 150 from a new user's 200 coins leaves 50. That is too few for the steward, and
        // for the gift at position 2, which costs 200.
        SERVER.giveCoins(myUid(), -150);
        HaremListActivity harem = enterHarem(main);
        hire(harem, "zongguan");
        dialogSaying("玩币不足").findViewById(R.id.btn_right).performClick();
        next(FundInActivity.class);
        // Declining to top up leaves no steward, so the guardian panel stays hidden.
        assertEquals(View.GONE, harem.findViewById(R.id.guardian_layout).getVisibility());

        View window = giftWindow(harem, "小鹿");
        give(window, 2); // 钻戒: 200 coins
        dialogSaying("玩币不足，是否立即购买").findViewById(R.id.btn_right).performClick();
        next(FundInActivity.class);
    }

    @Test
    public void visitAHaremToStealRipeBeansAndBringAMemberIn() {
        // The owner is created and signed out before the visitor signs in.
        String owner = ownerAndVisitor()[0];
        MainActivity main = signInToMain();
        SERVER.addHaremMember(owner, "10005");
        // Making the owner a member of the visitor's harem is how visitFromMyHarem reaches the
        // owner's page.
        SERVER.addHaremMember(myUid(), owner);
        SERVER.giveCoins(myUid(), 1000);
        // One hour ripens the beans of the owner's member 10005.
        SERVER.advanceClock(3600);
        VisitHaremListActivity visit = visitFromMyHarem(main, owner);
        assertTrue(texts(visit).containsAll(Arrays.asList("TA的后宫", "已纳")));
        // On the visit list the member is matched by uid, "10005".
        View row = row(visit, "10005");
        assertEquals("可采摘了", text(row, R.id.tv_pick_status));
        String num = text(row, R.id.tv_pick_num);
        List<String> flights = flights(visit);
        row.findViewById(R.id.lyt_pick).performClick();
        waitFor(() -> flights.contains("+" + num));
        waitFor(() -> {
            run(100);
            // The pick is done once the countdown layout shows again; the status then reads "已采摘".
            return row.findViewById(R.id.lyt_timer).isShown();
        });
        assertEquals("已采摘", text(row, R.id.tv_pick_status));
        // Bring the member into one's own harem
        row.findViewById(R.id.btn_bringinto_harem).performClick();
        popup().findViewById(R.id.btn_bringinto_harem).performClick();
        dialogSaying("已成功纳入后宫");
        // After the bring-in, the row's button reads "已纳" and is disabled.
        assertEquals("已纳", text(row, R.id.btn_bringinto_harem));
        assertFalse(row.findViewById(R.id.btn_bringinto_harem).isEnabled());
    }

    @Test
    public void aStandingStewardStopsStealing() {
        // owner[0] is the uid and owner[1] the token, which lets the test hire as the owner
        // without signing in again.
        String[] owner = ownerAndVisitor();
        MainActivity main = signInToMain();
        SERVER.addHaremMember(owner[0], "10005");
        SERVER.addHaremMember(myUid(), owner[0]);
        SERVER.advanceClock(3600);
        VisitHaremListActivity visit = visitFromMyHarem(main, owner[0]);
        View row = row(visit, "10005");
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyt_pick).getVisibility());
        // Meanwhile the owner hires a steward on their own phone
        boolean[] hired = {false};
        // buyGuardian with the owner's token hires one steward on the server while the visitor's
        // screen still shows the member as ripe. retCode 0 marks success.
        HttpApi.buyGuardian(app(), owner[1], "zongguan", 1, new HttpListener<BuyGuardianRes>() {
            @Override public void onCompleted(BuyGuardianRes res) {
                hired[0] = res.getRetCode() == 0;
            }
        });
        waitFor(() -> hired[0]);
        // The pick is sent after the steward stands, so the server refuses it with the toast
        // awaited below.
        row.findViewById(R.id.lyt_pick).performClick();
        // The row leaves the screen while the pick is refused, and comes back
        RecyclerView.Adapter<?> adapter = list(visit).getAdapter();
        // As in whoPickedMyBeansListsThePicks, the adapter is detached while the refusal arrives
        // and set again afterwards, so row reads a cell rebound from current data.
        list(visit).setAdapter(null);
        waitFor(() -> "TA的后宫有总管守护，暂时无法采摘".equals(ShadowToast.getTextOfLatestToast()));
        list(visit).setAdapter(adapter);
        View again = row(visit, "10005");
        assertEquals("重新偷摘", text(again, R.id.tv_pick_status));
        // The member now waits out the steward's time
        waitFor(() -> again.findViewById(R.id.lyt_timer).isShown());
        assertEquals(View.GONE, again.findViewById(R.id.lyt_pick).getVisibility());
    }
}
