// Stand-in for the app's own server: sign-in (SMS code, WeChat code), profile, level, fans, VIP
// page, prizes and addresses, bound mobile, feedback, reports, blacklist view, agreement pages,
// install reports and the version answer (/gateway/user/*, /gateway/common/*).
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in, profile and account handlers keep codes, tokens, prizes, feedback, reports and install
 * reports in memory, in State and the set of used codes, rather than in a lasting store.
 */
final class UserApi {

    private final State s;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> usedCodes = new HashSet<String>();

    UserApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/user/smsCode", this::smsCode);
        r.put("/gateway/user/codeLogin", this::codeLogin);
        r.put("/gateway/user/wxLogin", this::wxLogin);
        r.put("/gateway/user/register", this::update);
        r.put("/gateway/user/getBasics", this::basics);
        r.put("/gateway/user/home", this::home);
        r.put("/gateway/user/grade", this::grade);
        r.put("/gateway/user/logout", this::logout);
        r.put("/gateway/user/fans_list", this::fans);
        r.put("/gateway/user/center", this::center);
        r.put("/gateway/user/win_list", this::prizes);
        r.put("/gateway/user/ems_info", this::address);
        r.put("/gateway/user/bindMobile", this::bindMobile);
        r.put("/gateway/user/feedback", this::feedback);
        r.put("/gateway/user/black_list", this::blacklist);
        r.put("/gateway/user/report", this::report);
        r.put("/gateway/user/agreement", this::agreement);
        r.put("/gateway/common/openinstall", this::openInstall);
        r.put("/gateway/common/version", this::version);
    }

    private Map<String, Object> smsCode(Call c) {
        String mobile = c.need("mobile", "请输入手机号");
        if (!mobile.matches("1[0-9]{10}")) throw Call.fail(0, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        // The code is printed to the console instead of being sent as a text message, so a test
        // run reads it from the server output.
        System.out.println("[AppServer] SMS code for " + mobile + ": " + code);
        return Json.obj();
    }

    private void checkCode(Call c, String mobile) {
        String code = c.need("code", "请输入验证码");
        if (!code.equals(s.smsCodes.get(mobile)) || !usedCodes.add(mobile + "|" + code)) {
            throw Call.fail(0, "验证码错误");
        }
    }

    private Map<String, Object> codeLogin(Call c) {
        String mobile = c.need("mobile", "请输入手机号");
        checkCode(c, mobile);
        State.User u = null;
        for (State.User o : s.users.values()) if (o.mobile.equals(mobile)) u = o;
        boolean created = u == null;
        if (created) {
            u = s.newUser();
            u.mobile = mobile;
        }
        return signedIn(u, created);
    }

    /** WeChat is not here: the authorisation code stands for the WeChat account it names. */
    private Map<String, Object> wxLogin(Call c) {
        String code = c.need("code", "微信授权失败");
        State.User u = null;
        for (State.User o : s.users.values()) if (o.wx.equals(code)) u = o;
        boolean created = u == null;
        if (created) {
            u = s.newUser();
            u.wx = code;
        }
        return signedIn(u, created);
    }

    /** isRegister: this sign-in created the account. */
    private Map<String, Object> signedIn(State.User u, boolean created) {
        u.lastSeen = s.now();
        return Json.obj("token", s.login(u), "isRegister", created ? 1 : 0);
    }

    private Map<String, Object> update(Call c) {
        State.User u = c.me();
        if (c.f.containsKey("nickname")) {
            String n = c.need("nickname", "昵称不能为空");
            if (n.length() > 16) throw Call.fail(0, "昵称不能超过16个字");
            u.nickname = n;
        }
        if (c.f.containsKey("birthday")) {
            if (!c.str("birthday").matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) throw Call.fail(0, "生日格式不正确");
            u.birthday = c.str("birthday");
        }
        if (c.f.containsKey("sex")) {
            String sex = c.str("sex");
            if (sex.equals("1") || sex.equals("男")) u.sex = 1;
            else if (sex.equals("2") || sex.equals("女")) u.sex = 2;
            else throw Call.fail(0, "请选择性别");
        }
        if (c.f.containsKey("avatar")) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(c.str("avatar"));
            } catch (IllegalArgumentException e) {
                throw Call.fail(0, "头像格式不正确");
            }
            if (img.length == 0) throw Call.fail(0, "头像格式不正确");
            String name = s.nextId("av" + u.uid + "_") + ".jpg";
            s.files.put(name, img);
            u.avatar = s.base + "/files/" + name;
        }
        if (c.f.containsKey("signature")) u.signature = c.str("signature");
        if (c.f.containsKey("province")) u.province = c.str("province");
        if (c.f.containsKey("city")) u.city = c.str("city");
        s.imInfo(u);
        return Json.obj("user", s.profile(u, u));
    }

    private Map<String, Object> basics(Call c) {
        State.User u = c.me();
        return s.profile(u, u);
    }

    private Map<String, Object> home(Call c) {
        State.User viewer = c.viewer();
        State.User u = c.target(viewer);
        Map<String, Object> user = s.profile(u, viewer);
        Map<String, Object> share = share(u);
        user.put("sex", u.sex);
        user.put("share_title", share.get("title"));
        user.put("share_desc", share.get("desc"));
        user.put("share_url", share.get("url"));
        return Json.obj("is_follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "harem_opv_waiting", s.waiting(u, viewer), "share", share, "user", user);
    }

    private Map<String, Object> share(State.User u) {
        return Json.obj("title", u.nickname + "的主页", "desc", u.signature, "url", s.base + "/share/user/" + u.uid);
    }

    private Map<String, Object> grade(Call c) {
        State.User u = c.target(c.viewer());
        long level = s.level(u);
        return Json.obj("user", Json.obj("avatar", s.avatar(u), "grade_img", s.gradeImg(u), "grade", String.valueOf(level),
                "user_exp", u.exp, "exp_start", 100 * (level - 1) * (level - 1), "exp_end", 100 * level * level));
    }

    private Map<String, Object> logout(Call c) {
        c.me();
        s.tokens.remove(c.str("token"));
        return Json.obj();
    }

    private Map<String, Object> fans(Call c) {
        State.User viewer = c.viewer();
        State.User u = c.target(viewer);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (State.User o : s.users.values()) {
            if (!o.follows.contains(u.uid)) continue;
            Map<String, Object> m = s.brief(o, viewer);
            long award = 0;
            for (State.GiftLog g : s.gifts) if (g.from.equals(o.uid) && g.to.equals(u.uid)) award += g.num;
            m.put("award_num", award);
            all.add(m);
        }
        return Json.obj("total", all.size(), "list", c.page(all));
    }

    private Map<String, Object> center(Call c) {
        State.User u = c.me();
        List<Map<String, Object>> meal = new ArrayList<Map<String, Object>>();
        for (String[] v : s.rows("vip")) {
            meal.add(Json.obj("id", v[0], "name", v[1], "price", Long.parseLong(v[2]), "days", Long.parseLong(v[3]), "recommend", Integer.parseInt(v[4])));
        }
        List<Map<String, Object>> power = new ArrayList<Map<String, Object>>();
        for (String[] v : s.rows("power")) power.add(Json.obj("name", v[0], "note", v[1], "img", s.img("power", v[0])));
        return Json.obj("is_vip", s.vip(u) ? 1 : 0, "vip_img", s.vipImg(u), "vip_endtime", s.vip(u) ? u.vipEnd : 0,
                "meal", meal, "power", power);
    }

    private static Map<String, Object> ems(String[] a) {
        return Json.obj("ems_name", a[0], "ems_mobile", a[1], "ems_wx", a[2], "ems_code", a[3], "ems_address", a[4]);
    }

    private Map<String, Object> prizes(Call c) {
        State.User u = c.me();
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = s.prizes.size() - 1; i >= 0; i--) {
            State.Prize p = s.prizes.get(i);
            if (!p.uid.equals(u.uid)) continue;
            all.add(Json.obj("id", p.id, "time", p.time, "name", p.name, "status", p.status,
                    "status_note", p.status == State.SHIPPED ? "已发货" : "待发货",
                    "address_status", p.addr[4].isEmpty() ? 0 : 1, "address", ems(p.addr)));
        }
        return Json.obj("win_total", all.size(), "win_list", c.page(all), "ems_info", ems(u.ems));
    }

    private Map<String, Object> address(Call c) {
        State.User u = c.me();
        if (!c.str("type").equals("edit")) throw Call.fail(0, "操作类型不正确");
        String[] a = new String[5];
        String[] keys = {"ems_name", "ems_mobile", "ems_wx", "ems_code", "ems_address"};
        for (int i = 0; i < 5; i++) a[i] = c.need(keys[i], "请填写完整的收货信息");
        // Without win_id the account's own shipping info is edited; with it, that prize's address too
        if (!c.str("win_id").isEmpty()) {
            State.Prize prize = null;
            for (State.Prize p : s.prizes) if (p.id.equals(c.str("win_id")) && p.uid.equals(u.uid)) prize = p;
            if (prize == null) throw Call.fail(0, "奖品不存在");
            if (prize.status == State.SHIPPED) throw Call.fail(0, "奖品已发货，无法修改地址");
            prize.addr = a;
        }
        u.ems = a.clone();
        return Json.obj();
    }

    private Map<String, Object> bindMobile(Call c) {
        State.User u = c.me();
        String mobile = c.need("mobile", "请输入手机号");
        checkCode(c, mobile);
        for (State.User o : s.users.values()) {
            if (o != u && o.mobile.equals(mobile)) throw Call.fail(0, "该手机号已绑定其他账号");
        }
        u.mobile = mobile;
        return Json.obj();
    }

    private Map<String, Object> feedback(Call c) {
        State.User u = c.me();
        s.inbox.add(new String[]{"feedback", u.uid, c.need("content", "请输入反馈内容"), c.str("contact")});
        return Json.obj();
    }

    private Map<String, Object> blacklist(Call c) {
        State.User u = c.me();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = u.blacks.size() - 1; i >= 0; i--) list.add(s.brief(s.users.get(u.blacks.get(i)), u));
        return Json.obj("list", list);
    }

    private Map<String, Object> report(Call c) {
        State.User u = c.me();
        String id = c.need("report_id", "举报对象不能为空");
        String reason = c.need("report_msg", "请选择举报原因");
        boolean found = s.users.containsKey(id);
        for (State.Video v : s.videos) found |= !v.deleted && v.id.equals(id);
        if (!found) throw Call.fail(0, "举报对象不存在");
        s.inbox.add(new String[]{"report", u.uid, c.str("report_type"), id, reason});
        return Json.obj();
    }

    /** Agreement and help pages live on this server under /page/KEY; "aboutus" lists the pages it links. */
    private Map<String, Object> agreement(Call c) {
        String key = c.need("key", "参数错误");
        String[] p = s.row("page", 0, key);
        if (p == null) throw Call.fail(0, "内容不存在");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (key.equals("aboutus")) {
            for (String[] o : s.rows("page")) if (o[3].equals("1")) list.add(Json.obj("name", o[1], "url", s.base + "/page/" + o[0]));
        }
        return Json.obj("type", key, "title", p[1], "content", p[2], "link", s.base + "/page/" + key, "list", list);
    }

    private Map<String, Object> openInstall(Call c) {
        State.User u = c.viewer();
        s.inbox.add(new String[]{"install", u == null ? "" : u.uid, c.str("channelCode"), c.str("bindData"), c.str("businessType")});
        return Json.obj();
    }

    private Map<String, Object> version(Call c) {
        return s.versionFields(!c.str("version").isEmpty() && c.num("version") < s.cfg("min_version"));
    }
}
