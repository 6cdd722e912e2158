package com.quararen.jsonadapter.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 基于Gson的JSON解析与序列化
 */
public class GsonProcessor {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
