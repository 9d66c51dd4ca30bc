package com.pelridor.erban.libcommon.utils;

/**
 * The app log (LogUtils) under the name some screens import.
 */
public class LogUtil extends LogUtils {
}
