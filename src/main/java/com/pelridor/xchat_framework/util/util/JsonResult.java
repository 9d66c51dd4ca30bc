package com.pelridor.xchat_framework.util.util;

import java.util.LinkedHashMap;

/** A reply envelope {code, message, data} read as its keys and values (Gson fills it as a map). */
public class JsonResult extends LinkedHashMap<String, Object> {
    /** The number under key, 0 when there is none. */
    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
