/*
 * Exercises the home tab and the screens reached from it against the test SERVER: activity centre,
 * charts, playground, and search with follow and invite. Most navigation is checked through
 * started, which takes the next started intent and asserts its target class without creating the
 * activity. next is used where a test must go on inside the new screen. changeUntil pages the home
 * grid with its change button until a nickname appears. row and waitRow find list rows by a whole
 * shown text, and sName gives each test fresh nicknames and search keys.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.activity.ActivityListActivity;
import com.selralor.dawanjia.activity.ChartListActivity;
import com.selralor.dawanjia.activity.HomeListAdapter;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.MainHomeFragment;
import com.selralor.dawanjia.activity.SearchActivity;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.follow.FollowListActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.activity.user.PrizeListActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.model.bean.ChartBean;
import com.selralor.dawanjia.widget.CircleIndicator;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Home tab, activity centre, charts, playground, search and invite, each from the main screen.
 */
public class HomeTest extends AppTestBase {

    /**
     * Each test pre-increments this, so nicknames and search keys differ from test to test, and
     * the clock seed varies the start. The search test needs a key that matches exactly its own
     * two users.
     */
    private static int sName = (int) (System.nanoTime() % 100000);

    /** Signs a new user in with the profile done under this nickname: the main screen. */
    private static MainActivity signInAs(String nickname) {
        // Signing in with a fresh mobile lands on the profile screen, which must be completed
        // before MainActivity opens.
        Activity perfect = signIn(newMobile(), PerfectInfoActivity.class);
        type(perfect, R.id.et_nickname, nickname);
        TextView birthday = perfect.findViewById(R.id.tv_birthday);
        // The birthday and sex fields are filled directly, with a tag and a text each, instead of
        // through their pickers.
        birthday.setTag(String.valueOf(946684800000L));
        birthday.setText("2000-01-01");
        TextView sex = perfect.findViewById(R.id.tv_sex);
        sex.setTag("2");
        sex.setText("女");
        click(perfect, R.id.btn_ok);
        return next(MainActivity.class);
    }

    private static String myUid() {
        return Session.getInstance(app()).userid;
    }

