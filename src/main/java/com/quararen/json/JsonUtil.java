package com.quararen.json;

import com.quararen.jsonadapter.gson.GsonProcessor;

import java.lang.reflect.Type;

/**
 * JSON工具,内部使用 GsonProcessor
 */
public class JsonUtil {
    private static final GsonProcessor PROCESSOR = new GsonProcessor();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return PROCESSOR.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return PROCESSOR.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return PROCESSOR.toJson(object);
    }
}
