package cn.lornelor.broadcast.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in routes (see StubServer) for radio: channel lists by type, a channel's
 * programmes of a day (from stubs/data/radio/schedules.json; the last 30 days, replay streams once
 * a programme has ended), the national programme list, interaction programmes, and comments
 * (posted ones kept in memory, listed per channel and as a tree; picture comments served back).
 */
final class RadioRoutes {
    private static final String STREAMS = "http://live.broadcast.example";
    private static final String IMAGES = "http://img.broadcast.example/tui/";
    private static final Map<String, byte[]> photos = new HashMap<>();

    private RadioRoutes() {
    }

    static void register() {
        // feige_main_url + henanradio_url + tenant + "/" + type
        StubServer.route("/api/channel/list/*", request -> {
            String[] parts = request.path.split("/");
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.where(Store.array("radio/channels"), "type", parts[parts.length - 1])) {
                out.add(withLive(e.getAsJsonObject()));
            }
            return out;
        });
        // feige_main_url + PinLv_jiemu + tenant + "/" + cid + "/" + any second of the day
        StubServer.route("/api/program/list/*", request -> {
            String[] parts = request.path.split("/");
            JsonObject out = new JsonObject();
            out.add("programs", programs(parts[parts.length - 2], Long.parseLong(parts[parts.length - 1])));
            return out;
        });
        // main_cnr + cnr_program?date=yyyy-MM-dd&channel_id=N (channel 1000 + N)
        StubServer.route("/api/cnr/program", request -> {
            long day = new SimpleDateFormat("yyyy-MM-dd").parse(request.param("date", "")).getTime() / 1000;
            JsonArray list = new JsonArray();
            for (JsonElement e : programs(String.valueOf(1000 + request.intParam("channel_id", 0)), day)) {
                JsonObject p = e.getAsJsonObject(), item = new JsonObject();
                item.addProperty("start", clock(p.get("beginTime").getAsLong()));
                item.addProperty("end", clock(p.get("endTime").getAsLong()));
                item.addProperty("programName", p.get("title").getAsString());
                list.add(item);
            }
            JsonObject data = new JsonObject(), out = new JsonObject();
            data.add("program", list);
            out.add("data", data);
            return out;
        });
        // hudong + fenshihudong: the interactive channels, image as a full URL
        StubServer.route("/api/interaction/list", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : Store.where(Store.array("radio/channels"), "interact", "1")) {
                JsonObject c = withLive(e.getAsJsonObject());
                c.addProperty("image", IMAGES + c.get("image").getAsString());
                result.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });
        StubServer.route("/api/comment/add", RadioRoutes::addComment);
        // hudong + auth(pinglunlist): channelId, page (from 1), 10 a page, newest first
        StubServer.route("/api/comment/list", request -> {
            if (!signed(request)) return denied(request);
            JsonArray all = newestFirst(Store.where(Store.where(Store.array("radio/comments"), "channelId",
                    request.param("channelId", "")), "toId", "-1"));
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(all, request.intParam("page", 1), 10, 1)) {
                JsonObject c = e.getAsJsonObject(), item = new JsonObject(), user = new JsonObject();
                item.add("content", c.get("content"));
                item.add("fileType", c.get("fileType"));
                user.add("nickname", c.get("creater"));
                user.addProperty("icon", "http://img.broadcast.example/user/" + c.get("fromUid").getAsString() + ".png");
                item.add("user", user);
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("pages", (all.size() + 9) / 10);
            out.add("list", list);
            return out;
        });
        // the comment tree: comments answering toId (-1: top level), newest first, 10 a page, each with its replies
        StubServer.route("/hngbApp/api/comment/showCommentByTree.do", request -> {
            JsonArray all = newestFirst(Store.where(Store.array("radio/comments"), "toId", request.param("toId", "-1")));
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(all, request.intParam("page", 1), 10, 1)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("children", Store.where(Store.array("radio/comments"), "toId", c.get("id").getAsString()));
                list.add(c);
            }
            JsonObject result = new JsonObject(), out = new JsonObject();
            result.addProperty("pages", (all.size() + 9) / 10);
            result.add("list", list);
            out.addProperty("success", true);
            out.add("result", result);
            return out;
        });
        StubServer.route("/api/comment/photo/*", request -> {
            request.contentType = "image/jpeg";
            return photos.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        });
    }

    /** hudong + auth(pinglun): id, content, fileType (PIC: base64 picture), fromUid, creater, channelId, toId. */
    private static Object addComment(StubServer.Request request) throws Exception {
        if (!signed(request)) return denied(request);
        String content = request.param("content", "").trim();
        JsonObject out = new JsonObject();
        if (content.isEmpty() || request.param("channelId", "").isEmpty()) {
            request.status = 400;
            out.addProperty("success", false);
            out.addProperty("message", "content and channelId are required");
            return out;
        }
        synchronized (RadioRoutes.class) {
            JsonArray all = Store.array("radio/comments");
            int id = 0;
            for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            id++;
            String type = request.param("fileType", "TEXT");
            if ("PIC".equals(type)) {
                photos.put(id + ".jpg", Base64.getMimeDecoder().decode(content));
                content = "http://hudong.broadcast.example/api/comment/photo/" + id + ".jpg";
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("channelId", request.param("channelId"));
            c.addProperty("toId", request.intParam("toId", -1));
            c.addProperty("content", content);
            c.addProperty("fileType", type);
            c.addProperty("creater", request.param("creater", "***"));
            c.addProperty("fromUid", request.param("fromUid", "0"));
            c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            all.add(c);
            out.addProperty("success", true);
            out.addProperty("id", id);
        }
        return out;
    }

    /** The token of EncryptData.auth: SHA-1 of path?timestamp=..&appID=..&appSecret=.. */
    private static boolean signed(StubServer.Request request) throws Exception {
        String sign = request.path + "?timestamp=" + request.param("timestamp", "") + "&appID="
                + request.param("appID", "") + "&appSecret=broadcast-new-secret";
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(sign.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return "broadcast-new".equals(request.param("appID")) && hex.toString().equals(request.param("token"));
    }

    private static Object denied(StubServer.Request request) {
        request.status = 403;
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("message", "bad signature");
        return out;
    }

    private static JsonArray newestFirst(JsonArray items) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) out.add(items.get(i));
        return out;
    }

    /** A copy of the channel with "live" set to the programme on air now, when it has a schedule. */
    private static JsonObject withLive(JsonObject channel) throws Exception {
        JsonObject c = channel.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        if (c.get("isprograms").getAsInt() == 1) {
            for (JsonElement e : programs(c.get("cid").getAsString(), now)) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("beginTime").getAsLong() <= now && now < p.get("endTime").getAsLong()) {
                    c.addProperty("live", p.get("title").getAsString());
                }
            }
        }
        return c;
    }

    /** The channel's programmes of the day holding second TIME; none outside the last 30 days. */
    static JsonArray programs(String cid, long time) throws Exception {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000, now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        if (start > now || start <= now - 30L * 86400 || Store.where(Store.array("radio/channels"), "cid", cid).size() == 0) {
            return out;
        }
        JsonObject schedules = Store.object("radio/schedules");
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
        for (JsonElement e : (schedules.has(cid) ? schedules.get(cid) : schedules.get("default")).getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("weekdays") && !s.get("weekdays").toString().matches(".*\\b" + weekday + "\\b.*")) continue;
            long begin = start + seconds(s.get("start").getAsString()), end = start + seconds(s.get("end").getAsString());
            JsonObject p = new JsonObject();
            p.addProperty("title", s.get("title").getAsString());
            p.addProperty("beginTime", begin);
            p.addProperty("endTime", end);
            JsonArray urls = new JsonArray();
            if (end <= now) urls.add(STREAMS + "/replay/" + cid + "/" + begin + ".mp3");
            p.add("playUrl", urls);
            out.add(p);
        }
        return out;
    }

    private static long seconds(String clock) {
        String[] hm = clock.split(":");
        return Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
    }

    private static String clock(long epochSeconds) {
        return new SimpleDateFormat("HH:mm").format(new Date(epochSeconds * 1000));
    }
}
