package com.pelridor.erban.libcommon.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short forms of large counts: below ten thousand as they are, above with one decimal and "w".
 */
public class NumberUtils {
    public static String format(long value) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        BigDecimal tenThousands = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        return tenThousands.stripTrailingZeros().toPlainString() + "w";
    }

    /** The same short form of a count given as text; text that is no number is shown as it is. */
    public static String formatNumber(String value) {
        try {
            return format(Long.parseLong(value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }
}
