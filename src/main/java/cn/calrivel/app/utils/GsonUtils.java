/*
 * Wraps one shared Gson for converting objects to JSON and back.
 */
package cn.calrivel.app.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class GsonUtils {

    /**
     * Gson instances are thread-safe, so one static copy serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * type 如 new TypeToken&lt;List&lt;ImageBean&gt;&gt;() {}.getType()
     */
    public static <T> T fromJson(String json, Type type) {
        // This Type overload keeps generic arguments that a Class object cannot carry.
        return gson.fromJson(json, type);
    }
}
