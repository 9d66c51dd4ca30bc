/*
 * Holds one user's balances, with public fields and accessors. PayCoreImpl compares uid with the
 * signed-in user to decide whether to cache a wallet. Amounts are doubles, but fairyStickNum is an
 * int. lbNum has a getter but no setter.
 */
package com.pelridor.xchat_core.pay.bean;

/** A wallet: coins (goldNum), diamonds (diamondNum) and magic wands (fairyStickNum). */
public class WalletInfo {
    public long uid;
    public double goldNum;
    public double diamondNum;
    public int fairyStickNum;
    /** Love beans (lb). */
    public double lbNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getFairyStickNum() {
        return fairyStickNum;
    }

    public void setFairyStickNum(int fairyStickNum) {
        this.fairyStickNum = fairyStickNum;
    }

    public double getLbNum() {
        return lbNum;
    }
}
