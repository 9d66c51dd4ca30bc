package com.pelridor.xchat_framework.util.util.log;

import com.pelridor.xchat_framework.util.util.LogUtil2;

/**
 * Tagged logging (LogUtil2) under the name the pay screen imports.
 */
public class Logger extends LogUtil2 {
}
