package com.pelridor.xchat_framework.util.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads values out of a JSON object text. */
public class JsonWrapper {
    private final JSONObject json;

    public JsonWrapper(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public String getString(String key) throws JSONException {
        return json.getString(key);
    }
}
