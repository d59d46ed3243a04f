// Stand-in for the XG distribution server and the game API server: one HTTP server on
// 127.0.0.1:18080 that computes its answers from each request (tokens it issued are checked,
// a missing field is refused). Tests start it in-process; the README's start command starts it
// for a run.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs on a four-thread pool: handle merges query and body parameters (a body starting with "{"
 * read as JSON, else as a form), then routes /issuesy/sdk/<name> to xg, which replies with code,
 * msg and data, and /api to api by action, which replies with status. user_login maps a new token
 * to "xg" plus channel_uid, and user.login_by_union swaps it for a game token that game.info and
 * order.create check. pay_create stores an unpaid ff_order that wap_pay_confirm marks paid.
 * Handler threads share the static state; reset clears it and releases a held game.background
 * request.
 */
public class StubServer {
    private static final String HOST = "127.0.0.1";
    private static final int PORT = 18080;
    private static final String BASE = "http://" + HOST + ":" + PORT;
    private static final String XG = "/issuesy/sdk/";

    private static HttpServer server;
    private static ExecutorService executor;

    private static final Set<String> refused = ConcurrentHashMap.newKeySet();
    private static volatile boolean wapPay;
    private static volatile String backgroundType = "1";
    private static volatile CountDownLatch backgroundHold = new CountDownLatch(0);
    private static final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private static final Map<String, String> sdkTokens = new ConcurrentHashMap<>();   // token -> user id
    private static final Map<String, String> gameTokens = new ConcurrentHashMap<>();  // token -> uid
    private static final Map<String, Boolean> orders = new ConcurrentHashMap<>();     // ff_order -> paid
    private static final AtomicLong counter = new AtomicLong();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            s.createContext("/", StubServer::handle);
            executor = Executors.newFixedThreadPool(4);
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on " + BASE, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static synchronized void reset() {
        refused.clear();
        wapPay = false;
        backgroundType = "1";
        backgroundHold.countDown();
        counts.clear();
        lastParams.clear();
        sdkTokens.clear();
        gameTokens.clear();
        orders.clear();
    }

    public static void refuse(String name) {
        refused.add(name);
    }

    public static void setWapPay(boolean wap) {
        wapPay = wap;
    }

    public static void setBackgroundType(String type) {
        backgroundType = type;
    }

    /** While held, game.background answers only once it is let go. */
    public static void holdBackground(boolean hold) {
        if (hold) {
            backgroundHold = new CountDownLatch(1);
        } else {
            backgroundHold.countDown();
        }
    }

    public static int count(String name) {
        AtomicInteger c = counts.get(name);
        return c == null ? 0 : c.get();
    }

    public static Map<String, String> lastParams(String name) {
        Map<String, String> p = lastParams.get(name);
        return p == null ? Collections.<String, String>emptyMap() : new HashMap<>(p);
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub server on " + BASE);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                parseJson(body, p);
            } else {
                parseForm(body, p);
            }
            if (path.startsWith(XG)) {
                xg(ex, path.substring(XG.length()), p);
            } else if (path.equals("/api")) {
                String action = p.containsKey("action") ? p.get("action") : "";
                record(action, p);
                send(ex, 200, "application/json", api(action, p).toString());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void xg(HttpExchange ex, String name, Map<String, String> p) throws Exception {
        String order = p.get("ff_order");
        if (name.equals("wap_pay")) {
            record(name, p);
            if (order == null || !orders.containsKey(order)) {
                send(ex, 404, "text/plain", "unknown order");
                return;
            }
            send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>order "
                    + order + "</p><p><a href=\"weixin://wap/pay?ff_order=" + order + "\">weixin</a></p><p>"
                    + "<a href=\"alipays://platformapi/startapp?ff_order=" + order + "\">alipay</a></p></body></html>");
            return;
        }
        JSONObject data = new JSONObject();
        String msg = "ok";
        String missing;
        switch (name) {
            case "channel_pack_status":
                missing = missing(p, "game_channel_id");
                data.put("login", "1");
                data.put("pay", "1");
                break;
            case "get_protocol":
                missing = missing(p, "game_channel_id");
                String id = p.get("game_channel_id");
                data.put("privacy_content", "隐私保护指引（渠道 " + id + "）：我们仅为登录与支付收集设备标识与账号信息。"
                        + "Privacy notice for channel " + id + ".");
                break;
            case "user_login":
                missing = missing(p, "channel_uid", "authtoken");
                if (missing == null && !refused.contains(name)) {
                    String userId = "xg" + p.get("channel_uid");
                    String token = newToken();
                    sdkTokens.put(token, userId);
                    data.put("user_id", userId);
                    data.put("token", token);
                    data.put("user_birthday", "");
                    data.put("user_certification", 0);
                }
                break;
            case "pay_create":
                missing = missing(p, "channel_uid", "pay_amount", "props_name", "sign_data");
                if (missing == null && !refused.contains(name)) {
                    String ff = "FF" + System.currentTimeMillis() + counter.incrementAndGet();
                    orders.put(ff, Boolean.FALSE);
                    boolean wap = wapPay;
                    String extend = p.containsKey("extend") ? p.get("extend") : p.get("login_extend");
                    JSONObject channel = new JSONObject();
                    channel.put("vivoSignature", md5(p.get("sign_data")));
                    data.put("ff_order", ff);
                    data.put("login_extend", extend == null ? "" : extend);
                    data.put("type", wap ? 1 : 0);
                    data.put("callbalc_url", wap ? BASE + XG + "wap_pay?ff_order=" + ff : BASE + XG + "channel_notify");
                    data.put("channel_data", channel);
                }
                break;
            case "user_role_record":
                missing = missing(p, "role_id", "server_id");
                break;
            case "wap_pay_confirm":
                missing = order == null || !orders.containsKey(order) ? "unknown ff_order" : null;
                if (missing == null && !refused.contains(name)) {
                    orders.put(order, Boolean.TRUE);
                    record(name, p);
                    send(ex, 200, "application/json", new JSONObject().put("code", "200").put("msg", "ok").toString());
                    return;
                }
                break;
            case "wap_pay_result":
                missing = order == null || !orders.containsKey(order) ? "unknown ff_order" : null;
                if (missing == null) {
                    boolean paid = orders.get(order);
                    msg = paid ? "支付成功" : "未支付";
                    data.put("pay_status", paid ? 1 : 0);
                }
                break;
            default:
                send(ex, 404, "text/plain", "not found");
                return;
        }
        record(name, p);
        JSONObject out = new JSONObject();
        if (refused.contains(name) || missing != null) {
            out.put("code", "400");
            out.put("msg", refused.contains(name) ? "refused" : missing);
        } else {
            out.put("code", "200");
            out.put("msg", msg);
            out.put("data", data);
        }
        send(ex, 200, "application/json", out.toString());
    }

    private static JSONObject api(String action, Map<String, String> p) throws JSONException, InterruptedException {
        if (action.equals("order.create")) {
            String missing = missing(p, "token", "coins", "game_id", "serverid", "roleid", "item_name");
            if (refused.contains(action) || missing != null || !gameTokens.containsKey(p.get("token"))) {
                return new JSONObject().put("order_id", "0").put("notify_url", "")
                        .put("message", missing != null ? missing : "refused");
            }
            String notify = p.get("notify_url");
            return new JSONObject().put("order_id", "GO" + System.currentTimeMillis() + counter.incrementAndGet())
                    .put("notify_url", notify == null || notify.isEmpty() ? BASE + "/api/notify" : notify);
        }
        if (refused.contains(action)) {
            return fail("refused");
        }
        JSONObject out = new JSONObject();
        switch (action) {
            case "user.login_by_union": {
                String missing = missing(p, "params", "game_id");
                if (missing != null) {
                    return fail(missing);
                }
                JSONObject params;
                try {
                    params = new JSONObject(p.get("params"));
                } catch (JSONException e) {
                    return fail("params is not JSON");
                }
                String token = params.optString("token", "");
                String userId = params.optString("user_id", "");
                if (token.isEmpty() || userId.isEmpty() || params.optString("gameid", "").isEmpty()) {
                    return fail("missing token, user_id or gameid in params");
                }
                if (!userId.equals(sdkTokens.get(token))) {
                    return fail("invalid token");
                }
                String gameToken = newToken();
                gameTokens.put(gameToken, userId);
                return out.put("status", "true").put("token", gameToken).put("uid", userId);
            }
            case "game.info": {
                String missing = missing(p, "token", "id");
                if (missing != null) {
                    return fail(missing);
                }
                String uid = gameTokens.get(p.get("token"));
                if (uid == null) {
                    return fail("invalid token");
                }
                return out.put("status", "true").put("down_url",
                        BASE + "/game/index.html?accessToken=" + p.get("token") + "&uid=" + uid);
            }
            case "game.background": {
                String missing = missing(p, "game_id");
                if (missing != null) {
                    return fail(missing);
                }
                backgroundHold.await();
                return out.put("status", "true").put("type", backgroundType);
            }
            default:
                return fail("unknown action");
        }
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "false").put("message", message);
    }

    /** Returns "missing <field>" for the first absent or empty field, or null if all are there. */
    private static String missing(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v == null || v.isEmpty()) {
                return "missing " + n;
            }
        }
        return null;
    }

    private static void record(String name, Map<String, String> p) {
        counts.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
        lastParams.put(name, Collections.unmodifiableMap(new LinkedHashMap<>(p)));
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseJson(String s, Map<String, String> out) throws JSONException {
        JSONObject o = new JSONObject(s);
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = o.opt(k);
            if (v != null && v != JSONObject.NULL) {
                out.put(k, String.valueOf(v));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
