/*
 * True only for null or zero length; a string of spaces counts as not empty.
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
