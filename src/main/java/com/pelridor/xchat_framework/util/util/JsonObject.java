package com.pelridor.xchat_framework.util.util;

import java.util.LinkedHashMap;

/** A JSON object reply read as its keys and values (Gson fills it as a map). */
public class JsonObject extends LinkedHashMap<String, Object> {
    public boolean isNull(String key) {
        return get(key) == null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }
}
