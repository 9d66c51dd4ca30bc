package com.pelridor.xchat_core.withdraw.bean;

/** A bank a card can be bound at: its shown name and its code (R.array.bank_name / bank_id). */
public class BankInfo {
    private final String bankName;
    private final String bankId;

    public BankInfo(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    /** The text a picker shows for it. */
    @Override
    public String toString() {
        return bankName;
    }
}