    /** The next activity the app starts, checked by class but not created. */
    private static Intent started(Class<? extends Activity> cls) {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each call uses up one
        // start. Calls must follow the order in which the app starts screens, and the assignment
        // inside the lambda keeps what was taken.
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        // Only the component class name is compared; the activity is never created, so its screen
        // does not run.
        Assert.assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static View homeView(MainActivity main) {
        // The first MainHomeFragment found supplies the view; without one the test fails at once.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The row of a list (its direct child) that shows this text, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct children are checked, and texts must hold the given string as a whole
            // shown text, not as a substring.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitRow(ViewGroup list, String text) {
        // Waits until the row exists, then looks it up again to return it.
        waitFor(() -> row(list, text) != null);
        return row(list, text);
    }

    /**
     * Changes the home grid's batch until it holds the user (each change brings the next users); the user's cell.
     * The batch on screen counts unless changeFirst: a change then loads what the server knows now.
     */
    private static View changeUntil(View home, String nickname, boolean changeFirst) {
        View change = home.findViewById(R.id.btn_change);
        RecyclerView grid = home.findViewById(R.id.listView);
        int[] at = {-1};
        // n counts loads. With changeFirst the loop starts at 1, so the first pass already taps
        // change; at n = 10 the test fails. Example: with changeFirst false and the user in the
        // second batch, pass 0 scans the shown batch, and pass 1 taps change and finds them.
        for (int n = changeFirst ? 1 : 0; at[0] < 0; n++) {
            Assert.assertTrue(nickname + " in no batch", n < 10);
            if (n > 0) {
                waitFor(change::isShown);
                change.performClick();
            }
            // A load is done once change is enabled again and the grid has more than one item.
            waitFor(() -> change.isEnabled() && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
            HomeListAdapter adapter = (HomeListAdapter) grid.getAdapter();
            // Inner items are scanned; if a nickname repeats, the last index wins.
            for (int i = 0; i < adapter.getInnerCount(); i++) {
                if (nickname.equals(adapter.getInnerItem(i).nickname)) at[0] = i;
            }
        }
        grid.scrollToPosition(at[0]);
        // Off-screen cells have no view holder, so the test scrolls and waits for one.
        waitFor(() -> grid.findViewHolderForAdapterPosition(at[0]) != null);
        return grid.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeTabShowsBannerTickerAndGridAndOpensScreens() {
        String n = String.valueOf(++sName);
        // The member (乙n) and the user (甲n) share n, so the ticker text built from both names can
        // be predicted.
        String member = SERVER.newUser("乙" + n);
        MainActivity main = signInAs("甲" + n);
        View home = homeView(main);
        changeUntil(home, "Momo", false).performClick();
        // The grid is searched from the batch shown; Momo's cell opens VisitUserActivity for uid
        // 10003.
        Assert.assertEquals("10003", started(VisitUserActivity.class).getStringExtra("userid"));
        // banner from the server's activities, with one dot each
        Gallery banner = home.findViewById(R.id.banner);
        // The server's activities give two banner dots.
        Assert.assertEquals(2, ((CircleIndicator) home.findViewById(R.id.indicator)).getCount());

        // a pull to refresh shows the new event in the ticker, and the harem's ripe beans as a tip
        View tip = home.findViewById(R.id.tip_harem);
        // The tip is INVISIBLE before any beans ripen; a member is then added and the clock moved
        // an hour.
        Assert.assertEquals(View.INVISIBLE, tip.getVisibility());
        SERVER.addHaremMember(myUid(), member);
        SERVER.advanceClock(3600);
        ((SwipeRefreshLayout.OnRefreshListener) home.findViewById(R.id.ptrLayout)).onRefresh();
        View ticker = home.findViewById(R.id.verticalBannerView);
        waitFor(() -> texts(ticker).contains("甲" + n + "把乙" + n + "纳入了后宫"));
        Assert.assertEquals(View.VISIBLE, tip.getVisibility());

        banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
        Assert.assertTrue(started(BrowserActivity.class).getStringExtra("url").contains("/page/newbie?device=android"));
        ticker.performClick();
        // The ticker event is the user's own, so tapping it opens their own page.
        Assert.assertEquals(myUid(), started(VisitUserActivity.class).getStringExtra("userid"));
        home.findViewById(R.id.btn_activity).performClick();
        started(ActivityListActivity.class);
        home.findViewById(R.id.btn_harem).performClick();
        started(HaremListActivity.class);
        // Tapping the harem button clears the tip, though the harem screen is not created here.
        Assert.assertEquals(View.INVISIBLE, tip.getVisibility());
        home.findViewById(R.id.btn_playground).performClick();
        started(PlaygroundListActivity.class);
    }

    @Test
    public void changeWaitsLongerAfterEachLoad() {
        for (int i = 0; i < 20; i++) SERVER.newUser("换" + i);
        View home = homeView(signInToMain());
        View change = home.findViewById(R.id.btn_change);
        TextView cd = home.findViewById(R.id.tv_change_cd);
        ViewGroup grid = home.findViewById(R.id.listView);
        waitFor(() -> change.isEnabled() && grid.getChildCount() > 0);
        String first = texts(grid).toString();
        // loads 1 and 2 have no cool-down, load 3 waits 1 s, load 4 waits 3 s
        change.performClick();
        // change is disabled while a load runs, even when that load has no cool-down.
        Assert.assertFalse(change.isEnabled());
        waitFor(change::isEnabled);
        // the next users (more than a batch of 20 are there)
        waitFor(() -> !texts(grid).toString().equals(first));
        Assert.assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        waitFor(() -> cd.getVisibility() == View.VISIBLE);
        Assert.assertEquals("1 s", cd.getText().toString());
        // During a countdown the button is INVISIBLE rather than GONE, and the countdown text
        // takes its place; the two swap back when it ends.
        Assert.assertEquals(View.INVISIBLE, change.getVisibility());
        waitFor(() -> change.getVisibility() == View.VISIBLE);
        Assert.assertEquals(View.INVISIBLE, cd.getVisibility());
        change.performClick();
        waitFor(() -> cd.getVisibility() == View.VISIBLE);
        Assert.assertEquals("3 s", cd.getText().toString());
        // A pull while it counts down loads again, with no failure page, and counts the next step
        ((SwipeRefreshLayout.OnRefreshListener) home.findViewById(R.id.ptrLayout)).onRefresh();
        // The waits go 1 s, 3 s, then 5 s, each two seconds longer than the last, and a pull
        // counts as a load.
        waitFor(() -> cd.getText().toString().equals("5 s"));
        Assert.assertNull(home.findViewById(R.id.reload));
    }

    @Test
    public void activityCentreListsActivitiesAndOpensTheirLinks() {
        homeView(signInToMain()).findViewById(R.id.btn_activity).performClick();
        ActivityListActivity list = next(ActivityListActivity.class);
        ViewGroup listView = list.findViewById(R.id.listView);
        waitRow(listView, "后宫争霸");
        waitRow(listView, "新人礼包").performClick();
        Intent browser = started(BrowserActivity.class);
        Assert.assertEquals("新人礼包", browser.getStringExtra("title"));
        Assert.assertTrue(browser.getStringExtra("url").startsWith(SERVER.baseUrl() + "/page/newbie?"));
        // a pull to refresh loads the list again
        ((SwipeRefreshLayout.OnRefreshListener) list.findViewById(R.id.ptrLayout)).onRefresh();
        // Waiting until refreshing stops means the reload has finished before the row is checked.
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.ptrLayout)).isRefreshing());
        Assert.assertNotNull(row(listView, "后宫争霸"));
    }

