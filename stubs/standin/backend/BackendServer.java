/* Stand-in for the maker's backend server (the HTTP API behind UserApiService and DeviceApiService, which
 * can't be reached): a small loopback server keeping users, verify codes, tokens, bound gateways, door events
 * (reported by the gateway stand-in with POST /door/event),
 * device images and a weather table in memory. Every answer is a BaseResult {status, message, data}:
 * 200 success, 400 failure with a message, 6000 access token expired or unknown. It also serves the
 * legal pages the app's WebView opens (user.html, private.html). */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
    static final int SUCCESS = 200;
    static final int FAIL = 400;
    static final int TOKEN_EXPIRED = 6000;
    static final int TYPE_REGISTER = 100;
    static final int TYPE_RESET = 103;
    /** Picture names the app searches for; each has an off image and an "_pre" (on) image, in that order. */
    static final String[] IMAGE_NAMES = {"panel_defaultlight", "panel_tablelamp", "panel_lightstrip", "panel_chandelier", "panel_spotlight"};
    /** city → {notice, temperature, type} */
    static final String[][] WEATHER = {
            {"深圳市", "天气闷热，注意防暑", "29", "多云"},
            {"北京市", "空气干燥，多喝水", "12", "晴"},
            {"上海市", "出门记得带伞", "18", "小雨"},
            {"广州市", "适宜外出", "27", "阴"}};
    /** page → {title, text} */
    static final String[][] PAGES = {
            {"user.html", "用户协议", "本协议是您与本应用之间关于注册、登录和使用智能家居服务的约定。"},
            {"private.html", "隐私政策", "我们只收集提供服务所必需的信息：手机号、网关与设备信息，不会向第三方提供。"}};

    static class Account {
        long id;
        String phone, password, phoneId;
        Map<String, Map<String, Object>> gateways = new LinkedHashMap<>();
    }

    static class Session {
        Account account;
        String access, refresh;
        boolean expired;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> doorEvents = new HashMap<>();
    private long nextAccountId = 1, nextEventId = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to phone for type (100 register, 103 reset), or null. */
    public synchronized String verifyCode(String phone, int type) {
        return codes.get(type + ":" + phone);
    }

    /** Marks the user's access tokens expired: the next call with one answers 6000. */
    public synchronized void expireAccessToken(String phone) {
        for (Session s : byAccess.values()) {
            if (s.account.phone.equals(phone)) s.expired = true;
        }
    }

    /** Adds a lock's event, as a gateway reports it; occurrenceTime "yyyy-MM-dd HH:mm:ss" (null: now). Returns its id. */
    public synchronized long addDoorEvent(String gatewayMac, String rfId, String eventType, String message,
                                          String userName, String userAction, String occurrenceTime) {
        Map<String, Object> e = new LinkedHashMap<>();
        long id = nextEventId++;
        e.put("id", id);
        e.put("eventType", eventType);
        e.put("message", message);
        e.put("userName", userName);
        e.put("userAction", userAction);
        e.put("occurrenceTime", occurrenceTime != null ? occurrenceTime : now());
        e.put("gatewayMac", gatewayMac);
        e.put("rfId", rfId);
        doorEvents.computeIfAbsent(gatewayMac + "|" + rfId, k -> new ArrayList<>()).add(e);
        return id;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            serveImage(ex, path.substring(5));
            return;
        }
        if (path.endsWith(".html")) {
            servePage(ex, path.substring(1));
            return;
        }
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if ("POST".equals(ex.getRequestMethod())) {
            JsonElement el = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            if (el.isJsonObject()) body = el.getAsJsonObject();
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : "";
        Object[] result;
        synchronized (this) {
            result = answer(ex.getRequestMethod() + " " + path, query, body, token);
        }
        int httpStatus = result == null ? 404 : 200;
        if (result == null) result = fail(404, "no such api: " + path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", result[0]);
        envelope.put("message", result[1]);
        envelope.put("data", result[2]);
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {status, message, data} for one call, or null for an unknown path. */
    private Object[] answer(String call, Map<String, String> q, JsonObject b, String token) {
        switch (call) {
            case "GET /res/webImages":
                return ok(webImages());
            case "POST /user/verifyCode":
                return sendCode(str(b, "phone"), b.has("type") ? b.get("type").getAsInt() : 0);
            case "POST /user/register":
                return register(str(b, "phone"), str(b, "verifyCode"), str(b, "password"), str(b, "phoneId"));
            case "POST /user/forgetPwd":
                return resetPassword(str(b, "phone"), str(b, "verifyCode"), str(b, "newPwd"));
            case "POST /user/login":
                return login(b);
            case "POST /user/refreshToken":
                return refresh(b);
            case "POST /user/logout":
                return logout(q.get("token"));
            case "GET /weather":
                return weather(q.get("cityName"));
            case "POST /door/event":
                return ok(addDoorEvent(str(b, "gatewayMac"), str(b, "rfId"), str(b, "eventType"), str(b, "message"),
                        str(b, "userName"), str(b, "userAction"), str(b, "occurrenceTime")));
            default:
                break;
        }
        if (!call.equals("GET /user/info") && !call.equals("GET /door/events") && !call.startsWith("POST /device/gateway/")
                && !call.equals("GET /device/gateway/list")) {
            return null;
        }
        Session s = byAccess.get(token);
        if (s == null || s.expired) return fail(TOKEN_EXPIRED, "token已过期，请重新登录");
        Account a = s.account;
        switch (call) {
            case "GET /user/info":
                return ok(userInfo(a, token));
            case "GET /door/events":
                return doorEvents(q.get("gatewayMac"), q.get("rfId"), intOf(q.get("current")), intOf(q.get("size")),
                        Long.parseLong(q.containsKey("max_id") ? q.get("max_id") : "0"));
            case "POST /device/gateway/add":
                return addGateway(a, b);
            case "POST /device/gateway/delete":
                return a.gateways.remove(str(b, "gatewayMac")) != null ? ok("删除成功") : fail(FAIL, "网关未绑定");
            case "GET /device/gateway/list":
                return ok(new ArrayList<>(a.gateways.values()));
            default:
                return null;
        }
    }

    private Object[] sendCode(String phone, int type) {
        if (type != TYPE_REGISTER && type != TYPE_RESET) return fail(FAIL, "验证码类型错误");
        if (phone == null || !phone.matches("\\d{11}")) return fail(FAIL, "手机号不合法");
        if (type == TYPE_REGISTER && accounts.containsKey(phone)) return fail(FAIL, "该手机号已注册");
        if (type == TYPE_RESET && !accounts.containsKey(phone)) return fail(FAIL, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        System.out.println("backend stand-in: verify code for " + phone + " (type " + type + "): " + code);
        return ok("验证码已发送");
    }

    /** Checks and uses up the code; null when it matches, else the failure. */
    private Object[] useCode(String phone, int type, String code) {
        String kept = codes.get(type + ":" + phone);
        if (code == null || code.isEmpty()) return fail(FAIL, "请输入验证码");
        if (!code.equals(kept)) return fail(FAIL, "验证码错误");
        codes.remove(type + ":" + phone);
        return null;
    }

    private Object[] register(String phone, String code, String password, String phoneId) {
        if (phone == null || !phone.matches("\\d{11}")) return fail(FAIL, "手机号不合法");
        if (accounts.containsKey(phone)) return fail(FAIL, "该手机号已注册");
        Object[] bad = useCode(phone, TYPE_REGISTER, code);
        if (bad != null) return bad;
        if (password == null || password.isEmpty()) return fail(FAIL, "密码不能为空");
        Account a = new Account();
        a.id = nextAccountId++;
        a.phone = phone;
        a.password = password;
        a.phoneId = phoneId;
        accounts.put(phone, a);
        return ok("注册成功");
    }

    private Object[] resetPassword(String phone, String code, String newPwd) {
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null) return fail(FAIL, "该手机号未注册");
        Object[] bad = useCode(phone, TYPE_RESET, code);
        if (bad != null) return bad;
        if (newPwd == null || newPwd.isEmpty()) return fail(FAIL, "密码不能为空");
        a.password = newPwd;
        return ok("密码修改成功");
    }

    private Object[] login(JsonObject b) {
        if (!"password".equals(str(b, "grant_type"))) return fail(FAIL, "不支持的授权类型");
        Account a = accounts.get(str(b, "username"));
        if (a == null) return fail(FAIL, "该手机号未注册");
        if (!a.password.equals(str(b, "password"))) return fail(FAIL, "密码错误");
        a.phoneId = str(b, "phoneId");
        return ok(issue(a));
    }

    private Object[] refresh(JsonObject b) {
        Session old = byRefresh.get(str(b, "refresh_token"));
        if (!"refresh_token".equals(str(b, "grant_type")) || old == null) return fail(FAIL, "refresh_token无效");
        byRefresh.remove(old.refresh);
        byAccess.remove(old.access);
        return ok(issue(old.account));
    }

    private Map<String, Object> issue(Account a) {
        Session s = new Session();
        s.account = a;
        s.access = UUID.randomUUID().toString();
        s.refresh = UUID.randomUUID().toString();
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", s.access);
        t.put("refresh_token", s.refresh);
        return t;
    }

    private Object[] logout(String token) {
        Session s = token == null ? null : byAccess.remove(token);
        if (s == null) return fail(FAIL, "token无效");
        byRefresh.remove(s.refresh);
        return ok("注销成功");
    }

    private Map<String, Object> userInfo(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("token", token);
        u.put("username", a.phone);
        u.put("photo", "");
        u.put("name", "用户" + a.phone.substring(a.phone.length() - 4));
        u.put("phone", a.phone);
        u.put("birth", "");
        u.put("sex", 0);
        return u;
    }

    private Object[] addGateway(Account a, JsonObject b) {
        String mac = str(b, "gatewayMac");
        if (mac == null || mac.isEmpty()) return fail(FAIL, "网关Mac不能为空");
        Map<String, Object> g = a.gateways.get(mac);
        if (g == null) {
            g = new LinkedHashMap<>();
            g.put("createTime", now());
            a.gateways.put(mac, g);
        }
        g.put("nickName", str(b, "nickName"));
        g.put("pwd", str(b, "pwd"));
        g.put("gatewayMac", mac);
        g.put("userLvl", str(b, "userLvl"));
        return ok("添加成功");
    }

    /** Newest first by id: records below maxId when it is set, else page current (from 1) of size. */
    private Object[] doorEvents(String gatewayMac, String rfId, int current, int size, long maxId) {
        List<Map<String, Object>> all = doorEvents.get(gatewayMac + "|" + rfId);
        List<Map<String, Object>> records = new ArrayList<>();
        int skip = maxId > 0 ? 0 : (Math.max(current, 1) - 1) * size;
        for (int i = all == null ? -1 : all.size() - 1; i >= 0 && records.size() < size; i--) {
            Map<String, Object> e = all.get(i);
            if (maxId > 0 && (Long) e.get("id") >= maxId) continue;
            if (skip > 0) {
                skip--;
                continue;
            }
            records.add(e);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current", Math.max(current, 1));
        page.put("records", records);
        return ok(page);
    }

    private Object[] weather(String city) {
        for (String[] w : WEATHER) {
            if (w[0].equals(city)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("city", w[0]);
                m.put("notice", w[1]);
                m.put("temperature", w[2]);
                m.put("type", w[3]);
                return ok(m);
            }
        }
        return fail(FAIL, "暂无该城市的天气: " + city);
    }

    private List<Map<String, Object>> webImages() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String n : IMAGE_NAMES) {
            for (String name : new String[]{n, n + "_pre"}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", name);
                m.put("url", "http://127.0.0.1:" + port() + "/img/" + name + ".png");
                list.add(m);
            }
        }
        return list;
    }

    /** A plain 64x64 PNG: grey for an off picture, yellow for an "_pre" (on) one. */
    private void serveImage(HttpExchange ex, String file) throws IOException {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : "";
        boolean known = false;
        for (String n : IMAGE_NAMES) known |= name.equals(n) || name.equals(n + "_pre");
        if (!known) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.endsWith("_pre") ? new Color(0xFFD54F) : new Color(0x9E9E9E)).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private void servePage(HttpExchange ex, String file) throws IOException {
        for (String[] page : PAGES) {
            if (page[0].equals(file)) {
                byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                        + page[1] + "</h1><p>" + page[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
                ex.sendResponseHeaders(200, html.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(html);
                }
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    private static Object[] ok(Object data) {
        return new Object[]{SUCCESS, "success", data};
    }

    private static Object[] fail(int status, String message) {
        return new Object[]{status, message, null};
    }

    /** A body value as text (numbers as written, e.g. userLvl 1 → "1"), or null. */
    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
