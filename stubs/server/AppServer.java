// Stand-in for the app's own server: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) that answers every path the app's model/http requests name, plus the
// files, images and HTML pages its answers link to. Tests start it in-process.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AppServer {

    interface Handler {
        Map<String, Object> handle(Call c);
    }

    private final State state = new State();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private HttpServer http;
    private ExecutorService pool;

    private AppServer() {
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one), loaded with the seed data. */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.state.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.state.load();
        new UserApi(s.state).register(s.routes);
        new NewsApi(s.state).register(s.routes);
        new HomeApi(s.state).register(s.routes);
        new VideoApi(s.state).register(s.routes);
        new HaremApi(s.state).register(s.routes);
        new AccountApi(s.state).register(s.routes);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return state.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ----

    /** The last SMS code sent to this mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /** The uid of the user bound to this mobile, or null. */
    public String uidOf(String mobile) {
        synchronized (state) {
            for (State.User u : state.users.values()) {
                if (u.mobile.equals(mobile)) return u.uid;
            }
            return null;
        }
    }

    public void giveCoins(String uid, long coins) {
        synchronized (state) {
            state.users.get(uid).coins += coins;
        }
    }

    /** Requests from an app whose version code is below this answer -10 (0 turns the check off). */
    public void setMinVersion(int versionCode) {
        synchronized (state) {
            state.config.put("min_version", String.valueOf(versionCode));
        }
    }

    /** Offers this version code as the latest without forcing it (the seed's is the app's own, 1). */
    public void setLatestVersion(int versionCode) {
        synchronized (state) {
            state.config.put("version_code", String.valueOf(versionCode));
        }
    }

    /** As the app's bring-in does, the home ticker tells of it. */
    public void addHaremMember(String masterUid, String memberUid) {
        synchronized (state) {
            state.addEntry(masterUid, memberUid);
            State.User master = state.users.get(masterUid);
            state.event(master, master.nickname + "把" + state.users.get(memberUid).nickname + "纳入了后宫");
        }
    }

    /** A user with a nickname who never signs in, for tests that need others around; returns the uid. */
    public String newUser(String nickname) {
        synchronized (state) {
            State.User u = state.newUser();
            u.nickname = nickname;
            state.imInfo(u);
            return u.uid;
        }
    }

    public void follow(String uid, String followedUid) {
        synchronized (state) {
            state.users.get(uid).follows.add(followedUid);
        }
    }

    /** Gives the user an approved video; returns its id. */
    public String addVideo(String uid, String title) {
        synchronized (state) {
            State.Video v = new State.Video();
            v.id = String.valueOf(++state.seq);
            v.uid = uid;
            v.title = title;
            v.file = "sv" + v.id + ".mp4";
            v.time = state.now();
            state.videos.add(v);
            return v.id;
        }
    }

    /** Sets how many users a blacklist holds without VIP; returns the limit it had. */
    public long setBlackMax(long max) {
        synchronized (state) {
            long old = state.cfg("black_max");
            state.config.put("black_max", String.valueOf(max));
            return old;
        }
    }

    /** Moves the server's clock on, e.g. to let harem beans ripen or guardians expire. */
    public void advanceClock(long seconds) {
        synchronized (state) {
            state.clockOffset += seconds;
        }
    }

    /** Gives the user a prize waiting for its delivery address; returns its id. */
    public String givePrize(String uid, String name) {
        synchronized (state) {
            State.Prize p = new State.Prize();
            p.id = state.nextId("w");
            p.uid = uid;
            p.name = name;
            p.status = State.NOT_SHIPPED;
            p.time = state.now();
            state.prizes.add(p);
            return p.id;
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[AppServer] listening at " + s.baseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (state) {
                    data = state.files.get(path.substring(7));
                }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), data);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/page/") || path.startsWith("/share/")) {
                String html;
                synchronized (state) {
                    html = page(path);
                }
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Handler h = routes.get(path);
                if (h == null) {
                    send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> fields = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestURI().getRawQuery());
                String json;
                synchronized (state) {
                    json = Json.write(answer(h, new Call(state, fields)));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(Handler h, Call c) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        long min = state.cfg("min_version");
        if (min > 0 && !c.str("version").isEmpty() && c.num("version") < min) {
            out.put("status", -10);
            out.put("msg", "当前版本过低，请更新到最新版本");
            out.putAll(state.versionFields(true));
            return out;
        }
        State.User u = state.byToken(c.str("token"));
        int level = u == null ? 0 : state.level(u);
        try {
            Map<String, Object> data = h.handle(c);
            out.put("status", 1);
            out.put("msg", "success");
            out.put("data", data);
            if (u != null && state.level(u) > level) out.put("upgrade", Json.obj("grade", state.level(u)));
        } catch (Call.Fail f) {
            out.put("status", f.status);
            out.put("msg", f.getMessage());
            if (f.data != null) out.put("data", f.data);
        }
        return out;
    }

    private String page(String path) {
        if (path.startsWith("/share/sv/")) {
            for (State.Video v : state.videos) {
                if (!v.deleted && v.id.equals(path.substring(10))) {
                    return html(v.title, "<video controls src=\"" + state.base + "/files/" + v.file + "\"></video>");
                }
            }
            return null;
        }
        if (path.startsWith("/share/user/")) {
            State.User u = state.users.get(path.substring(12));
            return u == null ? null : html(u.nickname, "<img src=\"" + state.avatar(u) + "\"><p>" + u.signature + "</p>");
        }
        if (!path.startsWith("/page/")) return null;
        String[] p = state.row("page", 0, path.substring(6));
        return p == null ? null : html(p[1], "<p>" + p[2] + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String contentType(String path) {
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    /** A 32x32 PNG of one colour taken from the path, so each image link shows something. */
    static byte[] png(String name) {
        int rgb = name.hashCode() | 0x808080;
        int w = 32;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", buf, n);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
