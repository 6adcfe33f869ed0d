// Stand-in for the app's own server: the home tab (banner, ticker of recent events,
// recommendations), rankings from gifts and harem values, search, activities, splash image,
// day tip and the playground (/gateway/home/*, /gateway/playground/*).
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private final State s;

    HomeApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/home/today", this::today);
        r.put("/gateway/home/index", this::index);
        r.put("/gateway/home/ranking", this::ranking);
        r.put("/gateway/home/search", this::search);
        r.put("/gateway/home/activity", this::activities);
        r.put("/gateway/home/first", this::splash);
        r.put("/gateway/playground/home", this::playground);
    }

    private String[] ofToday(String kind) {
        List<String[]> l = s.rows(kind);
        return l.isEmpty() ? null : l.get((int) (s.now() / 86400 % l.size()));
    }

    private Map<String, Object> today(Call c) {
        c.viewer();
        String[] t = ofToday("tip");
        Map<String, Object> popup = t == null ? Json.obj() : Json.obj("img", s.img("tip", t[0]), "url", s.link(t[2]), "title", t[0], "note", t[1]);
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        for (String[] a : s.rows("ad")) ads.add(Json.obj("img", s.img("ad", a[0]), "url", s.link(a[1]), "title", a[0], "note", a[2]));
        return Json.obj("popup", popup, "sv_ads", ads);
    }

    private List<Map<String, Object>> banner() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (String[] a : s.rows("activity")) l.add(Json.obj("img", s.img("activity", a[0]), "url", s.link(a[1]), "title", a[0], "note", a[2]));
        return l;
    }

    /** Users with a completed profile, the viewer and the users the viewer blacklisted left out. */
    private List<State.User> others(State.User viewer) {
        List<State.User> l = new ArrayList<State.User>();
        for (State.User u : s.users.values()) {
            if (!u.nickname.isEmpty() && u != viewer && (viewer == null || !viewer.blacks.contains(u.uid))) l.add(u);
        }
        return l;
    }

    private Map<String, Object> index(Call c) {
        State.User viewer = c.viewer();
        List<Map<String, Object>> ticker = new ArrayList<Map<String, Object>>();
        for (int i = s.events.size() - 1; i >= 0 && ticker.size() < 10; i--) {
            String[] e = s.events.get(i);
            ticker.add(Json.obj("img", s.avatar(s.users.get(e[0])), "url", "wanpa://me_home?id=" + e[0], "title", e[1], "note", State.date(Long.parseLong(e[2]), "HH:mm")));
        }
        List<State.User> users = others(viewer);
        users.sort(Comparator.comparingLong((State.User u) -> -s.haremOpv(u.uid)).thenComparingLong(u -> -u.worth));
        // Each call (换一批 asks again) moves the viewer on to the next users, going round the list
        List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
        int size = (int) Math.min(users.size(), c.num("page_size") > 0 ? c.num("page_size") : 20);
        int cursor = viewer == null ? 0 : viewer.homeCursor;
        for (int i = 0; i < size; i++) recommend.add(s.brief(users.get((cursor + i) % users.size()), viewer));
        if (viewer != null && !users.isEmpty()) viewer.homeCursor = (cursor + size) % users.size();
        return Json.obj("banner", banner(), "lunbo_text", ticker, "recommend", recommend,
                "harem_opv_waiting", viewer != null && s.waiting(viewer, viewer) > 0 ? 1 : 0);
    }

    /** Masters rank by coins given in gifts, concubines by coins received; harem values break ties. */
    private Map<String, Object> ranking(Call c) {
        State.User viewer = c.viewer();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(s.now() * 1000);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long[] since = {midnight.getTimeInMillis() / 1000, s.now() - 7 * 86400, s.now() - 30 * 86400};
        String[] periods = {"day", "week", "month"};
        Map<String, Object> master = Json.obj(), concubine = Json.obj();
        for (int i = 0; i < 3; i++) {
            master.put(periods[i], Json.obj("list", rank(viewer, since[i], true)));
            concubine.put(periods[i], Json.obj("list", rank(viewer, since[i], false)));
        }
        return Json.obj("ranking", Json.obj("concubine", concubine, "master", master));
    }

    private List<Map<String, Object>> rank(State.User viewer, long since, boolean giver) {
        List<State.User> users = new ArrayList<State.User>();
        for (State.User u : s.users.values()) if (!u.nickname.isEmpty()) users.add(u);
        users.sort(Comparator.comparingLong((State.User u) -> -giftSum(u, since, giver))
                .thenComparingLong(u -> giver ? -s.haremOpv(u.uid) : -u.worth));
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (State.User u : users.subList(0, Math.min(20, users.size()))) l.add(s.brief(u, viewer));
        return l;
    }

    private long giftSum(State.User u, long since, boolean giver) {
        long sum = 0;
        for (State.GiftLog g : s.gifts) if (g.time >= since && (giver ? g.from : g.to).equals(u.uid)) sum += g.num;
        return sum;
    }

    /** No keyword: no matches, only the recommendations. */
    private Map<String, Object> search(Call c) {
        State.User viewer = c.viewer();
        String key = c.str("keyword");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(), recommend = new ArrayList<Map<String, Object>>();
        List<State.User> rest = new ArrayList<State.User>();
        for (State.User u : others(viewer)) {
            if (!key.isEmpty() && (u.uid.equals(key) || u.nickname.contains(key))) result.add(s.brief(u, viewer));
            else rest.add(u);
        }
        rest.sort(Comparator.comparingLong(u -> -u.worth));
        for (State.User u : rest.subList(0, Math.min(6, rest.size()))) recommend.add(s.brief(u, viewer));
        return Json.obj("recommend", Json.obj("total", recommend.size(), "list", recommend),
                "result", Json.obj("total", result.size(), "list", result));
    }

    private Map<String, Object> activities(Call c) {
        c.viewer();
        return Json.obj("act_list", banner());
    }

    private Map<String, Object> splash(Call c) {
        String[] sp = ofToday("splash");
        if (sp == null) return Json.obj();
        return Json.obj("img", s.img("splash", sp[0]), "url", s.link(sp[1]), "title", sp[0]);
    }

    private Map<String, Object> playground(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String[] g : s.rows("game")) {
            list.add(Json.obj("type", g[0], "link", s.link(g[4]), "cover", s.img("game", g[0]), "title", g[1], "summary", g[2], "is_new", Integer.parseInt(g[3])));
        }
        long luck = 0;
        for (State.Packet p : s.packets) if (p.received && p.uid.equals(me.uid)) luck++;
        return Json.obj("list", list, "user_bean", me.beans, "user_luck", luck);
    }
}
