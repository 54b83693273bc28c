/*
 * register() binds paths to handlers on StubServer; a handler reads its params from the Request
 * and returns a JSON reply, an icon's bytes, or a 403 through denied(). Handlers are synchronized
 * on the class, so one request at a time changes the static maps. signed() rebuilds the SHA-1 hex
 * of path, timestamp, appID and that appID's secret and compares it with the token param. For
 * phones, sms stores a code that useCode consumes, and a verified sms opens the ten-minute window
 * that find and password need and that password closes. token() maps a fresh UUID to a user id for
 * userInfo.
 */
package cn.lornelor.broadcast.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in routes (see StubServer) for the account and search:
 * - the user API at CONSTANT.host_version: SMS code sent (printed, and kept for sentCode) then
 *   verified, register with a code, the account of a verified phone, password change for a verified
 *   phone, profile read and change (uploaded avatars served back), phone login, third-party login;
 * - the https login at api.example: a token for a stored user's password, user info for a token;
 * - at CONSTANT.hudong: follows (type 1), fans (type 2), favourite albums (type 3), the unread count
 *   of messages (operation 0) and the messages (operation 1, which marks them read);
 * - search at CONSTANT.main_url over the on-demand store (stubs/data/vod);
 * - feedback (the feedback service's form, FeedbackActivity): each one with text kept in memory.
 * Data: stubs/data/account (users with SHA-256 hex passwords, follows, favorites, messages); changes
 * stay in memory. Requests signed with auth() are checked. The https key is stubs/keystore.jks
 * (self-signed RSA key for CN and SAN api.example, password changeit, made by keytool -genkeypair);
 * stubs/truststore.jks holds its certificate (keytool -exportcert, -importcert), for the clients.
 */
public final class AccountRoutes {
    /** Rows per page of follows, fans, favourites and messages. */
    static final int PAGE = 10;
    /** Rows of each kind in a search without a type, and per page of one kind. */
    static final int PREVIEW = 3;
    static final int SEARCH_PAGE = 10;
    private static final long VERIFIED_MS = 10 * 60 * 1000;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> verified = new HashMap<>();
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, byte[]> icons = new HashMap<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();

    private AccountRoutes() {
    }

    static void register() {
        StubServer.route("/api/user/sms", AccountRoutes::sms);
        StubServer.route("/api/user/register", AccountRoutes::signUp);
        StubServer.route("/api/user/find", AccountRoutes::find);
        StubServer.route("/api/user/password", AccountRoutes::password);
        StubServer.route("/api/user/info", AccountRoutes::info);
        StubServer.route("/api/user/icon/*", AccountRoutes::icon);
        StubServer.route("/api/user/login", AccountRoutes::login);
        StubServer.route("/api/user/thirdLoginCallback", AccountRoutes::thirdLogin);
        StubServer.route("/uua/oauth/token", AccountRoutes::token);
        StubServer.route("/userc/user/getUserInfoByToken", AccountRoutes::userInfo);
        StubServer.route("/api/follow/list", AccountRoutes::follows);
        StubServer.route("/api/interaction/replay", AccountRoutes::messages);
        StubServer.route("/api/search", AccountRoutes::search);
        StubServer.route("/api/feedback/add", AccountRoutes::feedback);
    }

    /** The code last sent by SMS to MOBILE and not used yet, as that phone would show it. */
    public static synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback taken so far (uid and content each), oldest first. */
    public static synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The feedback form (feedback host): uid and content; a feedback without text is not taken. */
    private static synchronized Object feedback(StubServer.Request r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return back(0, "请填写反馈内容");
        JsonObject item = new JsonObject();
        item.addProperty("uid", r.param("uid", "0"));
        item.addProperty("content", content);
        feedbacks.add(item);
        return back(1, "感谢您的反馈");
    }

    /** mobile: sends a code; mobile and code: verifies it (the phone counts as verified for 10 minutes). */
    private static synchronized Object sms(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        String mobile = r.param("mobile", "");
        if (!mobile.matches("\\d{11}")) return back(0, "手机号错误");
        if (r.param("code") == null) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("stub SMS to " + mobile + ": " + code);
            return back(1, "发送成功");
        }
        if (!useCode(mobile, r.param("code"))) return back(0, "验证码错误");
        verified.put(mobile, System.currentTimeMillis() + VERIFIED_MS);
        return back(1, "验证成功");
    }

    /** mobile, code, password. */
    private static synchronized Object signUp(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        String mobile = r.param("mobile", "");
        if (!mobile.matches("\\d{11}")) return back(0, "手机号错误");
        if (r.param("password", "").isEmpty()) return back(0, "密码不能为空");
        if (user("mobile", mobile) != null) return back(0, "该手机号已注册");
        if (!useCode(mobile, r.param("code", ""))) return back(0, "验证码错误");
        JsonObject user = newUser("听众" + mobile.substring(7), "");
        user.addProperty("mobile", mobile);
        user.addProperty("password", sha256(r.param("password")));
        return back(1, "注册成功");
    }

    /** mobile (verified): the account, as PersonBean. */
    private static synchronized Object find(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        String mobile = r.param("mobile", "");
        if (!isVerified(mobile)) return person(0, "请先验证手机号", null);
        JsonObject user = user("mobile", mobile);
        return user == null ? person(0, "该手机号未注册", null) : person(1, "", user);
    }

    /** id, password, password2: the new password of a user whose phone was just verified. */
    private static synchronized Object password(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        JsonObject user = user("id", r.param("id", ""));
        if (user == null) return back(0, "用户不存在");
        String mobile = user.get("mobile").getAsString();
        if (!isVerified(mobile)) return back(0, "请先验证手机号");
        String password = r.param("password", "");
        if (password.isEmpty()) return back(0, "密码不能为空");
        if (!password.equals(r.param("password2", ""))) return back(0, "两次输入的密码不一致");
        user.addProperty("password", sha256(password));
        verified.remove(mobile);
        return back(1, "密码修改成功");
    }

    /** id, and nickname / description / icon (Base64 JPEG) to change when not empty: the user, as PersonBean. */
    private static synchronized Object info(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        JsonObject user = user("id", r.param("id", ""));
        if (user == null) return person(0, "用户不存在", null);
        if (!r.param("nickname", "").trim().isEmpty()) user.addProperty("nickname", r.param("nickname").trim());
        if (!r.param("description", "").isEmpty()) user.addProperty("description", r.param("description"));
        if (!r.param("icon", "").isEmpty()) {
            String name = user.get("id").getAsString() + "-" + (icons.size() + 1) + ".jpg";
            icons.put(name, Base64.getMimeDecoder().decode(r.param("icon")));
            user.addProperty("icon", "http://user.broadcast.example/api/user/icon/" + name);
        }
        return person(1, "", user);
    }

    /** An uploaded avatar. */
    private static synchronized Object icon(StubServer.Request r) {
        r.contentType = "image/jpeg";
        return icons.get(r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    /** json = {mobile, password}: the user, as PersonBean, or status "0". */
    private static synchronized Object login(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        JsonObject json = JsonParser.parseString(r.param("json", "{}")).getAsJsonObject();
        JsonObject user = checkPassword(text(json, "mobile"), text(json, "password"));
        return user == null ? person(0, "手机号或密码错误", null) : person(1, "登录成功", user);
    }

    /**
     * json = {unionid, gender, nickname, icon, sign, token}: the user of that unionid (made on first login) with counts,
     * once the platform owns token as that account's sign-in.
     */
    private static synchronized Object thirdLogin(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        JsonObject json = JsonParser.parseString(r.param("json", "{}")).getAsJsonObject();
        String unionid = text(json, "unionid");
        if (unionid.isEmpty() || "null".equals(unionid)) return back(0, "缺少unionid");
        if (!platformToken(unionid, text(json, "token"))) return back(0, "登录验证失败");
        JsonObject user = user("unionid", unionid);
        if (user == null) {
            user = newUser(text(json, "nickname"), text(json, "icon"));
            user.addProperty("unionid", unionid);
        }
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.add("nickname", user.get("nickname"));
        out.add("icon", user.get("icon"));
        String id = user.get("id").getAsString();
        out.addProperty("fans_count", Store.where(Store.array("account/follows"), "idol", id).size());
        out.addProperty("idol_count", Store.where(Store.array("account/follows"), "fan", id).size());
        out.addProperty("favorite_count", Store.where(Store.array("account/favorites"), "uid", id).size());
        return out;
    }

    /**
     * True when TOKEN is the sign-in token of the platform account whose userId or unionid is ID, as the
     * platform would tell; the platforms' accounts are those of the ShareSDK stand-in, stubs/sharesdk.properties.
     */
    private static boolean platformToken(String id, String token) throws IOException {
        Properties accounts = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(Store.dir(), "sharesdk.properties")), StandardCharsets.UTF_8)) {
            accounts.load(in);
        }
        for (String key : accounts.stringPropertyNames()) {
            if (key.endsWith(".token") && !token.isEmpty() && token.equals(accounts.getProperty(key))) {
                String platform = key.substring(0, key.length() - ".token".length());
                if (id.equals(accounts.getProperty(platform + ".userId")) || id.equals(accounts.getProperty(platform + ".unionid"))) return true;
            }
        }
        return false;
    }

    /** OAuth password grant: username (mobile), password. */
    private static synchronized Object token(StubServer.Request r) throws Exception {
        JsonObject out = new JsonObject();
        JsonObject user = checkPassword(r.param("username", ""), r.param("password", ""));
        if (user == null) {
            out.addProperty("code", 1);
            out.addProperty("msg", "用户名或密码错误");
            return out;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        out.addProperty("access_token", token);
        out.addProperty("token_type", "bearer");
        out.addProperty("expires_in", 7200);
        return out;
    }

    /** token: {code 0, result: the user}, or a non-zero code for an unknown token. */
    private static synchronized Object userInfo(StubServer.Request r) throws Exception {
        Integer id = tokens.get(r.param("token", ""));
        JsonObject out = new JsonObject();
        out.addProperty("code", id == null ? 401 : 0);
        out.addProperty("msg", id == null ? "登录已失效，请重新登录" : "success");
        out.add("result", id == null ? new JsonObject() : open(user("id", String.valueOf(id))));
        return out;
    }

    /** uid, page, type: 1 the users uid follows, 2 uid's fans, 3 uid's favourite albums: {result: {pages, list}}. */
    private static synchronized Object follows(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        String uid = r.param("uid", "");
        String type = r.param("type", "1");
        JsonArray all = new JsonArray();
        if (type.equals("3")) {
            for (JsonElement f : Store.where(Store.array("account/favorites"), "uid", uid)) {
                all.add(favourite(f.getAsJsonObject()));
            }
        } else {
            boolean fans = type.equals("2");
            for (JsonElement f : Store.where(Store.array("account/follows"), fans ? "idol" : "fan", uid)) {
                all.add(open(user("id", f.getAsJsonObject().get(fans ? "fan" : "idol").getAsString())));
            }
        }
        JsonObject result = new JsonObject(), out = new JsonObject();
        result.addProperty("pages", pages(all.size(), PAGE));
        result.add("list", Store.page(all, r.intParam("page", 1), PAGE, 1));
        out.add("result", result);
        return out;
    }

    /** uid, page, operation: 0 {result: unread count}; 1 {pages, list} newest first, all marked read. */
    private static synchronized Object messages(StubServer.Request r) throws Exception {
        if (!signed(r)) return denied(r);
        JsonArray mine = Store.where(Store.array("account/messages"), "uid", r.param("uid", ""));
        JsonObject out = new JsonObject();
        if (!r.param("operation", "0").equals("1")) {
            out.addProperty("result", Store.where(mine, "read", "false").size());
            return out;
        }
        for (JsonElement m : mine) m.getAsJsonObject().addProperty("read", true);
        out.addProperty("pages", String.valueOf(pages(mine.size(), PAGE)));
        out.add("list", Store.page(mine, r.intParam("page", 1), PAGE, 1));
        return out;
    }

    /**
     * keyword, and type (managers, article or channels) with page: the anchors, sounds and albums
     * whose name or description holds the keyword; without a type the first few of each kind. A
     * blank keyword matches nothing.
     */
    private static synchronized Object search(StubServer.Request r) throws Exception {
        String text = r.param("keyword", "").trim();
        JsonArray managers = new JsonArray(), article = new JsonArray(), channels = new JsonArray();
        if (!text.isEmpty()) {
            for (JsonElement e : Store.search(Store.array("vod/anchors"), text, "name", "desc")) {
                JsonObject a = e.getAsJsonObject(), m = new JsonObject();
                m.add("id", a.get("id"));
                m.add("name", a.get("name"));
                m.add("description", a.get("desc"));
                m.add("icon_url", a.get("icon"));
                m.add("sharepath", a.get("sharepath"));
                managers.add(m);
            }
            for (JsonElement e : Store.search(Store.array("vod/sounds"), text, "title", "description")) {
                JsonObject s = e.getAsJsonObject(), m = new JsonObject();
                m.add("id", s.get("id"));
                m.add("title", s.get("title"));
                m.add("description", s.get("description"));
                m.add("str1", s.get("src"));
                m.add("fileurl", s.get("fileurl"));
                m.add("channel_id", s.get("album_id"));
                m.addProperty("sharepath", "http://www.broadcast.example/share/sound?id=" + s.get("id").getAsString());
                article.add(m);
            }
            for (JsonElement e : Store.search(Store.array("vod/albums"), text, "title", "description")) {
                JsonObject a = e.getAsJsonObject(), m = new JsonObject();
                for (String field : new String[]{"id", "title", "icon", "description"}) m.add(field, a.get(field));
                channels.add(m);
            }
        }
        JsonObject out = new JsonObject();
        String type = r.param("type", "");
        int page = r.intParam("page", 1);
        JsonArray[] kinds = {managers, article, channels};
        String[] names = {"managers", "article", "channels"};
        for (int i = 0; i < kinds.length; i++) {
            if (type.isEmpty()) {
                out.add(names[i], Store.page(kinds[i], 1, PREVIEW, 1));
            } else if (type.equals(names[i])) {
                out.add(names[i], Store.page(kinds[i], page, SEARCH_PAGE, 1));
                out.addProperty("pages", pages(kinds[i].size(), SEARCH_PAGE));
            } else {
                out.add(names[i], new JsonArray());
            }
        }
        return out;
    }

    /** The https listener's key (stubs/keystore.jks). */
    static SSLContext sslContext() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(new File(Store.dir(), "keystore.jks"))) {
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A favourite album in the shape of ScListBean's rows: domain is its number of sounds, keywords the user's tags. */
    private static JsonObject favourite(JsonObject favourite) throws IOException {
        String albumId = favourite.get("album_id").getAsString();
        JsonObject album = Store.where(Store.array("vod/albums"), "id", albumId).get(0).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.add("id", album.get("id"));
        out.add("name", album.get("title"));
        out.add("description", album.get("description"));
        out.addProperty("icon_url", "http://img.broadcast.example/" + album.get("icon").getAsString());
        out.addProperty("domain", String.valueOf(Store.where(Store.array("vod/sounds"), "album_id", albumId).size()));
        out.add("keywords", favourite.get("keywords"));
        return out;
    }

    private static boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    private static boolean isVerified(String mobile) {
        Long until = verified.get(mobile);
        return until != null && until > System.currentTimeMillis();
    }

    private static JsonObject checkPassword(String mobile, String password) throws Exception {
        JsonObject user = mobile.isEmpty() ? null : user("mobile", mobile);
        return user != null && user.get("password").getAsString().equals(sha256(password)) ? user : null;
    }

    private static JsonObject user(String field, String value) throws IOException {
        JsonArray found = Store.where(Store.array("account/users"), field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject newUser(String nickname, String icon) throws IOException {
        JsonArray users = Store.array("account/users");
        int id = 0;
        for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("mobile", "");
        user.addProperty("password", "");
        user.addProperty("nickname", nickname);
        user.addProperty("icon", icon);
        user.addProperty("description", "");
        users.add(user);
        return user;
    }

    /** What others may see of a user: no password, no unionid. */
    private static JsonObject open(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "nickname", "icon", "mobile", "description"}) out.add(field, user.get(field));
        return out;
    }

    private static JsonObject back(int status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject person(int status, String msg, JsonObject user) {
        JsonObject out = back(status, msg);
        if (user != null) out.add("data", open(user));
        return out;
    }

    private static String text(JsonObject json, String field) {
        JsonElement e = json.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Signed by auth() with the app's old (appID) or new (new_appid) key pair. */
    private static boolean signed(StubServer.Request r) throws Exception {
        String secret = "broadcast-new".equals(r.param("appID")) ? "broadcast-new-secret"
                : "broadcast-app".equals(r.param("appID")) ? "broadcast-app-secret" : null;
        if (secret == null) return false;
        String sign = r.path + "?timestamp=" + r.param("timestamp", "") + "&appID=" + r.param("appID") + "&appSecret=" + secret;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(sign.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString().equals(r.param("token"));
    }

    private static Object denied(StubServer.Request r) {
        r.status = 403;
        return back(0, "bad signature");
    }
}
