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

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
