package com.talvevex.myyw.utils;

import java.util.Random;

/**
 * Masked names for the notice strip: the first character of a nickname, the caller adds "***".
 */
public class TextHelper {
    private static final String PREFIXES = "小大阿王李张刘陈杨赵黄周吴徐孙朱马胡郭林何高罗梦甜糖可乐星月雨风云";
    private final Random random = new Random();

    public String getNamePrefix() {
        int i = random.nextInt(PREFIXES.length());
        return PREFIXES.substring(i, i + 1);
    }
}
