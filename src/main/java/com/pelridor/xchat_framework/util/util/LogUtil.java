package com.pelridor.xchat_framework.util.util;

import com.pelridor.erban.libcommon.utils.LogUtils;

/**
 * The app log (LogUtils) under the name the framework's callers import.
 */
public class LogUtil extends LogUtils {
}
