/*
 * Wraps a single shared Gson instance. Both fromJson overloads return null on null input or on any
 * Throwable during parsing, so callers must null-check rather than catch.
 */
package com.velderen.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Json工具
 *
 */
public class JsonUtils {
    private static Gson gson = new Gson();

    public static <T> T fromJson(Object data, Class<T> clz) {
        T bean = null;
        if (data != null) {
            try {
                // A JsonElement is converted directly. Any other object is parsed from its
                // toString(), so a String holding JSON text works as is.
                if (data instanceof JsonElement) {
                    bean = gson.fromJson((JsonElement) data, clz);
                } else {
                    bean = gson.fromJson(data.toString(), clz);
                }
            } catch (Throwable e) {
            }
        }
        return bean;
    }

    /**
     * Takes a Type, so generic targets such as a list of beans keep their element type.
     */
    public static <T> T fromJson(Object data, Type clz) {
        T bean = null;
        if (data != null) {
            try {
                if (data instanceof JsonElement) {
                    bean = gson.fromJson((JsonElement) data, clz);
                } else {
                    bean = gson.fromJson(data.toString(), clz);
                }
            } catch (Throwable e) {
            }
        }
        return bean;
    }

    /**
     * Delegates to the shared Gson. A null argument yields the text "null".
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

}
