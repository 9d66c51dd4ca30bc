/*
 * Formats a double without a trailing ".0" when it holds a whole number, and with Java's default
 * text otherwise.
 */
package com.talvevex.myyw.utils;

public class DoubleFormatter {

    //处理double类型尾数，整数值不带小数部分
    public static String formatDecimal(double decimal) {

        int number = (int) decimal;

        if (number == decimal) {
            return String.valueOf(number);
        } else {
            return String.valueOf(decimal);
        }

    }

}
