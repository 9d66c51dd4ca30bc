package com.pelridor.xchat_framework.util.util;

/**
 * Holds the level gates that the app installs for sending messages.
 */
public class LimitUtils {
    private static Callback callback;

    public static void setCallback(Callback callback) {
        LimitUtils.callback = callback;
    }

    public interface Callback {
        boolean isExperLevelEnough();

        int getExperLimitLevel();

        boolean isPrivateMsgLevelEnough();

        int getPrivateMsgLimitLevel();
    }
}
