package com.pelridor.xchat_core.user.bean;

/** A membership product of the VIP page: its id, name, price and former price; selected in the grid. */
public class MemberBean {
    private String chargeProdId;
    private String prodName;
    private double money;
    private double oldMoney;
    private boolean isSelected;

    public String getChargeProdId() {
        return chargeProdId;
    }

    public String getProdName() {
        return prodName;
    }

    public double getMoney() {
        return money;
    }

    public double getOldMoney() {
        return oldMoney;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
