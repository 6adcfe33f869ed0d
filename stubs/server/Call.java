// Stand-in for the app's own server: one request as the handlers see it (its form fields, the
// signed-in user behind its token, paging) and the error answer a handler throws.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {

    /** An answer with a status other than 1; data may carry fields the caller reads on failure. */
    static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> data;

        Fail(int status, String msg, Map<String, Object> data) {
            super(msg);
            this.status = status;
            this.data = data;
        }
    }

    final State s;
    final Map<String, String> f;

    Call(State s, Map<String, String> fields) {
        this.s = s;
        this.f = fields;
    }

    static Fail fail(int status, String msg) {
        return new Fail(status, msg, null);
    }

    String str(String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    long num(String key) {
        try {
            return Long.parseLong(str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String need(String key, String msg) {
        String v = str(key);
        if (v.isEmpty()) throw fail(0, msg);
        return v;
    }

    /** The token's user; a missing or outdated token kicks the app out (-9). */
    State.User me() {
        State.User u = s.byToken(str("token"));
        if (u == null) throw fail(-9, "登录已失效，请重新登录");
        u.lastSeen = s.now();
        return u;
    }

    /** The token's user, or null when no token was sent. */
    State.User viewer() {
        return str("token").isEmpty() ? null : me();
    }

    State.User user(String uid) {
        State.User u = s.users.get(uid);
        if (u == null) throw fail(0, "用户不存在");
        return u;
    }

    /** The uid field's user, or the viewer when it is empty. */
    State.User target(State.User viewer) {
        String uid = str("uid");
        if (uid.isEmpty()) {
            if (viewer == null) throw fail(-9, "登录已失效，请重新登录");
            return viewer;
        }
        return user(uid);
    }

    /** One page of the list by page_index (from 1) and page_size (20 when unset). */
    <T> List<T> page(List<T> all) {
        long size = num("page_size") > 0 ? num("page_size") : 20;
        long index = Math.max(1, num("page_index"));
        int from = (int) Math.min(all.size(), (index - 1) * size);
        int to = (int) Math.min(all.size(), from + size);
        return new ArrayList<T>(all.subList(from, to));
    }
}
