package com.pelridor.xchat_framework.util.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON object; text that is not one gives an empty object.
 */
public class JsonUtil {
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
