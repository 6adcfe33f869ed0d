// Stand-in for the app's own server: the messages tab and relations between users — chat
// permission, follows, masters and concubines, remarks, blacklist, chat gifts, system and
// activity messages with read flags (/gateway/news/*).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Follows, blacklists, read flags and chat gifts are kept in the shared State object's in-memory
 * collections rather than in any store that outlives the process, so they reset when the server
 * restarts.
 */
final class NewsApi {

    private final State s;

    NewsApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/news/talking", this::talking);
        r.put("/gateway/news/im", this::im);
        r.put("/gateway/news/talking_video", this::videoChat);
        r.put("/gateway/news/follow", this::follow);
        r.put("/gateway/news/follow_list", this::followList);
        r.put("/gateway/news/harem_master", this::masters);
        r.put("/gateway/news/harem_concubine", this::concubines);
        r.put("/gateway/news/remark", this::remark);
        r.put("/gateway/news/black", this::black);
        r.put("/gateway/news/user", this::user);
        r.put("/gateway/news/award", this::award);
        r.put("/gateway/news/home", this::home);
        r.put("/gateway/news/message", this::messages);
        r.put("/gateway/news/message_read", this::read);
    }

    private State.User other(Call c, State.User me) {
        State.User u = c.user(c.need("uid", "参数错误"));
        if (u == me) throw Call.fail(0, "不能对自己操作");
        if (u.blacks.contains(me.uid)) throw Call.fail(0, "对方已将你拉黑");
        return u;
    }

    /** Chat is open between a master and a concubine; otherwise the app offers to bring TA in. */
    private Map<String, Object> talking(Call c) {
        State.User me = c.me();
        State.User u = other(c, me);
        if (s.entry(me.uid, u.uid) == null && s.entry(u.uid, me.uid) == null) {
            throw Call.fail(0, "TA还不在你的后宫，纳入后宫后才能聊天");
        }
        return Json.obj();
    }

    private Map<String, Object> im(Call c) {
        c.me();
        c.user(c.need("uid", "参数错误"));
        return Json.obj();
    }

    private Map<String, Object> videoChat(Call c) {
        State.User me = c.me();
        State.User u = other(c, me);
        long need = s.cfg("video_chat_inti");
        if (s.inti(me.uid, u.uid) < need) {
            throw Call.fail(103, "亲密度达到" + need + "才能视频聊天，送份礼物提升亲密度吧");
        }
        return Json.obj();
    }

    private Map<String, Object> follow(Call c) {
        State.User me = c.me();
        State.User u = other(c, me);
        if (c.num("is_follow") == 1) {
            if (me.follows.add(u.uid)) s.msg("system", u.uid, "新的粉丝", me.nickname + "关注了你", "");
        } else {
            me.follows.remove(u.uid);
        }
        return Json.obj();
    }

    private Map<String, Object> followList(Call c) {
        State.User viewer = c.viewer();
        State.User u = c.target(viewer);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String uid : u.follows) {
            Map<String, Object> m = s.brief(s.users.get(uid), viewer);
            String name = viewer != null && viewer.remarks.containsKey(uid) ? viewer.remarks.get(uid) : s.users.get(uid).nickname;
            char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            m.put("first_letter", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            list.add(m);
        }
        return Json.obj("list", list);
    }

    private Map<String, Object> masters(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (State.Entry e : s.mastersOf(me.uid)) {
            Map<String, Object> m = s.brief(s.users.get(e.master), me);
            long offer = 0, award = 0;
            for (State.Pick p : s.picks) if (p.picker.equals(e.master) && p.member.equals(me.uid)) offer += p.num;
            for (State.GiftLog g : s.gifts) if (g.from.equals(e.master) && g.to.equals(me.uid)) award += g.num;
            m.put("offer_num", offer);
            m.put("award_num", award);
            list.add(m);
        }
        return Json.obj("list", list);
    }

    private Map<String, Object> concubines(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (State.Entry e : s.haremOf(me.uid)) {
            Map<String, Object> m = s.brief(s.users.get(e.member), me);
            m.put("opv", s.entryOpv(e));
            m.put("optime", e.readyAt);
            list.add(m);
        }
        return Json.obj("list", list);
    }

    private Map<String, Object> remark(Call c) {
        State.User me = c.me();
        State.User u = c.user(c.need("remark_uid", "参数错误"));
        String remark = c.str("remark");
        if (remark.length() > 16) throw Call.fail(0, "备注不能超过16个字");
        if (remark.isEmpty()) me.remarks.remove(u.uid);
        else me.remarks.put(u.uid, remark);
        return Json.obj();
    }

    /** A full blacklist answers 107 first; the same request again then drops the oldest entry. */
    private Map<String, Object> black(Call c) {
        State.User me = c.me();
        State.User u = c.user(c.need("uid", "参数错误"));
        if (u == me) throw Call.fail(0, "不能拉黑自己");
        if (c.num("is_black") != 1) {
            me.blacks.remove(u.uid);
        } else if (!me.blacks.contains(u.uid)) {
            long max = s.vip(me) ? s.cfg("black_max_vip") : s.cfg("black_max");
            if (me.blacks.size() >= max && !u.uid.equals(me.pendingBlack)) {
                me.pendingBlack = u.uid;
                throw new Call.Fail(107, "黑名单已满" + max + "人，继续拉黑将移出最早拉黑的用户，确定吗？", Json.obj("uid", u.uid));
            }
            while (me.blacks.size() >= max) me.blacks.remove(0);
            me.blacks.add(u.uid);
            me.pendingBlack = null;
            me.follows.remove(u.uid);
            u.follows.remove(me.uid);
        }
        return Json.obj("uid", u.uid);
    }

    private Map<String, Object> user(Call c) {
        State.User viewer = c.viewer();
        return Json.obj("user", s.profile(c.target(viewer), viewer));
    }

    private Map<String, Object> award(Call c) {
        State.User me = c.me();
        State.User u = other(c, me);
        return Json.obj("inti", s.give(me, u, s.gift(c.need("award", "请选择礼物")), 102));
    }

    private List<State.Msg> visible(State.User me, String type) {
        List<State.Msg> l = new ArrayList<State.Msg>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            State.Msg m = s.messages.get(i);
            if ((m.to == null || m.to.equals(me.uid)) && (type == null || m.type.equals(type)) && m.time <= s.now()) l.add(m);
        }
        return l;
    }

    private Map<String, Object> row(State.Msg m, State.User me) {
        return Json.obj("icon", s.img("msg", m.type), "name", m.type.equals("system") ? "系统消息" : "活动消息",
                "title", m.title, "summary", m.summary, "date", State.date(m.time, "MM-dd HH:mm"), "time", m.time,
                "message_id", m.id, "is_read", me.readMsgs.contains(m.id) ? 1 : 0, "type", m.type,
                "message_url", s.link(m.url), "message_img", m.url.isEmpty() ? "" : s.img("msg", m.id));
    }

    /** The newest message of each type, unread while any message of that type is unread. */
    private Map<String, Object> home(Call c) {
        State.User me = c.me();
        Map<String, Object> user = s.profile(me, me);
        user.put("vip_endtime", s.vip(me) ? State.date(me.vipEnd, "yyyy-MM-dd") : "");
        List<Map<String, Object>> message = new ArrayList<Map<String, Object>>();
        for (String type : new String[]{"system", "activity"}) {
            List<State.Msg> l = visible(me, type);
            if (l.isEmpty()) continue;
            Map<String, Object> m = row(l.get(0), me);
            boolean unread = false;
            for (State.Msg x : l) unread |= !me.readMsgs.contains(x.id);
            m.put("is_read", unread ? 0 : 1);
            message.add(m);
        }
        List<String> masters = new ArrayList<String>(), concubines = new ArrayList<String>();
        for (State.Entry e : s.mastersOf(me.uid)) masters.add(e.master);
        for (State.Entry e : s.haremOf(me.uid)) concubines.add(e.member);
        return Json.obj("user", user, "message", message, "master_uids", masters, "harem_uids", concubines);
    }

    private Map<String, Object> messages(Call c) {
        State.User me = c.me();
        List<State.Msg> l = visible(me, c.need("type", "参数错误"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.Msg m : c.page(l)) rows.add(row(m, me));
        return Json.obj("message_total", l.size(), "message", rows);
    }

    /** "all" reads everything; a message id reads it and the older messages of its type. */
    private Map<String, Object> read(Call c) {
        State.User me = c.me();
        String id = c.need("message_id", "参数错误");
        List<State.Msg> all = visible(me, null);
        State.Msg target = null;
        for (State.Msg m : all) if (m.id.equals(id)) target = m;
        if (target == null && !id.equals("all")) throw Call.fail(0, "消息不存在");
        for (State.Msg m : all) {
            if (target == null || m.type.equals(target.type) && s.messages.indexOf(m) <= s.messages.indexOf(target)) {
                me.readMsgs.add(m.id);
            }
        }
        return Json.obj();
    }
}
