package com.pelridor.erban.libcommon.utils;

/**
 * Count formatting (NumberUtils) under the name the game room and home lists use.
 */
public class NumberFormatUtils extends NumberUtils {
}
