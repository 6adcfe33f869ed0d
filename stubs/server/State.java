// Stand-in for the app's own server: everything it knows (users, tokens, harem entries, videos,
// messages, bills...), the seed data it starts from, and the rules shared by several areas
// (levels, VIP, bean production, the user views the responses embed).
package server;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All server data is held in in-memory collections that load() fills from a seed file, so each
 * start begins again from that seed and every change made through the handlers is gone once the
 * process stops.
 */
final class State {

    static final class User {
        String uid, mobile = "", wx = "", nickname = "", avatar = "", birthday = "", province = "", city = "", signature = "";
        int sex;
        long coins, beans, moneyFen, exp, worth = 100, vipEnd, addtime, lastSeen, guardEnd, autoTake;
        final Set<String> follows = new LinkedHashSet<String>();
        final List<String> blacks = new ArrayList<String>(); // oldest first
        final Map<String, String> remarks = new HashMap<String, String>();
        final Set<String> readMsgs = new HashSet<String>();
        final Map<String, Long> bought = new HashMap<String, Long>(); // "prop|day" -> count
        String[] ems = {"", "", "", "", ""}; // name, mobile, wx, code, address
        String pendingBlack; // target already answered with 107, pulled in on the next request
        int fateCursor, homeCursor;
    }

    static final class Video {
        String id, uid, title, file, md5 = "";
        long price, time, shares, coins, rpAmount;
        int state = 1, rpLeft;
        boolean deleted;
        final Set<String> praisers = new LinkedHashSet<String>();
        long seedPraise;
        final List<String> notices = new ArrayList<String>();
    }

    static final class Comment { String videoId, uid, content; long time; }
    static final class Entry { String id, master, member; long readyAt; }
    static final class Msg { String id, type, to, title, summary, url; long time; }
    static final class Bill { String uid, kind, mode, amount, state; int stateCode; long time; }
    static final class Prize { String id, uid, name; int status; long time; String[] addr = {"", "", "", "", ""}; }
    static final class Pick { String owner, member, picker, note; long num, time; }
    static final class GiftLog { String from, to; long num, time; }
    static final class Packet { String id, uid, videoId; long amount, time; boolean received; }

    static final int INTI_MAX = 100;
    static final int SHIPPED = 1, NOT_SHIPPED = 2;

    String base = "";
    long clockOffset;
    long seq = 1000;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final List<Video> videos = new ArrayList<Video>();
    final List<Comment> comments = new ArrayList<Comment>();
    final List<Entry> harem = new ArrayList<Entry>();
    final Map<String, Entry> gardens = new HashMap<String, Entry>(); // master uid -> the harem's own special member
    final Map<String, Long> inti = new HashMap<String, Long>();
    final List<Msg> messages = new ArrayList<Msg>();
    final List<Bill> bills = new ArrayList<Bill>();
    final List<Prize> prizes = new ArrayList<Prize>();
    final List<Pick> picks = new ArrayList<Pick>();
    final List<GiftLog> gifts = new ArrayList<GiftLog>();
    final List<Packet> packets = new ArrayList<Packet>();
    final List<String[]> events = new ArrayList<String[]>();     // actor uid, text, time
    final List<String[]> broadcasts = new ArrayList<String[]>(); // uid, amount
    final List<String[]> inbox = new ArrayList<String[]>();      // feedback, reports, installs
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> config = new HashMap<String, String>();
    final Map<String, List<String[]>> seed = new HashMap<String, List<String[]>>();

    /**
     * The system clock plus clockOffset gives the server's time, so the rules that depend on time
     * can be moved forward without waiting: VIP expiry, bean ripening, guardians, message
     * visibility and the last-seen note.
     */
    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    long cfg(String key) {
        String v = config.get(key);
        return v == null ? 0 : Long.parseLong(v);
    }

    List<String[]> rows(String kind) {
        List<String[]> l = seed.get(kind);
        return l == null ? new ArrayList<String[]>() : l;
    }

