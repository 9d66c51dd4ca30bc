package com.pelridor.xchat_framework.util.util;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * The app's distribution channel (set by XChatApplication.initConfig) and its sub-channel, read
 * from the manifest meta-data SUB_CHANNEL.
 */
public class ChannelUtils {
    public static final String HUAWEI = "huawei";
    public static final String VERIFY_SUB_CHANNEL = "huawei_verify";
    public static final String VERIFY_SUB_CHANNEL_ALT = "huawei_verify_alt";

    public static String getChannel() {
        String channel = BasicConfig.INSTANCE.getChannel();
        return channel == null ? "" : channel;
    }

    public static String getSubChannel() {
        return NetworkUtils2.metaData(BasicConfig.INSTANCE.getAppContext(), "SUB_CHANNEL", "");
    }
}
