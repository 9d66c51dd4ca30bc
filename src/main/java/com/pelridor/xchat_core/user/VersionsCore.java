package com.pelridor.xchat_core.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.xchat_core.pay.bean.ArrPay;

import java.util.ArrayList;
import java.util.List;

/** The app's configuration and sensitive words from the server. */
public interface VersionsCore {
    /** Loads the configuration (getConfigData). */
    void getConfig();

    /** Whether the configuration was loaded since the app started. */
    boolean isGetNewConfigData();
    /** Asks the server for a newer version; answers VersionsCoreClient.onVersionUpdataDialog. */
    void checkVersion();

    /** The configuration last loaded; empty (every number 0) before that. */
    ConfigData getConfigData();

    /** Loads the sensitive words (getSensitiveWordData). */
    void requestSensitiveWord();

    /** A regular expression that matches a text holding a sensitive word; empty before it is loaded. */
    String getSensitiveWordData();

    /** Whether the configuration lets users pay with WeChat (wxPay 1). */
    default boolean canUseWXPay() {
        return getConfigData().getInt("wxPay") == 1;
    }

    /** Whether the configuration lets users pay with Alipay (aliPay 1). */
    default boolean canUseAliPay() {
        return getConfigData().getInt("aliPay") == 1;
    }

    /** The pay type offered first: "1" Alipay, "2" WeChat. */
    default String getDefaultPayType() {
        return getConfigData().getString("payType");
    }

    /** The WeChat pay options (type 2) the configuration lists; empty when it lists none. */
    default List<ArrPay> getWxPayArr() {
        return getConfigData().getPayArr("wxPayArr", 2);
    }

    default List<ArrPay> getAliPayArr() {
        return getConfigData().getPayArr("aliPayArr", 1);
    }

    /** The WeChat provider used when no option list is configured. */
    default int getWxPayChannel() {
        return getConfigData().getInt("wxPayChannel");
    }

    default int getAliPayChannel() {
        return getConfigData().getInt("aliPayChannel");
    }

    /** How the daily greeting goes: "1" the user picks whom to greet, "2" the server greets for them. */
    default String getHiType() {
        return getConfigData().getString("hiType");
    }

    /** "0" when the daily recommended anchor must not be dismissed. */
    default String getVideomRecommandForceInFlag() {
        return getConfigData().getString("videomRecommandForceInFlag");
    }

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

        /** The options of the array under key, each {channel, position}, as pay options of type. */
        public List<ArrPay> getPayArr(String key, int type) {
            List<ArrPay> list = new ArrayList<>();
            JsonElement value = values.get(key);
            if (value != null && value.isJsonArray()) {
                for (JsonElement element : value.getAsJsonArray()) {
                    ArrPay pay = new ArrPay();
                    pay.setType(type);
                    pay.setChannel(new ConfigData(element.getAsJsonObject()).getInt("channel"));
                    pay.setPosition(new ConfigData(element.getAsJsonObject()).getInt("position"));
                    list.add(pay);
                }
            }
            return list;
        }

        public String getString(String key) {
            JsonElement value = values.get(key);
            return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
        }
    }
}
