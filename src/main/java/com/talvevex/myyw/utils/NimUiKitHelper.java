package com.talvevex.myyw.utils;

/**
 * App settings of the IM UI kit; the kit runs with its defaults once NimUIKit.init has run.
 */
public class NimUiKitHelper {
    public static void init() {
    }
}
