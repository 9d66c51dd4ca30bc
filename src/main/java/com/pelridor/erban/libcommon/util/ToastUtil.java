package com.pelridor.erban.libcommon.util;

/**
 * Toasts (libcommon.utils.ToastUtil) under the name the red packet dialogs import.
 */
public class ToastUtil extends com.pelridor.erban.libcommon.utils.ToastUtil {
}