    @Test
    public void playgroundShowsCountsAndGames() {
        homeView(signInToMain()).findViewById(R.id.btn_playground).performClick();
        PlaygroundListActivity playground = next(PlaygroundListActivity.class);
        ViewGroup listView = playground.findViewById(R.id.listView);
        View game = waitRow(listView, "用玩豆赢大奖");
        // Both counts read "0" for a new user.
        Assert.assertEquals("0", ((TextView) playground.findViewById(R.id.tv_bean_num)).getText().toString());
        Assert.assertEquals("0", ((TextView) playground.findViewById(R.id.tv_blesscard_num)).getText().toString());
        game.findViewById(R.id.btn_play).performClick();
        Assert.assertTrue(started(BrowserActivity.class).getStringExtra("url").startsWith(SERVER.baseUrl() + "/page/lottery?"));
        click(playground, R.id.btn_bean);
        started(HaremListActivity.class);
        click(playground, R.id.btn_take_prize);
        started(PrizeListActivity.class);
        click(playground, R.id.tv_help);
        Intent help = started(BrowserActivity.class);
        Assert.assertEquals("帮助中心", help.getStringExtra("title"));
    }

    private static Fragment rolePage(ChartListActivity chart, int page) {
        ViewPager pager = chart.findViewById(R.id.viewPager);
        // Returns the pager adapter's fragment for that page; its child fragments hold the day,
        // week and month lists.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** The shown day/week/month list of a chart page (0 concubines, 1 masters). */
    private static ViewGroup chartList(ChartListActivity chart, int page) {
        Fragment role = rolePage(chart, page);
        Fragment[] shown = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : role.getChildFragmentManager().getFragments()) {
                // The list in use is taken from the child fragment that is not hidden; if several
                // are shown, the last wins.
                if (!f.isHidden()) shown[0] = f;
            }
            return shown[0] != null;
        });
        return shown[0].getView().findViewById(R.id.listView);
    }

    @Test
    public void chartsByRoleAndTimeFollowAndOpenUsers() {
        MainActivity main = signInToMain();
        click(main, R.id.toolbar_left_button);
        ChartListActivity chart = next(ChartListActivity.class);
        // concubines by day: the first row's avatar opens the user's page
        ViewGroup concubines = chartList(chart, 0);
        waitFor(() -> concubines.getChildCount() > 1);
        View first = concubines.getChildAt(0);
        // The adapter's item 0 is compared with the first child's texts, so the row is shown to
        // carry the top entry's nickname.
        ChartBean top = (ChartBean) ((AdapterView<?>) concubines).getItemAtPosition(0);
        Assert.assertTrue(texts(first).contains(top.nickname));
        first.findViewById(R.id.iv_avatar).performClick();
        Assert.assertEquals(top.uid, started(VisitUserActivity.class).getStringExtra("userid"));
        rolePage(chart, 0).getView().findViewById(R.id.btn_month).performClick();
        ViewGroup month = chartList(chart, 0);
        // The month list is a different view from the day list.
        Assert.assertNotSame(concubines, month);
        waitFor(() -> month.getChildCount() > 1);

        // masters: follow the master from his row; the home grid then opens his harem
        click(chart, R.id.btn_master);
        ViewGroup masters = chartList(chart, 1);
        View row = waitRow(masters, "大橙子");
        ToggleButton follow = row.findViewById(R.id.btn_follow);
        Assert.assertFalse(follow.isChecked());
        follow.performClick();
        waitFor(() -> "关注成功".equals(toast()));
        View home = homeView(main);
        // With changeFirst true the grid reloads after the follow, and the followed master's cell
        // now opens VisitHaremListActivity for uid 10004 rather than a user page.
        changeUntil(home, "大橙子", true).performClick();
        Assert.assertEquals("10004", started(VisitHaremListActivity.class).getStringExtra("userid"));
        // and a second tap unfollows
        follow.performClick();
        waitFor(() -> "已取消关注".equals(toast()));
        Assert.assertFalse(follow.isChecked());
        ((SwipeRefreshLayout.OnRefreshListener) masters.getParent().getParent()).onRefresh();
        waitFor(() -> !((SwipeRefreshLayout) masters.getParent().getParent()).isRefreshing());
        Assert.assertFalse(((ToggleButton) waitRow(masters, "大橙子").findViewById(R.id.btn_follow)).isChecked());
    }

    @Test
    public void searchFindsByNicknameOrIdFollowsAndInvites() {
        String key = "搜" + (++sName);
        // newUser returns the uid, which is later typed as a keyword and compared with the opened
        // page's userid.
        String a = SERVER.newUser(key + "甲");
        SERVER.newUser(key + "乙");
        MainActivity main = signInToMain();
        click(main, R.id.toolbar_right_button);
        click(next(UserActivity.class), R.id.lyt_follow);
        FollowListActivity follows = next(FollowListActivity.class);
        click(follows, R.id.toolbar_right_button);
        // peekNextStartedActivity reads the search intent without removing it from the queue, so
        // next still finds it, and the intent is kept for receiveResult.
        Intent searchIntent = Shadows.shadowOf(app()).peekNextStartedActivity();
        SearchActivity search = next(SearchActivity.class);

        // no keyword: recommended users under the invite buttons
        ViewGroup recommended = search.findViewById(R.id.listView);
        waitRow(recommended, "Momo");
        click(search, R.id.btn_invite_by_wx);
        waitFor(() -> "分享成功".equals(toast()));

        // a keyword matching two, an id, then nothing
        click(search, R.id.search_input);
        TextView keyword = search.findViewById(R.id.actv_keyword);
        ViewGroup result = search.findViewById(R.id.lv_result);
        keyword.setText(key);
        // The shared key matches both users, the uid only one, and a nonsense keyword shows the
        // empty-result text.
        waitFor(() -> result.getChildCount() == 2 && row(result, key + "甲") != null && row(result, key + "乙") != null);
        keyword.setText(a);
        waitFor(() -> result.getChildCount() == 1 && row(result, key + "甲") != null);
        keyword.setText("无此人" + key);
        waitFor(() -> texts(search).contains("没有搜到相关信息"));
        keyword.setText(key + "甲");
        View row = waitRow(result, key + "甲");
        row.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        row.performClick();
        Assert.assertEquals(a, started(VisitUserActivity.class).getStringExtra("userid"));
        // an empty search closes the panel
        keyword.setText("");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Its visibility is read from the result list's grandparent.
        Assert.assertNotEquals(View.VISIBLE, ((View) result.getParent().getParent()).getVisibility());

        // back on the follow list, the followed user is listed
        search.finish();
        // The finished search's result code is handed back to the follow list, which reloads and
        // lists the followed user.
        Shadows.shadowOf(follows).receiveResult(searchIntent, Shadows.shadowOf(search).getResultCode(), null);
        waitRow(follows.findViewById(R.id.listView), key + "甲");
    }
}
