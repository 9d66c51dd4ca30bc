package com.pelridor.xchat_framework.util.util;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object built or read key by key; toString gives its JSON text. */
public class Json extends LinkedHashMap<String, Object> {
    private static final Gson GSON = new Gson();

    /** The object under key, or null. */
    public Json getJson(String key) {
        Object value = get(key);
        if (value instanceof Json) {
            return (Json) value;
        }
        if (value instanceof Map) {
            Json json = new Json();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
            return json;
        }
        return null;
    }

    /** The value under key as text, or "" when there is none. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The value under key as a whole number, or 0 when there is none. */
    public int getInt(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The objects of the array under key (an empty list when there is none). */
    public java.util.List<Json> getJsonList(String key) {
        java.util.List<Json> list = new java.util.ArrayList<>();
        Object value = get(key);
        if (value instanceof java.util.List) {
            for (Object item : (java.util.List<?>) value) {
                Json one = new Json();
                one.put("item", item);
                Json json = one.getJson("item");
                if (json != null) {
                    list.add(json);
                }
            }
        }
        return list;
    }

    /** A Json of a parsed JSON object (an empty one for anything else). */
    public static Json from(com.google.gson.JsonElement element) {
        Json json = new Json();
        if (element != null && element.isJsonObject()) {
            json.putAll(GSON.fromJson(element, Json.class));
        }
        return json;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