    String[] row(String kind, int col, String value) {
        for (String[] r : rows(kind)) {
            if (r[col].equals(value)) return r;
        }
        return null;
    }

    // ---- seed ----

    void load() throws IOException {
        InputStream in = State.class.getResourceAsStream("seed.txt");
        if (in == null) {
            String path = System.getProperty("dawanjia.seed", "stubs/server/seed.txt");
            in = new FileInputStream(new File(path));
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            String[] v = new String[p.length - 1];
            System.arraycopy(p, 1, v, 0, v.length);
            apply(p[0], v);
        }
        r.close();
    }

    private void apply(String kind, String[] v) {
        long now = now();
        if (kind.equals("config")) {
            config.put(v[0], v[1]);
        } else if (kind.equals("user")) {
            // uid|mobile|nickname|sex|birthday|city|signature|worth|coins|beans|vip_days
            User u = new User();
            u.uid = v[0]; u.mobile = v[1]; u.nickname = v[2]; u.sex = Integer.parseInt(v[3]);
            u.birthday = v[4]; u.city = v[5]; u.signature = v[6]; u.worth = Long.parseLong(v[7]);
            u.coins = Long.parseLong(v[8]); u.beans = Long.parseLong(v[9]);
            u.vipEnd = Long.parseLong(v[10]) > 0 ? now + Long.parseLong(v[10]) * 86400 : 0;
            u.addtime = now; u.lastSeen = now;
            users.put(u.uid, u);
            imInfo(u);
            seq = Math.max(seq, Long.parseLong(u.uid));
        } else if (kind.equals("follow")) {
            users.get(v[0]).follows.add(v[1]);
        } else if (kind.equals("harem")) {
            addEntry(v[0], v[1]);
            inti.put(pair(v[0], v[1]), Long.parseLong(v[2]));
        } else if (kind.equals("video")) {
            // id|uid|title|file|praise|rp_left|rp_amount|days_ago
            Video x = new Video();
            x.id = v[0]; x.uid = v[1]; x.title = v[2]; x.file = v[3]; x.seedPraise = Long.parseLong(v[4]);
            x.rpLeft = Integer.parseInt(v[5]); x.rpAmount = Long.parseLong(v[6]);
            x.time = now - Long.parseLong(v[7]) * 86400;
            videos.add(x);
            seq = Math.max(seq, Long.parseLong(x.id));
        } else if (kind.equals("comment")) {
            Comment c = new Comment();
            c.videoId = v[0]; c.uid = v[1]; c.content = v[2]; c.time = now;
            comments.add(c);
        } else if (kind.equals("prize")) {
            Prize p = new Prize();
            p.id = nextId("w"); p.uid = v[0]; p.name = v[1]; p.status = Integer.parseInt(v[2]); p.time = now;
            prizes.add(p);
        } else if (kind.equals("message")) {
            msg("activity", null, v[0], v[1], v[2]);
        } else if (kind.equals("file")) {
            files.put(v[0], v[1].getBytes(StandardCharsets.UTF_8));
        } else {
            List<String[]> l = seed.get(kind);
            if (l == null) seed.put(kind, l = new ArrayList<String[]>());
            l.add(v);
        }
    }

    // ---- users and tokens ----

    User byToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User newUser() {
        User u = new User();
        u.uid = String.valueOf(++seq);
        u.addtime = now();
        u.lastSeen = u.addtime;
        u.worth = cfg("new_user_worth");
        u.coins = cfg("new_user_coins");
        users.put(u.uid, u);
        imInfo(u);
        msg("system", u.uid, "欢迎加入", "欢迎来到大玩家，快去把心仪的TA纳入后宫吧", "");
        return u;
    }

    /** Registers the user's info with the IM (the stand-in's store), as on creation and profile changes. */
    void imInfo(User u) {
        String account = "tskj_" + u.uid;
        NimStore.sUserInfos.put(account, new NimUserInfo(account, u.nickname, avatar(u), Json.obj("uid", u.uid, "name", u.nickname, "icon", avatar(u))));
    }

