package com.pelridor.xchat_core.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The app's configuration and sensitive words from the server. */
public interface VersionsCore {
    /** Loads the configuration (getConfigData). */
    void getConfig();

    /** Whether the configuration was loaded since the app started. */
    boolean isGetNewConfigData();

    /** The configuration last loaded; empty (every number 0) before that. */
    ConfigData getConfigData();

    /** Loads the sensitive words (getSensitiveWordData). */
    void requestSensitiveWord();

    /** A regular expression that matches a text holding a sensitive word; empty before it is loaded. */
    String getSensitiveWordData();

    /** The configuration's values by name. */
    class ConfigData {
        private final JsonObject values;

        public ConfigData(JsonObject values) {
            this.values = values == null ? new JsonObject() : values;
        }

        /** The number under key, or 0 when there is none. */
        public int getInt(String key) {
            JsonElement value = values.get(key);
            if (value == null || !value.isJsonPrimitive()) {
                return 0;
            }
            try {
                return value.getAsInt();
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getString(String key) {
            JsonElement value = values.get(key);
            return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
        }
    }
}
