// Stand-in for the app's own server: short videos — upload (stored here and served back from
// /files/, under review for a while), lists, detail, comments, praise with red packets, shares,
// gifts, delete (/gateway/sv/*, /app/video/upload).
package server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class VideoApi {

    /** An upload is under review (state 0) this long before it is approved (state 1). */
    static final long REVIEW_SECONDS = 600;

    private final State s;

    VideoApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/sv/home", this::home);
        r.put("/gateway/sv/fate", this::fate);
        r.put("/gateway/sv/anchor", this::anchor);
        r.put("/gateway/sv/detail", this::detail);
        r.put("/gateway/sv/comment", this::comment);
        r.put("/gateway/sv/comment_list", this::comments);
        r.put("/gateway/sv/praise", this::praise);
        r.put("/gateway/sv/share_complete", this::shared);
        r.put("/gateway/sv/delete", this::delete);
        r.put("/gateway/sv/award", this::award);
        r.put("/gateway/sv/reward", this::reward);
        r.put("/app/video/upload", this::upload);
    }

    /** Newest first: approved videos, and the viewer's own whatever their state. Uploads pass review after REVIEW_SECONDS. */
    private List<State.Video> visible(State.User viewer) {
        List<State.Video> l = new ArrayList<State.Video>();
        for (int i = s.videos.size() - 1; i >= 0; i--) {
            State.Video v = s.videos.get(i);
            if (v.state == 0 && s.now() - v.time >= REVIEW_SECONDS) v.state = 1;
            boolean own = viewer != null && v.uid.equals(viewer.uid);
            if (!v.deleted && (v.state == 1 || own) && (viewer == null || !viewer.blacks.contains(v.uid))) l.add(v);
        }
        return l;
    }

    private State.Video video(Call c, State.User viewer) {
        String id = c.need("sv_id", "参数错误");
        for (State.Video v : visible(viewer)) if (v.id.equals(id)) return v;
        throw Call.fail(0, "视频不存在或已删除");
    }

    private long praise(State.Video v) {
        return v.seedPraise + v.praisers.size();
    }

    private long commentNum(State.Video v) {
        long n = 0;
        for (State.Comment x : s.comments) if (x.videoId.equals(v.id)) n++;
        return n;
    }

    private Map<String, Object> item(State.Video v, State.User viewer) {
        State.User owner = s.users.get(v.uid);
        return Json.obj("id", v.id, "uid", v.uid, "url", s.base + "/files/" + v.file, "gif", s.img("cover", v.id),
                "img", s.img("cover", v.id), "title", v.title, "praise", praise(v),
                "is_follow", viewer != null && viewer.follows.contains(v.uid) ? 1 : 0,
                "is_praise", viewer != null && v.praisers.contains(viewer.uid) ? 1 : 0, "price", v.price,
                "user", s.brief(owner, viewer), "comment_num", commentNum(v), "state", v.state, "power_code", 0,
                "is_own", viewer != null && viewer.uid.equals(v.uid) ? 1 : 0, "time", State.date(v.time, "yyyy-MM-dd HH:mm"));
    }

    private Map<String, Object> page(List<State.Video> all, Call c, State.User viewer) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.Video v : c.page(all)) rows.add(item(v, viewer));
        return Json.obj("sv_total", all.size(), "sv_list", rows);
    }

    /** type: "new", "recommend" (most praised), "follow", or a uid for that user's videos. */
    private Map<String, Object> home(Call c) {
        State.User viewer = c.viewer();
        String type = c.str("type");
        List<State.Video> all = visible(viewer);
        if (type.equals("recommend")) {
            all.sort(Comparator.comparingLong(v -> -praise(v)));
        } else if (type.equals("follow")) {
            all.removeIf(v -> viewer == null || !viewer.follows.contains(v.uid));
        } else if (s.users.containsKey(type)) {
            all.removeIf(v -> !v.uid.equals(type));
        }
        return page(all, c, viewer);
    }

    /** The next "size" videos for this viewer, going round the whole list. */
    private Map<String, Object> fate(Call c) {
        State.User viewer = c.viewer();
        List<State.Video> all = visible(viewer);
        int size = (int) Math.min(all.size(), c.num("size") > 0 ? c.num("size") : 20);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int cursor = viewer == null ? 0 : viewer.fateCursor;
        for (int i = 0; i < size; i++) rows.add(item(all.get((cursor + i) % all.size()), viewer));
        if (viewer != null && !all.isEmpty()) viewer.fateCursor = (cursor + size) % all.size();
        return Json.obj("sv_total", all.size(), "sv_list", rows);
    }

    private Map<String, Object> anchor(Call c) {
        State.User viewer = c.viewer();
        State.User u = c.user(c.need("anchor_uid", "参数错误"));
        List<State.Video> all = visible(viewer);
        all.removeIf(v -> !v.uid.equals(u.uid));
        return page(all, c, viewer);
    }

    private Map<String, Object> detail(State.Video v, State.User viewer, Map<String, Object> user) {
        Map<String, Object> d = item(v, viewer);
        List<State.Video> all = visible(viewer);
        int i = all.indexOf(v);
        d.put("user", user);
        d.put("share_title", v.title.isEmpty() ? "来看看这个视频" : v.title);
        d.put("share_desc", s.users.get(v.uid).nickname + "的视频");
        d.put("share_url", s.base + "/share/sv/" + v.id);
        d.put("next_id", i + 1 < all.size() ? all.get(i + 1).id : "");
        d.put("prev_id", i > 0 ? all.get(i - 1).id : "");
        d.put("md5", v.md5);
        d.put("coin_num", v.coins);
        d.put("harem_num", s.haremOf(v.uid).size());
        d.put("praise_num", praise(v));
        d.put("parise_num", praise(v));
        d.put("share_num", v.shares);
        d.put("is_master", viewer != null && s.entry(v.uid, viewer.uid) != null ? 1 : 0);
        d.put("is_harem", viewer != null && s.entry(viewer.uid, v.uid) != null ? 1 : 0);
        return d;
    }

    private Map<String, Object> detail(Call c) {
        State.User viewer = c.viewer();
        State.Video v = video(c, viewer);
        List<Map<String, Object>> notice = new ArrayList<Map<String, Object>>();
        for (int i = v.notices.size() - 1; i >= 0 && notice.size() < 10; i--) notice.add(Json.obj("text", v.notices.get(i), "nid", v.id + "_" + i));
        return Json.obj("detail", detail(v, viewer, s.brief(s.users.get(v.uid), viewer)), "awards", s.giftList(), "notice", notice);
    }

    private Map<String, Object> comment(Call c) {
        State.User me = c.me();
        State.Video v = video(c, me);
        String content = c.need("content", "请输入评论内容");
        if (content.length() > 140) throw Call.fail(0, "评论不能超过140个字");
        State.Comment x = new State.Comment();
        x.videoId = v.id; x.uid = me.uid; x.content = content; x.time = s.now();
        s.comments.add(x);
        if (!v.uid.equals(me.uid)) s.msg("system", v.uid, "新的评论", me.nickname + "评论了你的视频：" + content, "");
        return Json.obj();
    }

    private Map<String, Object> comments(Call c) {
        State.User viewer = c.viewer();
        State.Video v = video(c, viewer);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            State.Comment x = s.comments.get(i);
            if (!x.videoId.equals(v.id)) continue;
            State.User u = s.users.get(x.uid);
            all.add(Json.obj("uid", u.uid, "nickname", u.nickname, "grade", s.gradeImg(u), "avatar", s.avatar(u), "sex", u.sex,
                    "age", s.age(u), "city", u.city, "xingz", s.xingz(u), "is_vip", s.vip(u) ? 1 : 0, "content", x.content, "time", x.time));
        }
        return Json.obj("comment_total", all.size(), "comment_list", c.page(all));
    }

    private long chancesLeft(State.User me) {
        long used = 0;
        for (State.Packet p : s.packets) if (p.received && p.uid.equals(me.uid) && p.time / 86400 == s.now() / 86400) used++;
        return Math.max(0, (s.vip(me) ? s.cfg("rp_times_vip") : s.cfg("rp_times")) - used);
    }

    /** A praise on a video that still holds red packets offers the viewer one, a few a day. */
    private Map<String, Object> praise(Call c) {
        State.User me = c.me();
        State.Video v = video(c, me);
        if (!v.praisers.add(me.uid)) throw Call.fail(0, "你已经赞过了");
        long chances = chancesLeft(me);
        boolean show = v.rpLeft > 0 && chances > 0 && !v.uid.equals(me.uid);
        Map<String, Object> packet = Json.obj();
        if (show) {
            State.Packet p = new State.Packet();
            p.id = s.nextId("rp"); p.uid = me.uid; p.videoId = v.id; p.amount = v.rpAmount; p.time = s.now();
            s.packets.add(p);
            packet = Json.obj("num", String.valueOf(p.amount), "odds", v.rpLeft, "mode", "bean", "name", "玩豆红包",
                    "broad", s.broadcasts.size(), "id", p.id,
                    "share", Json.obj("title", v.title, "desc", "点赞领红包", "url", s.base + "/share/sv/" + v.id));
        }
        List<Map<String, Object>> broad = new ArrayList<Map<String, Object>>();
        for (int i = s.broadcasts.size() - 1; i >= 0 && broad.size() < 9; i--) {
            State.User u = s.users.get(s.broadcasts.get(i)[0]);
            broad.add(Json.obj("nickname", u.nickname, "is_vip", s.vip(u) ? 1 : 0, "vip_img", s.vipImg(u), "text", "领取了红包",
                    "price", s.broadcasts.get(i)[1] + "玩豆"));
        }
        return Json.obj("red_package", packet, "has_times", chances, "show_rp", show ? 1 : 0, "redpackage_broad", broad);
    }

    private Map<String, Object> reward(Call c) {
        State.User me = c.me();
        String id = c.need("reward_id", "参数错误");
        for (State.Packet p : s.packets) {
            if (!p.id.equals(id) || !p.uid.equals(me.uid)) continue;
            if (p.received) throw Call.fail(0, "红包已经领取过了");
            if (chancesLeft(me) <= 0) throw Call.fail(0, "今天的红包次数已用完");
            for (State.Video v : s.videos) {
                if (!v.id.equals(p.videoId)) continue;
                if (v.rpLeft <= 0) throw Call.fail(0, "红包已被抢光了");
                v.rpLeft--;
            }
            p.received = true;
            p.time = s.now();
            me.beans += p.amount;
            s.broadcasts.add(new String[]{me.uid, String.valueOf(p.amount)});
            return Json.obj();
        }
        throw Call.fail(0, "红包不存在");
    }

    private Map<String, Object> shared(Call c) {
        video(c, c.viewer()).shares++;
        return Json.obj();
    }

    private Map<String, Object> delete(Call c) {
        State.User me = c.me();
        State.Video v = video(c, me);
        if (!v.uid.equals(me.uid)) throw Call.fail(0, "只能删除自己的视频");
        if (v.state == 1) throw Call.fail(0, "视频已审核无法删除，如需删除请联系客服人员");
        v.deleted = true;
        s.files.remove(v.file);
        return Json.obj();
    }

    private Map<String, Object> award(Call c) {
        State.User me = c.me();
        State.Video v = video(c, me);
        String[] g = s.gift(c.need("award", "请选择礼物"));
        s.give(me, s.users.get(v.uid), g, 102);
        v.coins += Long.parseLong(g[2]);
        v.notices.add(me.nickname + "送出了" + g[1]);
        return Json.obj();
    }

    /** The file comes as Base64 text; its MD5, when sent, must match the bytes. */
    private Map<String, Object> upload(Call c) {
        State.User me = c.me();
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(c.need("file", "请选择要上传的视频"));
        } catch (IllegalArgumentException e) {
            throw Call.fail(0, "视频文件格式不正确");
        }
        String md5 = md5(data);
        if (!c.str("md5").isEmpty() && !c.str("md5").equalsIgnoreCase(md5)) throw Call.fail(0, "视频文件校验失败，请重新上传");
        String ext = c.str("ext").isEmpty() ? "mp4" : c.str("ext").replace(".", "");
        State.Video v = new State.Video();
        v.id = String.valueOf(++s.seq);
        v.uid = me.uid; v.title = c.str("title"); v.price = c.num("price"); v.md5 = md5; v.time = s.now();
        v.state = 0;
        v.file = "sv" + v.id + "." + ext;
        s.files.put(v.file, data);
        s.videos.add(v);
        return Json.obj("name", v.file, "url", s.base + "/files/" + v.file, "explain", "上传成功", "md5", md5,
                "detail", detail(v, me, s.profile(me, me)));
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