    /** A new token for the user; the user's older tokens stop working (they get -9). */
    String login(User u) {
        tokens.values().removeIf(uid -> uid.equals(u.uid));
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return t;
    }

    boolean vip(User u) {
        return u.vipEnd > now();
    }

    static int level(long exp) {
        return (int) Math.sqrt(exp / 100.0) + 1;
    }

    int level(User u) {
        return level(u.exp);
    }

    long opv(User u) {
        return Math.max(1, u.worth / 10);
    }

    /** Coins leave the user: spending raises experience one point a coin. */
    void spend(User u, long coins) {
        u.coins -= coins;
        u.exp += coins;
    }

    // ---- gifts ----

    /** The seed gift (type|name|num|intimacy|text) named by the Base64 JSON award the app sends. */
    String[] gift(String award) {
        String type = null;
        try {
            type = Json.field(new String(Base64.getMimeDecoder().decode(award), StandardCharsets.UTF_8), "type");
        } catch (IllegalArgumentException e) {
            // not Base64: no such gift
        }
        String[] g = type == null ? null : row("gift", 0, type);
        if (g == null) throw Call.fail(0, "礼物不存在");
        return g;
    }

    /** Coins go from the giver, beans to the receiver, intimacy between them rises; returns it. */
    long give(User from, User to, String[] g, int poorStatus) {
        long num = Long.parseLong(g[2]);
        if (from == to) throw Call.fail(0, "不能给自己送礼物");
        if (from.coins < num) throw Call.fail(poorStatus, "玩币不足，是否立即充值？");
        spend(from, num);
        to.beans += num;
        GiftLog log = new GiftLog();
        log.from = from.uid; log.to = to.uid; log.num = num; log.time = now();
        gifts.add(log);
        event(from, from.nickname + "送给" + to.nickname + "一个" + g[1]);
        return addInti(from.uid, to.uid, Long.parseLong(g[3]));
    }

