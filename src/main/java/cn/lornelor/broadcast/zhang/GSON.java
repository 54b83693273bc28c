/*
 * Thin wrappers that send every JSON conversion through one Gson instance.
 */
package cn.lornelor.broadcast.zhang;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON conversions over one shared Gson.
 */
public class GSON {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * type is the list type, e.g. new TypeToken&lt;List&lt;ItemBean&gt;&gt;() {}.getType().
     */
    public static <T> List<T> toList(String json, Type type) {
        // The element type comes only from type and is not checked here.
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
