package com.pelridor.xchat_core.room.bean;

/**
 * One item of the room menu: what it does, its label and icon, and the room's gift-effect and
 * vehicle switches at the time the menu was built (an item changing one switch sends the other
 * unchanged).
 */
public class RoomFunctionBean {
    private RoomFunctionEnum functionType;
    private String name;
    private int iconRes;
    private int giftSwitch;
    private int vehicleSwitch;

    public RoomFunctionEnum getFunctionType() { return functionType; }
    public void setFunctionType(RoomFunctionEnum functionType) { this.functionType = functionType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public int getGiftSwitch() { return giftSwitch; }
    public void setGiftSwitch(int giftSwitch) { this.giftSwitch = giftSwitch; }
    public int getVehicleSwitch() { return vehicleSwitch; }
    public void setVehicleSwitch(int vehicleSwitch) { this.vehicleSwitch = vehicleSwitch; }
}
