package com.jph.takephoto.uitl;

/**
 * The user levels needed to send messages in rooms and to send private messages.
 */
public class UserBehaviorLimitUtils {
    private static int limitSendLevel;
    private static int sendPrivateMsgLimitLevel;

    public static int getLimitSendLevel() {
        return limitSendLevel;
    }

    public static int getSendPrivateMsgLimitLevel() {
        return sendPrivateMsgLimitLevel;
    }
}
