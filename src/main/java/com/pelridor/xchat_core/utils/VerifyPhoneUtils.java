package com.pelridor.xchat_core.utils;

import java.util.regex.Pattern;

/**
 * Checks that text is a mainland mobile number: 11 digits starting with 1 and 3-9.
 */
public class VerifyPhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMatch(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
