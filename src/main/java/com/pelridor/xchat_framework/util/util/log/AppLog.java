package com.pelridor.xchat_framework.util.util.log;

import com.pelridor.xchat_framework.util.util.LogUtil2;

/**
 * Tagged logging (LogUtil2) under the name the main screen imports.
 */
public class AppLog extends LogUtil2 {
}
