// Stand-in for the app's backend server (host api.example, port 80), which cannot be had here.
// A small HTTP server on the JDK's com.sun.net.httpserver with Gson, bound to port 80 of the address that
// api.example resolves to (127.0.0.1 through the hosts file the tests are given). It keeps
// users, SMS codes, articles, banners, rings, comments, replies and likes in memory, seeded from
// stubs/server/backend/seed.json, and serves the placeholder files under stubs/server/backend/files.
// Envelopes: /api/v1/* answer {code, msg, data}; everything else answers {errno, errmsg, data}.
// The SMS service is part of it: a verification code is kept per phone and printed to System.out.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend implements HttpHandler {
    static final String DIR = "stubs/server/backend/";
    private static Backend instance;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // uid -> user
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> rings = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();                     // "objectType:objectId:userId"
    private final Map<String, String> codes = new HashMap<>();             // phone -> SMS code
    private long nextId;    // one sequence for users, comments and replies

    /** Starts the server once (later calls return the running one). */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
            instance.server.start();
            System.out.println("[backend] listening on " + instance.server.getAddress());
        }
        return instance;
    }

    /** Reloads the seed into the running server, starting it if needed. */
    public static synchronized Backend reset() throws IOException {
        start().load();
        return instance;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /** The SMS code last sent to this phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    private Backend() throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    private synchronized void load() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(
                Files.readAllBytes(new File(DIR + "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        articles.clear();
        banners.clear();
        rings.clear();
        comments.clear();
        replies.clear();
        likes.clear();
        codes.clear();
        nextId = 100;
        for (JsonObject u : list(seed, "users")) {
            users.put(str(u, "uid"), u);
            nextId = Math.max(nextId, num(str(u, "uid"), 0));
        }
        articles.addAll(list(seed, "articles"));
        banners.addAll(list(seed, "banners"));
        rings.addAll(list(seed, "rings"));
        comments.addAll(list(seed, "comments"));
        replies.addAll(list(seed, "replies"));
        for (JsonObject o : comments) nextId = Math.max(nextId, o.get("id").getAsLong());
        for (JsonObject o : replies) nextId = Math.max(nextId, o.get("id").getAsLong());
        for (JsonObject l : list(seed, "likes")) {
            likes.add(str(l, "objectType") + ":" + str(l, "objectId") + ":" + str(l, "userId"));
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/resources/")) {
                serveFile(ex, path.substring("/resources/".length()));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = null;
            if (type != null && type.contains("json") && !body.isEmpty()) {
                json = JsonParser.parseString(body).getAsJsonObject();
            } else {
                parseForm(body, p);
            }
            JsonElement answer = route(ex.getRequestMethod() + " " + path, p, json);
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + p
                    + (json == null ? "" : " " + json) + " -> " + (answer == null ? "404" : gson.toJson(answer)));
            if (answer == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonElement route(String call, Map<String, String> p, JsonObject body) {
        switch (call) {
            // A. plain OkHttp, {code, msg, data}
            case "POST /api/v1/getBanner":
                return api(200, "success", copy(banners));
            case "POST /api/v1/getArticle": {
                JsonArray list = new JsonArray();
                for (JsonObject a : page(articles, num(p.get("pi"), 1), num(p.get("ps"), -1))) {
                    JsonObject o = a.deepCopy();
                    o.remove("content");
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("data", list);
                data.addProperty("total", articles.size());
                return api(200, "success", data);
            }
            case "POST /api/v1/articleDetail": {
                JsonObject a = find(articles, "aid", p.get("aid"));
                return a == null ? api(404, "文章不存在", null) : api(200, "success", a.deepCopy());
            }

            // B. form posts (ApiUrls), {errno, errmsg, data}
            case "POST /user/login": {
                JsonObject u = byName(p.get("username"));
                if (u == null || !str(u, "password").equals(p.get("password"))) return bean(-1, "账号或密码错误", null);
                return bean(0, "登录成功", view(u));
            }
            case "POST /user/checkPhone": {
                String phone = p.containsKey("phoneNum") ? p.get("phoneNum") : p.get("phoneNumber");
                JsonObject u = byPhone(phone);
                if (u == null) return bean(0, "该手机号未注册", null);
                JsonObject data = new JsonObject();
                data.addProperty("uid", str(u, "uid"));
                return bean(-1, "该手机号已注册", data);
            }
            case "POST /sms/sendVcode": {
                String phone = p.get("phoneNumber");
                if (phone == null || phone.isEmpty()) return bean(-1, "手机号不能为空", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[backend] SMS " + p.get("templateCode") + " to " + phone + ": code " + code);
                return bean(0, "验证码已发送", null);
            }
            case "POST /sms/checkVcode":
                return checkCode(p.get("phoneNumber"), p.get("code")) ? bean(0, "验证成功", null) : bean(-1, "验证码错误", null);
            case "POST /user/updatePassword": {
                JsonObject u = users.get(p.get("uid"));
                if (u == null || p.get("password") == null) return bean(-1, "用户不存在", null);
                u.addProperty("password", p.get("password"));
                return bean(0, "修改成功", view(u));
            }
            case "POST /user/register":
                return register(p);

            // C. Retrofit DrinkService, {errno, errmsg, data}
            case "POST /likes":
            case "DELETE /likes":
            case "GET /likes": {
                String key = p.get("objectType") + ":" + p.get("objectId") + ":" + p.get("userId");
                if (call.startsWith("GET")) return bean(0, "success", likes.contains(key));
                if (!users.containsKey(p.get("userId"))) return bean(-1, "用户不存在", null);
                if (call.startsWith("POST")) likes.add(key); else likes.remove(key);
                return bean(0, "success", null);
            }
            case "GET /healthdoc/likeNum":
                return bean(0, "success", likeNum(0, p.get("id")));
            case "GET /healthdoc/commentNum": {
                int n = 0;
                for (JsonObject c : comments) {
                    if (str(c, "objectType").equals("0") && str(c, "objectId").equals(p.get("id"))) n++;
                }
                return bean(0, "success", n);
            }
            case "GET /comment/likeNum":
                return bean(0, "success", likeNum(1, p.get("id")));
            case "GET /comment/replyNum":
                return bean(0, "success", repliesOf(p.get("id")).size());
            case "GET /reply/likeNum":
                return bean(0, "success", likeNum(2, p.get("id")));
            case "POST /comment":
                return saveComment(body);
            case "GET /comment": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (str(c, "objectType").equals(p.get("objectType")) && str(c, "objectId").equals(p.get("objectId"))) found.add(c);
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : page(found, num(p.get("pageIndex"), 0), num(p.get("pageSize"), -1))) {
                    list.add(commentVo(c, p.get("userId")));
                }
                return bean(0, "success", list);
            }
            case "DELETE /comment": {
                JsonObject c = find(comments, "id", p.get("id"));
                if (c == null) return bean(-1, "评论不存在", null);
                if (!str(c, "userId").equals(p.get("userId"))) return bean(-1, "只能删除自己的评论哦！", null);
                comments.remove(c);
                dropLikes(1, str(c, "id"));
                for (JsonObject r : repliesOf(str(c, "id"))) {
                    replies.remove(r);
                    dropLikes(2, str(r, "id"));
                }
                return bean(0, "删除成功", null);
            }
            case "POST /reply":
                return saveReply(body);
            case "GET /reply": {
                JsonArray list = new JsonArray();
                for (JsonObject r : page(repliesOf(p.get("commentId")), num(p.get("pageIndex"), 0), num(p.get("pageSize"), -1))) {
                    list.add(replyVo(r, p.get("userId")));
                }
                return bean(0, "success", list);
            }
            case "DELETE /reply": {
                JsonObject r = find(replies, "id", p.get("id"));
                if (r == null) return bean(-1, "回复不存在", null);
                if (!str(r, "fromUserId").equals(p.get("userId"))) return bean(-1, "只能删除自己的回复哦！", null);
                replies.remove(r);
                dropLikes(2, str(r, "id"));
                return bean(0, "删除成功", null);
            }
            case "GET /ring/findAll": {
                long pi = num(p.get("pi"), 1);
                long ps = num(p.get("ps"), -1);
                JsonObject data = new JsonObject();
                data.add("records", copy(page(rings, pi, ps)));
                data.addProperty("total", rings.size());
                data.addProperty("size", ps);
                data.addProperty("current", pi);
                data.addProperty("pages", ps > 0 ? (rings.size() + ps - 1) / ps : 1);
                return bean(0, "success", data);
            }
            case "POST /user/updateUserclientbody": {
                JsonObject u = body == null ? null : users.get(str(body, "uid"));
                if (u == null) return bean(-1, "用户不存在", null);
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getValue().isJsonNull() && !e.getKey().equals("uid") && !e.getKey().equals("password")) {
                        u.add(e.getKey(), e.getValue());
                    }
                }
                return bean(0, "修改成功", view(u));
            }
            default:
                return null;
        }
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.get("phoneNumber");
        if (phone == null || phone.isEmpty() || p.get("password") == null) return bean(-1, "手机号和密码不能为空", null);
        if (byPhone(phone) != null) return bean(-1, "该手机号已注册", null);
        if (p.get("code") != null && !checkCode(phone, p.get("code"))) return bean(-1, "验证码错误", null);
        codes.remove(phone);
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(++nextId));
        u.addProperty("username", phone);
        u.addProperty("phoneNumber", phone);
        u.addProperty("password", p.get("password"));
        u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("headimgurl", "/resources/img/placeholder.png");
        u.addProperty("geqian", "");
        u.addProperty("money", 0);
        u.addProperty("height", 175);
        u.addProperty("weight", 55.0);
        u.addProperty("birthday", "2000-1-1");
        users.put(str(u, "uid"), u);
        return bean(0, "注册成功", view(u));
    }

    private JsonElement saveComment(JsonObject body) {
        if (body == null || !users.containsKey(str(body, "userId"))) return bean(-1, "请先登录", null);
        if (str(body, "content").trim().isEmpty()) return bean(-1, "评论不能为空", null);
        JsonObject c = new JsonObject();
        c.addProperty("id", ++nextId);
        c.add("objectType", body.get("objectType"));
        c.add("objectId", body.get("objectId"));
        c.addProperty("userId", str(body, "userId"));
        c.addProperty("content", str(body, "content"));
        c.addProperty("createTime", now());
        comments.add(c);
        return bean(0, "评论成功", c.deepCopy());
    }

    private JsonElement saveReply(JsonObject body) {
        if (body == null || !users.containsKey(str(body, "fromUserId"))) return bean(-1, "请先登录", null);
        if (find(comments, "id", str(body, "commentId")) == null) return bean(-1, "评论不存在", null);
        if (str(body, "content").trim().isEmpty()) return bean(-1, "回复不能为空", null);
        JsonObject r = new JsonObject();
        r.addProperty("id", ++nextId);
        r.addProperty("commentId", num(str(body, "commentId"), 0));
        r.addProperty("type", num(str(body, "type"), 0));
        if (body.has("toReplyId")) r.add("toReplyId", body.get("toReplyId"));
        r.addProperty("fromUserId", str(body, "fromUserId"));
        r.addProperty("content", str(body, "content"));
        r.addProperty("createTime", now());
        replies.add(r);
        return bean(0, "回复成功", r.deepCopy());
    }

    private JsonObject commentVo(JsonObject c, String uid) {
        JsonObject v = c.deepCopy();
        JsonObject u = users.get(str(c, "userId"));
        v.addProperty("username", u == null ? "已注销" : str(u, "nickname"));
        v.addProperty("userAvatar", u == null ? "" : str(u, "headimgurl"));
        v.addProperty("likeNum", likeNum(1, str(c, "id")));
        v.addProperty("replyNum", repliesOf(str(c, "id")).size());
        v.addProperty("liked", likes.contains("1:" + str(c, "id") + ":" + uid));
        return v;
    }

    private JsonObject replyVo(JsonObject r, String uid) {
        JsonObject v = r.deepCopy();
        JsonObject from = users.get(str(r, "fromUserId"));
        v.addProperty("fromUsername", from == null ? "已注销" : str(from, "nickname"));
        v.addProperty("fromUserAvatar", from == null ? "" : str(from, "headimgurl"));
        if (str(r, "type").equals("1")) {
            JsonObject to = find(replies, "id", str(r, "toReplyId"));
            JsonObject toUser = to == null ? null : users.get(str(to, "fromUserId"));
            v.addProperty("toUserId", to == null ? "" : str(to, "fromUserId"));
            v.addProperty("toUsername", toUser == null ? "" : str(toUser, "nickname"));
            v.addProperty("toReplyContent", to == null ? "该回复已删除" : str(to, "content"));
        }
        v.addProperty("likeNum", likeNum(2, str(r, "id")));
        v.addProperty("liked", likes.contains("2:" + str(r, "id") + ":" + uid));
        return v;
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private JsonObject byName(String name) {
        for (JsonObject u : users.values()) {
            if (str(u, "username").equals(name) || str(u, "phoneNumber").equals(name)) return u;
        }
        return null;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (str(u, "phoneNumber").equals(phone)) return u;
        }
        return null;
    }

    /** The user as the app sees it: everything but the password hash. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        return v;
    }

    private int likeNum(int type, String id) {
        int n = 0;
        for (String key : likes) {
            if (key.startsWith(type + ":" + id + ":")) n++;
        }
        return n;
    }

    private void dropLikes(int type, String id) {
        for (Iterator<String> it = likes.iterator(); it.hasNext(); ) {
            if (it.next().startsWith(type + ":" + id + ":")) it.remove();
        }
    }

    private List<JsonObject> repliesOf(String commentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : replies) {
            if (str(r, "commentId").equals(commentId)) found.add(r);
        }
        return found;
    }

    /** Page index 0 or 1 is the first page; a page size of 0 or less (or none) means everything. */
    private static List<JsonObject> page(List<JsonObject> all, long index, long size) {
        if (size <= 0) return all;
        int from = (int) Math.min(all.size(), Math.max(0, index - 1) * size);
        return all.subList(from, (int) Math.min(all.size(), from + size));
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    private static JsonArray copy(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** A member as text ("" when absent or null); whole numbers without a fraction. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == Math.rint(e.getAsDouble())) {
            return String.valueOf(e.getAsLong());
        }
        return e.getAsString();
    }

    private static long num(String s, long def) {
        try {
            return s == null ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JsonObject api(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonObject bean(int errno, String errmsg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(DIR + "files/" + name);
        String kind = name.startsWith("img/") ? "image/png" : name.startsWith("ring/") ? "audio/wav" : null;
        if (kind == null || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, kind, Files.readAllBytes(f.toPath()));
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