    List<Map<String, Object>> giftList() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (String[] g : rows("gift")) {
            l.add(Json.obj("name", g[1], "type", g[0], "num", Long.parseLong(g[2]), "intimacy", Long.parseLong(g[3]),
                    "img", img("gift", g[0]), "text", g[4]));
        }
        return l;
    }

    // ---- harem ----

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    long inti(String a, String b) {
        Long v = inti.get(pair(a, b));
        return v == null ? 0 : v;
    }

    long addInti(String a, String b, long dv) {
        long v = Math.min(INTI_MAX, inti(a, b) + dv);
        inti.put(pair(a, b), v);
        return v;
    }

    Entry addEntry(String master, String member) {
        Entry e = new Entry();
        e.id = nextId("h");
        e.master = master;
        e.member = member;
        e.readyAt = now() + cfg("cycle");
        harem.add(e);
        return e;
    }

    Entry entry(String master, String member) {
        for (Entry e : harem) {
            if (e.master.equals(master) && e.member.equals(member)) return e;
        }
        return null;
    }

    Entry entryById(String id) {
        for (Entry e : harem) {
            if (e.id.equals(id)) return e;
        }
        for (Entry e : gardens.values()) {
            if (e.id.equals(id)) return e;
        }
        return null;
    }

    /** Every harem's special member (no user; the app sees uid "0"): it yields by the master's own worth. */
    Entry garden(User master) {
        Entry e = gardens.get(master.uid);
        if (e == null) {
            e = new Entry();
            e.id = "g" + master.uid;
            e.master = master.uid;
            e.member = master.uid;
            e.readyAt = now() + cfg("cycle");
            gardens.put(master.uid, e);
        }
        return e;
    }

    List<Entry> haremOf(String master) {
        List<Entry> l = new ArrayList<Entry>();
        for (Entry e : harem) if (e.master.equals(master)) l.add(e);
        return l;
    }

    List<Entry> mastersOf(String member) {
        List<Entry> l = new ArrayList<Entry>();
        for (Entry e : harem) if (e.member.equals(member)) l.add(e);
        return l;
    }

    long entryLevel(Entry e) {
        return 1 + inti(e.master, e.member) / 20;
    }

    long entryOpv(Entry e) {
        return opv(users.get(e.member)) * entryLevel(e);
    }

    long haremOpv(String master) {
        long sum = 0;
        for (Entry e : haremOf(master)) sum += entryOpv(e);
        return sum;
    }

    long haremMax(User u) {
        return vip(u) ? cfg("harem_max_vip") : cfg("harem_max");
    }

    boolean guarded(User owner) {
        return owner.guardEnd > now();
    }

    /** While the owner's guardian stands, ripe beans are collected for the owner on their own. */
    void settle(User owner) {
        long until = Math.min(now(), owner.guardEnd);
        List<Entry> entries = haremOf(owner.uid);
        entries.add(garden(owner));
        for (Entry e : entries) {
            while (e.readyAt <= until) {
                owner.autoTake += entryOpv(e);
                e.readyAt += cfg("cycle");
            }
        }
    }

    /** Beans ripe in the owner's harem that this viewer could pick now. */
    long waiting(User owner, User viewer) {
        settle(owner);
        boolean own = viewer != null && viewer.uid.equals(owner.uid);
        if (!own && guarded(owner)) return 0;
        long sum = own ? owner.autoTake : 0;
        for (Entry e : haremOf(owner.uid)) {
            if (e.readyAt <= now()) sum += entryOpv(e);
        }
        return sum;
    }

    Map<String, Object> versionFields(boolean constraint) {
        // A minimum version above the latest one means a newer release is out; the name follows the code
        long code = Math.max(cfg("version_code"), cfg("min_version"));
        return Json.obj("version_code", code, "version_name", code + ".0.0",
                "download", link(config.get("download")), "constraint", constraint ? 1 : 0,
                "note", config.get("version_note"));
    }

    // ---- messages and events ----

    Msg msg(String type, String to, String title, String summary, String url) {
        Msg m = new Msg();
        m.id = nextId("m");
        m.type = type; m.to = to; m.title = title; m.summary = summary; m.url = url; m.time = now();
        messages.add(m);
        return m;
    }

    void event(User actor, String text) {
        events.add(new String[]{actor.uid, text, String.valueOf(now())});
    }

    // ---- derived profile fields ----

    int age(User u) {
        if (u.birthday.length() < 4) return 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now() * 1000);
        return Math.max(0, c.get(Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4)));
    }

    String xingz(User u) {
        if (u.birthday.length() < 10) return "";
        int md = Integer.parseInt(u.birthday.substring(5, 7)) * 100 + Integer.parseInt(u.birthday.substring(8, 10));
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int i = 0;
        while (i < starts.length && md >= starts[i]) i++;
        return names[i];
    }

    static String sexText(int sex) {
        return sex == 1 ? "男" : sex == 2 ? "女" : "";
    }

    static String date(long sec, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(sec * 1000));
    }

    String link(String s) {
        return s.startsWith("/") ? base + s : s;
    }

    /** The name is URL-encoded: the JDK's HTTP client sends a path as it is, and this server refuses raw non-ASCII. */
    String img(String kind, String name) {
        try {
            return base + "/img/" + kind + "/" + URLEncoder.encode(name, "UTF-8") + ".png";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String avatar(User u) {
        return u.avatar.isEmpty() ? img("avatar", u.uid) : u.avatar;
    }

    String gradeImg(User u) {
        return img("grade", "lv" + level(u));
    }

    String vipImg(User u) {
        return vip(u) ? img("vip", "vip") : "";
    }

    // ---- user views embedded in responses ----

    /** The fields list rows read, seen by viewer (null when signed out). */
    Map<String, Object> brief(User u, User viewer) {
        Map<String, Object> m = Json.obj(
                "uid", u.uid, "nickname", u.nickname, "avatar", avatar(u), "sex", u.sex,
                "grade", level(u), "grade_img", gradeImg(u), "age", age(u), "city", u.city, "xingz", xingz(u),
                "worth", u.worth, "opv", opv(u), "harem_num", haremOf(u.uid).size(), "harem_opv", haremOpv(u.uid),
                "harem_opv_waiting", waiting(u, viewer) > 0 ? 1 : 0,
                "is_vip", vip(u) ? 1 : 0, "vip_img", vipImg(u));
        relation(m, u, viewer);
        return m;
    }

    /** The fields profile screens read: sex as text, grade as the level image, addtime in seconds. */
    Map<String, Object> profile(User u, User viewer) {
        boolean self = viewer != null && viewer.uid.equals(u.uid);
        long fans = 0, praise = 0, svNum = 0;
        for (User o : users.values()) if (o.follows.contains(u.uid)) fans++;
        for (Video v : videos) {
            if (!v.deleted && v.uid.equals(u.uid)) {
                svNum++;
                praise += v.seedPraise + v.praisers.size();
            }
        }
        long masterOpv = 0, masterBeans = 0, concubineBeans = 0;
        for (Entry e : mastersOf(u.uid)) masterOpv += entryOpv(e);
        for (Pick p : picks) {
            if (u.uid.equals(p.member)) masterBeans += p.num;
            if (u.uid.equals(p.picker) && !p.member.isEmpty()) concubineBeans += p.num;
        }
        Map<String, Object> m = Json.obj(
                "uid", u.uid, "nickname", u.nickname, "avatar", avatar(u), "coins", u.coins, "coin_num", u.coins,
                "grade", gradeImg(u), "sex", sexText(u.sex), "age", age(u), "province", u.province, "city", u.city,
                "xingz", xingz(u), "birthday", u.birthday, "signature", u.signature,
                "is_bind_mobile", u.mobile.isEmpty() ? 0 : 1, "is_bind_wx", u.wx.isEmpty() ? 0 : 1,
                "addtime", u.addtime, "account_id", u.uid, "account_wx", u.wx,
                "follow_num", u.follows.size(), "fans_num", fans, "praise_num", praise,
                "worth", u.worth, "opv", opv(u), "master_num", mastersOf(u.uid).size(), "harem_num", haremOf(u.uid).size(),
                "concubine_num", haremOf(u.uid).size(), "master_opv", masterOpv,
                "master_bean_num", masterBeans, "concubine_bean_num", concubineBeans, "harem_opv", haremOpv(u.uid),
                "harem_opv_waiting", waiting(u, viewer), "sv_num", svNum,
                "is_vip", vip(u) ? 1 : 0, "vip_img", vipImg(u), "harem_max", haremMax(u),
                "mobile", self ? u.mobile : "", "yunxin_id", "tskj_" + u.uid, "yunxin_token", self ? "nim" + u.uid : "",
                "last_login", u.lastSeen, "last_login_note", lastSeenNote(u));
        relation(m, u, viewer);
        return m;
    }

    private void relation(Map<String, Object> m, User u, User viewer) {
        if (viewer == null) return;
        String r = viewer.remarks.get(u.uid);
        m.put("remark", r == null ? "" : r);
        m.put("is_follow", viewer.follows.contains(u.uid) ? 1 : 0);
        m.put("is_master", entry(u.uid, viewer.uid) != null ? 1 : 0);
        m.put("is_harem", entry(viewer.uid, u.uid) != null ? 1 : 0);
        m.put("is_black", viewer.blacks.contains(u.uid) ? 1 : 0);
        m.put("inti", inti(viewer.uid, u.uid));
    }

    private String lastSeenNote(User u) {
        long d = now() - u.lastSeen;
        if (d < 600) return "刚刚在线";
        if (d < 3600) return d / 60 + "分钟前在线";
        if (d < 86400) return d / 3600 + "小时前在线";
        return d / 86400 + "天前在线";
    }
}
