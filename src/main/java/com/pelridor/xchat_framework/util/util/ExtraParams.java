package com.pelridor.xchat_framework.util.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extras handed to a screen opened by class name (a banner of skip type 1): key to text value. */
public class ExtraParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public ExtraParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String[] keys() {
        return values.keySet().toArray(new String[0]);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String[] getKeys() {
        return keys();
    }

    public String getValue(String key) {
        return get(key);
    }
}
