/*
 * Shares one Gson instance, which Gson allows across threads; parse forwards to the Class
 * overload.
 */
package com.renletra.main.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to objects, with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * Use this for generic targets such as a List of a model, whose Type a Class cannot carry.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }
}
