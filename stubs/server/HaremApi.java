// Stand-in for the app's own server: the harem — members yield beans every cycle, the master
// picks them when ripe, others steal them while no guardian stands, a guardian collects them on
// its own; members are brought in for their worth in coins, given gifts, dismissed; guardians and
// maids are bought with coins or beans; one's own harem also lists its special member, the garden,
// which yields by the master's worth (/gateway/harem/*).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HaremApi {

    /** The name the app shows for a harem's special member (State.garden). */
    private static final String GARDEN = "御花园";

    private final State s;

    HaremApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/harem/home", this::home);
        r.put("/gateway/harem/recommend", this::recommend);
        r.put("/gateway/harem/bring", this::bring);
        r.put("/gateway/harem/take", this::take);
        r.put("/gateway/harem/props", this::props);
        r.put("/gateway/harem/prop", this::buy);
        r.put("/gateway/harem/collect", this::collect);
        r.put("/gateway/harem/award", this::award);
        r.put("/gateway/harem/awards", this::awards);
        r.put("/gateway/harem/active", this::history);
        r.put("/gateway/harem/dismiss", this::dismiss);
    }

    private String[] guardianRow() {
        for (String[] p : s.rows("prop")) if (Long.parseLong(p[5]) > 0) return p;
        return null;
    }

    private Map<String, Object> home(Call c) {
        State.User me = c.me();
        State.User owner = c.target(me);
        s.settle(owner);
        boolean own = owner == me, guarded = s.guarded(owner);
        long now = s.now();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (own) {
            State.Entry g = s.garden(owner);
            long split = Math.max(0, g.readyAt - now), opv = s.entryOpv(g);
            list.add(Json.obj("id", g.id, "uid", "0", "nickname", GARDEN, "avatar", "", "worth", owner.worth, "inti", 0, "opv", opv,
                    "collect_opv", split == 0 ? opv : 0, "optime", g.readyAt, "optime_split", split, "enable_collect", split == 0 ? 1 : 0));
        }
        for (State.Entry e : s.haremOf(owner.uid)) {
            State.User m = s.users.get(e.member);
            long split = Math.max(0, e.readyAt - now), opv = s.entryOpv(e);
            Map<String, Object> row = s.brief(m, me);
            row.putAll(Json.obj("id", e.id, "level", s.entryLevel(e), "inti", s.inti(e.master, e.member), "opv", opv,
                    "collect_opv", split == 0 ? opv : 0, "optime", e.readyAt, "optime_split", split,
                    "enable_collect", split == 0 && (own || !guarded) ? 1 : 0,
                    "collect_harem", s.entry(me.uid, m.uid) != null ? 1 : 0,
                    "next_sec", guarded ? owner.guardEnd - now : 0, "props", new ArrayList<Object>()));
            list.add(row);
        }
        String[] g = guardianRow();
        Map<String, Object> zongguan = guarded && g != null
                ? Json.obj("id", g[0], "name", g[1], "img", s.img("prop", g[0]), "thumb", s.img("prop", g[0] + "_thumb"), "has_time", owner.guardEnd - now)
                : Json.obj();
        return Json.obj("list", list, "has_active", guarded ? 1 : 0, "take_num", own ? owner.autoTake : 0,
                "harem_max", s.haremMax(owner), "harem_num", s.haremOf(owner.uid).size(), "bean_num", me.beans,
                "props", Json.obj("zongguan", zongguan));
    }

    private Map<String, Object> recommend(Call c) {
        State.User me = c.me();
        List<State.User> users = new ArrayList<State.User>();
        for (State.User u : s.users.values()) {
            if (u != me && !u.nickname.isEmpty() && s.entry(me.uid, u.uid) == null && !me.blacks.contains(u.uid)) users.add(u);
        }
        users.sort(Comparator.comparingLong(u -> -u.worth));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (State.User u : users.subList(0, Math.min(20, users.size()))) list.add(s.brief(u, me));
        List<Map<String, Object>> banner = new ArrayList<Map<String, Object>>();
        for (String[] a : s.rows("activity")) banner.add(Json.obj("img", s.img("activity", a[0]), "title", a[0], "url", s.link(a[1])));
        return Json.obj("recommend", list, "banner", banner);
    }

    /** Costs the member's worth in coins, which then rises by a tenth; the master also follows TA. */
    private Map<String, Object> bring(Call c) {
        State.User me = c.me();
        State.User u = c.user(c.need("uid", "参数错误"));
        if (u == me) throw Call.fail(0, "不能把自己纳入后宫");
        if (u.blacks.contains(me.uid)) throw Call.fail(0, "对方已将你拉黑");
        if (s.entry(me.uid, u.uid) != null) throw Call.fail(0, "TA已经在你的后宫了");
        if (s.haremOf(me.uid).size() >= s.haremMax(me)) {
            if (s.vip(me)) throw Call.fail(0, "后宫已满");
            throw Call.fail(101, "后宫已满，开通VIP可扩充后宫");
        }
        if (me.coins < u.worth) throw Call.fail(102, "纳入TA需要" + u.worth + "玩币，玩币不足，是否立即充值？");
        s.spend(me, u.worth);
        u.worth += u.worth / 10;
        s.addEntry(me.uid, u.uid);
        me.follows.add(u.uid);
        s.msg("system", u.uid, "你被纳入了后宫", me.nickname + "将你纳入了后宫", "");
        s.event(me, me.nickname + "把" + u.nickname + "纳入了后宫");
        return Json.obj("inti", s.inti(me.uid, u.uid));
    }

    private Map<String, Object> take(Call c) {
        State.User me = c.me();
        s.settle(me);
        if (me.autoTake == 0) throw Call.fail(0, "没有可收取的玩豆");
        record(me.uid, "", me.uid, "总管自动收取", me.autoTake);
        me.beans += me.autoTake;
        me.autoTake = 0;
        return Json.obj();
    }

    private void record(String owner, String member, String picker, String note, long num) {
        State.Pick p = new State.Pick();
        p.owner = owner; p.member = member; p.picker = picker; p.note = note; p.num = num; p.time = s.now();
        s.picks.add(p);
    }

    // prop rows: id|name|title|currency|price|hours|daily_limit|opv|note
    private long boughtToday(State.User me, String id) {
        Long n = me.bought.get(id + "|" + s.now() / 86400);
        return n == null ? 0 : n;
    }

    private Map<String, Object> props(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String[] p : s.rows("prop")) {
            long limit = dailyLimit(me, p), opv = Long.parseLong(p[7]);
            long left = limit > 0 ? limit - boughtToday(me, p[0]) : 99;
            list.add(Json.obj("id", p[0], "name", p[1], "title", p[2], "type", p[3], "num", Long.parseLong(p[4]), "note", p[8],
                    "img", s.img("prop", p[0]), "thumb", s.img("prop", p[0] + "_thumb"), "opv", opv, "price", Long.parseLong(p[4]),
                    "buy_times", left, "buy_times_opv", opv * left));
        }
        return Json.obj("props", list);
    }

    /** A prop's daily limit (0: none); VIP doubles it. */
    private long dailyLimit(State.User me, String[] p) {
        return Long.parseLong(p[6]) * (s.vip(me) ? 2 : 1);
    }

    private Map<String, Object> buy(Call c) {
        State.User me = c.me();
        String[] p = s.row("prop", 0, c.need("prop_id", "参数错误"));
        if (p == null) throw Call.fail(0, "道具不存在");
        long n = c.num("prop_num"), limit = dailyLimit(me, p), cost = Long.parseLong(p[4]) * n;
        long hours = Long.parseLong(p[5]) * n, gain = Long.parseLong(p[7]) * n;
        if (n <= 0) throw Call.fail(0, "购买数量不正确");
        if (limit > 0 && boughtToday(me, p[0]) + n > limit) {
            if (!s.vip(me)) throw Call.fail(101, "今日可购买次数已用完，开通VIP可购买更多");
            throw Call.fail(0, "当前可购买次数已用完");
        }
        if (p[3].equals("coin")) {
            if (me.coins < cost) throw Call.fail(102, "玩币不足，是否立即充值？");
            s.spend(me, cost);
        } else {
            if (me.beans < cost) throw Call.fail(0, "玩豆不足");
            me.beans -= cost;
        }
        me.bought.put(p[0] + "|" + s.now() / 86400, boughtToday(me, p[0]) + n);
        s.settle(me);
        me.beans += gain;
        if (hours > 0) me.guardEnd = Math.max(s.now(), me.guardEnd) + hours * 3600;
        String msg = hours > 0 ? p[1] + "将守护你的后宫" + hours + "小时，期间成熟的玩豆会自动收取" : p[1] + "为你带来了" + gain + "玩豆";
        return Json.obj("ext_msg", msg, "prop_opv", gain, "split_time", s.guarded(me) ? me.guardEnd - s.now() : 0);
    }

    /** The master picks ripe beans; anyone else steals them unless a guardian stands. */
    private Map<String, Object> collect(Call c) {
        State.User me = c.me();
        long now = s.now(), total = 0, take = 0;
        State.Entry last = null;
        String ext = "";
        for (String id : c.need("harem_id", "参数错误").split(",")) {
            State.Entry e = s.entryById(id.trim());
            if (e == null) throw Call.fail(0, "后宫成员不存在");
            State.User owner = s.users.get(e.master), member = s.users.get(e.member);
            boolean own = owner == me;
            if (owner.blacks.contains(me.uid)) throw Call.fail(0, "对方已将你拉黑");
            s.settle(owner);
            last = e;
            boolean guarded = !own && s.guarded(owner);
            if (e.readyAt > now || guarded) {
                if (own && me.autoTake > 0) {
                    take = me.autoTake;
                    ext = "总管已为你自动收取了" + take + "玩豆";
                    continue;
                }
                long wait = Math.max(e.readyAt, guarded ? owner.guardEnd : 0) - now;
                throw new Call.Fail(0, guarded ? "TA的后宫有总管守护，暂时无法采摘" : "玩豆还没有成熟",
                        Json.obj("opv", s.entryOpv(e), "optime", e.readyAt, "optime_split", wait));
            }
            long num = s.entryOpv(e);
            me.beans += num;
            total += num;
            e.readyAt = now + s.cfg("cycle");
            String name = e.member.equals(e.master) ? GARDEN : member.nickname;
            record(owner.uid, member.uid, me.uid, own ? "采摘了" + name : "偷走了" + name, num);
            if (!own) s.msg("system", owner.uid, "玩豆被偷", me.nickname + "偷走了" + member.nickname + "产出的" + num + "玩豆", "");
            ext = own ? "采摘了" + num + "玩豆" : "偷到了" + num + "玩豆";
        }
        return Json.obj("enable_collect", 1, "opv", s.entryOpv(last), "optime", last.readyAt, "optime_split", Math.max(0, last.readyAt - now),
                "collect_num", total, "ext_msg", ext, "take_num", take);
    }

    private Map<String, Object> award(Call c) {
        State.User me = c.me();
        State.Entry e = s.entryById(c.need("harem_id", "参数错误"));
        if (e == null || !e.master.equals(me.uid)) throw Call.fail(0, "只能给自己后宫的成员送礼物");
        s.give(me, s.users.get(e.member), s.gift(c.need("award", "请选择礼物")), 0);
        return Json.obj("inti_top", State.INTI_MAX);
    }

    private Map<String, Object> awards(Call c) {
        State.User me = c.me();
        if (!c.str("uid").isEmpty()) c.user(c.str("uid"));
        return Json.obj("awards", s.giftList(), "coin_num", me.coins);
    }

    private Map<String, Object> history(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Long> byPicker = new LinkedHashMap<String, Long>();
        for (int i = s.picks.size() - 1; i >= 0; i--) {
            State.Pick p = s.picks.get(i);
            if (!p.owner.equals(me.uid)) continue;
            State.User u = s.users.get(p.picker);
            if (list.size() < 50) {
                long ago = s.now() - p.time;
                list.add(Json.obj("num", p.num, "uid", u.uid, "nickname", u.nickname, "avatar", s.avatar(u), "time", p.time, "note", p.note,
                        "time_note", ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前"));
            }
            if (!p.picker.equals(me.uid)) byPicker.put(p.picker, (byPicker.containsKey(p.picker) ? byPicker.get(p.picker) : 0) + p.num);
        }
        List<Map.Entry<String, Long>> top = new ArrayList<Map.Entry<String, Long>>(byPicker.entrySet());
        top.sort(Comparator.comparingLong(x -> -x.getValue()));
        List<Map<String, Object>> top3 = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Long> t : top.subList(0, Math.min(3, top.size()))) {
            State.User u = s.users.get(t.getKey());
            top3.add(Json.obj("uid", u.uid, "nickname", u.nickname, "avatar", s.avatar(u), "num", t.getValue()));
        }
        return Json.obj("list", list, "top3", top3);
    }

    private Map<String, Object> dismiss(Call c) {
        State.User me = c.me();
        State.User u = c.user(c.need("uid", "参数错误"));
        State.Entry e = s.entry(me.uid, u.uid);
        if (e == null) throw Call.fail(0, "TA不在你的后宫");
        s.harem.remove(e);
        s.msg("system", u.uid, "你被移出了后宫", me.nickname + "将你移出了后宫", "");
        return Json.obj();
    }
}
