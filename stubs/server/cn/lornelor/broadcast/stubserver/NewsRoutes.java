package cn.lornelor.broadcast.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Backend stand-in routes (see StubServer) for the news area: category banners and paged lists,
 * activities, the recommend page's json, the version check, the package download and an article
 * page for every stored item. Data: stubs/data/news/.
 */
final class NewsRoutes {
    /** Items per list page. */
    static final int PAGE_SIZE = 3;

    private NewsRoutes() {
    }

    static void register() {
        StubServer.route("/api/news/banner", r -> Store.where(Store.array("news/banners"), "category", r.param("category", "zixun")));
        StubServer.route("/api/news/list", r -> page(Store.where(Store.array("news/news"), "category", r.param("category", "zixun")), r));
        StubServer.route("/api/activity/banner", r -> Store.where(Store.array("news/banners"), "category", "huodong"));
        StubServer.route("/api/activity/list", r -> page(Store.array("news/activities"), r));
        StubServer.route("/json/recommend.json", r -> recommend());
        StubServer.route("/api/app/version", NewsRoutes::version);
        StubServer.route("/appinfoconfigget/appinfo/findAppInfoDetailByTenantIdAndName", NewsRoutes::appinfo);
        // The stored version's package: SIZE zero bytes in place of a signed build, so the app refuses to install it.
        StubServer.route("/apk/HNR.Android.apk", r -> {
            r.contentType = "application/vnd.android.package-archive";
            return new byte[Store.object("news/version").get("size").getAsInt()];
        });
        StubServer.route("/article/*", NewsRoutes::article);
    }

    /** {"pages": total page count as text, "list": the page's items}; past the last page the list is empty. */
    static JsonObject page(JsonArray all, StubServer.Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("pages", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("list", Store.page(all, r.intParam("page", 1), PAGE_SIZE, 1));
        return out;
    }

    /** The stored recommend page with its feature and news ids replaced by the news items. */
    static JsonObject recommend() throws IOException {
        JsonObject stored = Store.object("news/recommend");
        JsonObject out = new JsonObject();
        out.add("focus", stored.get("focus"));
        out.add("features", byIds(stored.getAsJsonArray("features")));
        out.add("topics", stored.get("topics"));
        out.add("news", byIds(stored.getAsJsonArray("news")));
        return out;
    }

    static JsonArray byIds(JsonArray ids) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.addAll(Store.where(Store.array("news/news"), "id", id.getAsString()));
        return out;
    }

    /** The content API's check: the token must be the SHA-1 of the path, timestamp, appID and the app's secret. */
    static Object version(StubServer.Request r) throws Exception {
        JsonObject v = Store.object("news/version");
        String signed = r.path + "?timestamp=" + r.param("timestamp") + "&appID=" + r.param("appID")
                + "&appSecret=" + v.get("appSecret").getAsString();
        String sha1 = String.format("%040x", new BigInteger(1,
                MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8))));
        if (!v.get("appID").getAsString().equals(r.param("appID")) || !sha1.equals(r.param("token"))) {
            r.status = 403;
            return "{\"success\":false,\"message\":\"bad token\"}";
        }
        return answer(v);
    }

    /** The gateway's check names the tenant and the app. */
    static Object appinfo(StubServer.Request r) throws IOException {
        JsonObject v = Store.object("news/version");
        if (!v.get("tenantId").getAsString().equals(r.param("tenantId")) || !v.get("name").getAsString().equals(r.param("name"))) {
            return "{\"success\":false,\"result\":null}";
        }
        return answer(v);
    }

    static JsonObject answer(JsonObject v) {
        JsonObject result = new JsonObject();
        result.add("version", v.get("version"));
        result.add("androidURL", v.get("androidURL"));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("result", result);
        return out;
    }

    /** A small page for the stored item whose link is this address. */
    static Object article(StubServer.Request r) throws IOException {
        String link = "http://" + r.host + r.path;
        JsonObject recommend = Store.object("news/recommend");
        for (String name : new String[]{"news/news", "news/banners", "news/activities"}) {
            JsonArray found = Store.where(Store.array(name), "link", link);
            if (found.size() > 0) return html(found.get(0).getAsJsonObject(), r);
        }
        for (String part : new String[]{"focus", "topics"}) {
            JsonArray found = Store.where(recommend.getAsJsonArray(part), "link", link);
            if (found.size() > 0) return html(found.get(0).getAsJsonObject(), r);
        }
        return null;
    }

    static String html(JsonObject item, StubServer.Request r) {
        r.contentType = "text/html; charset=utf-8";
        String desc = item.has("desc") ? item.get("desc").getAsString() : item.get("title").getAsString();
        StringBuilder video = new StringBuilder();
        if (item.has("images")) {
            for (JsonElement image : item.getAsJsonArray("images")) {
                JsonObject o = image.getAsJsonObject();
                if ("VIDEO".equals(o.get("category").getAsString())) {
                    String url = "http://img.broadcast.example/" + o.get("url").getAsString();
                    video.append("<p><button onclick=\"Android.shwoToast('video');Android.intivideo('").append(url)
                            .append("')\">播放视频</button></p>");
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + item.get("title").getAsString() + "</title></head><body>"
                + "<h1>" + item.get("title").getAsString() + "</h1><p>" + item.get("channel").getAsString() + " · "
                + item.get("createtime").getAsString() + "</p><p>" + desc + "</p>" + video + "</body></html>";
    }
}
