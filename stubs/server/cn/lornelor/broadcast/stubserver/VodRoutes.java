package cn.lornelor.broadcast.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in routes (see StubServer) for on-demand, video, columns and podcasts, from
 * stubs/data/vod: anchors, albums (by category; "boke" are the podcasts), sounds (of an album and
 * of an anchor), live rooms, TV channels, video albums, columns and their items.
 */
final class VodRoutes {
    static final int SIZE = 10;

    private VodRoutes() {
    }

    static void register() {
        StubServer.route("/json/anchors.json", r -> paged(Store.array("vod/anchors"), r.intParam("page", 1), SIZE));
        StubServer.route("/json/albums.json", r -> videoAlbums());
        StubServer.route("/api/album/list", r -> paged(Store.where(Store.array("vod/albums"), "category", r.param("category", "")),
                r.intParam("page", 1), SIZE));
        StubServer.route("/api/album/audios", r -> list("list", Store.where(Store.array("vod/sounds"), "album_id", r.param("id", ""))));
        StubServer.route("/api/anchor/audios", r -> list("list", Store.where(Store.array("vod/sounds"), "anchor_id", r.param("id", ""))));
        StubServer.route("/api/audio/anchor", VodRoutes::anchorOfSound);
        StubServer.route("/api/podcast/list", r -> paged(podcasts("new".equals(r.param("order"))), r.intParam("page", 1), SIZE));
        StubServer.route("/api/column/list", r -> Store.array("vod/columns"));
        StubServer.route("/api/column/items", r -> paged(Store.where(Store.array("vod/columnitems"), "column", r.param("id", "")),
                r.intParam("page", 1), SIZE));
        StubServer.route("/api/live/channels", r -> list("data", Store.where(Store.array("vod/rooms"), "live_state", "1")));
        StubServer.route("/api/live/list", VodRoutes::liveList);
        StubServer.route("/api/video/replay", r -> list("data", except(Store.array("vod/rooms"), "articleid", r.param("id", ""))));
        StubServer.route("/api/interaction/info", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("success", Store.where(Store.array("vod/rooms"), "live_roomid", r.param("id", "")).size() > 0);
            return out;
        });
    }

    /** {"pages": "N", "list": page PAGE (from 1) of SIZE items}. */
    static JsonObject paged(JsonArray all, int page, int size) {
        JsonObject out = list("list", Store.page(all, page, size, 1));
        out.addProperty("pages", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        return out;
    }

    static JsonObject list(String name, JsonArray items) {
        JsonObject out = new JsonObject();
        out.add(name, items);
        return out;
    }

    static JsonArray except(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (!value.equals(e.getAsJsonObject().get(field).getAsString())) out.add(e);
        }
        return out;
    }

    /** The podcasts, most played first, or newest first. */
    static JsonArray podcasts(boolean newest) throws Exception {
        List<JsonElement> items = new ArrayList<>();
        Store.where(Store.array("vod/albums"), "category", "boke").forEach(items::add);
        items.sort(newest ? Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("createtime").getAsString()).reversed()
                : Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("hot").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** The video albums, each with its number of videos. */
    static JsonObject videoAlbums() throws Exception {
        JsonArray albums = Store.array("vod/videoalbums").deepCopy();
        for (JsonElement album : albums) {
            album.getAsJsonObject().addProperty("total", String.valueOf(album.getAsJsonObject().getAsJsonArray("list").size()));
        }
        return paged(albums, 1, Integer.MAX_VALUE);
    }

    /** The anchor of sound ID: username, usericon, userdesc. */
    static Object anchorOfSound(StubServer.Request r) throws Exception {
        JsonArray sound = Store.where(Store.array("vod/sounds"), "id", r.param("id", ""));
        if (sound.size() == 0) return null;
        JsonArray anchor = Store.where(Store.array("vod/anchors"), "id", sound.get(0).getAsJsonObject().get("anchor_id").getAsString());
        if (anchor.size() == 0) return null;
        JsonObject a = anchor.get(0).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.add("id", a.get("id"));
        out.add("username", a.get("name"));
        out.add("usericon", a.get("icon"));
        out.add("userdesc", a.get("desc"));
        return out;
    }

    /**
     * The TV channels on the channel host (feige_liveurl); elsewhere a page of live rooms, wrapped
     * as the live list's callback text list(...) (livelistview).
     */
    static Object liveList(StubServer.Request r) throws Exception {
        if (r.host.startsWith("feige.")) return Store.array("vod/tvchannels");
        return "list(" + list("data", Store.page(Store.array("vod/rooms"), r.intParam("page", 1), SIZE, 1)) + ")";
    }
}
