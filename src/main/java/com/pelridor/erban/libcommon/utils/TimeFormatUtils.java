package com.pelridor.erban.libcommon.utils;

/** Durations as text. */
public class TimeFormatUtils {
    /** A duration in seconds as hours and minutes, e.g. 5400 -> "1小时30分钟", 600 -> "10分钟". */
    public static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
