package cn.lornelor.broadcast.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's store: JSON files under stubs/data, read once and then kept (and
 * changed) in memory while the server runs.
 */
public final class Store {
    static final Gson GSON = new Gson();
    private static final Map<String, JsonElement> cache = new HashMap<>();

    private Store() {
    }

    /** The stubs folder: -Dstubs.dir, else ./stubs. */
    public static File dir() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    /** stubs/data/NAME.json, parsed once. */
    public static synchronized JsonElement read(String name) throws IOException {
        JsonElement element = cache.get(name);
        if (element == null) {
            File file = new File(dir(), "data/" + name + ".json");
            element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            cache.put(name, element);
        }
        return element;
    }

    public static JsonArray array(String name) throws IOException {
        return read(name).getAsJsonArray();
    }

    public static JsonObject object(String name) throws IOException {
        return read(name).getAsJsonObject();
    }

    /** Page PAGE (counted from FIRST) of SIZE items; past the end, an empty array. */
    public static JsonArray page(JsonArray all, int page, int size, int first) {
        JsonArray out = new JsonArray();
        int from = (page - first) * size;
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()) && from >= 0; i++) out.add(all.get(i));
        return out;
    }

    /** The items whose FIELD holds VALUE (compared as text). */
    public static JsonArray where(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    /** The items any of whose FIELDS contains TEXT. */
    public static JsonArray search(JsonArray all, String text, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            for (String field : fields) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.getAsString().contains(text)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }
}
