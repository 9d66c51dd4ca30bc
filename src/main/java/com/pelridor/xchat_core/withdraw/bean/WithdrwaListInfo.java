package com.pelridor.xchat_core.withdraw.bean;

/** One withdrawal amount on offer: diamonds paid and the cash they bring. */
public class WithdrwaListInfo {
    public long cashProdId;
    public double diamondNum;
    public double cashNum;
    public boolean isSelected;
}
