package com.pelridor.xchat_core.withdraw.bean;

/** The result of a withdrawal: the diamonds left. */
public class ExchangerInfo {
    public double diamondNum;
}
