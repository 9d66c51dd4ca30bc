package com.pelridor.xchat_core.withdraw.bean;

import java.io.Serializable;

/** What withdrawing needs of the signed-in user: bound phone, real name, bank card, diamonds. */
public class WithdrawInfo implements Serializable {
    public String phoneInfo;
    public boolean isRealName;
    public boolean isBoundBankCard;
    public double diamondNum;
    public BankCard bankCard;

    /** The bound card: bank code, card number, holder's name. */
    public static class BankCard implements Serializable {
        public String openBankCode;
        public String bankCard;
        public String bankCardName;
    }
}
