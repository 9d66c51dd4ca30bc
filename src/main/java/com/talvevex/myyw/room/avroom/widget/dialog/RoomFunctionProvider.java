/*
 * Decides which entries the room menu shows and turns each one into a RoomFunctionBean with a
 * label and an icon. getFunctions must run before createBean, because it stores the vehicle and
 * gift switch states that createBean copies into every bean. Beans made without that call carry 0
 * for both switches. nameOf supplies each entry's label.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the room menu for a role: the owner (0) and managers (1) get the room's switches (each
 * shown as the action that flips its current state), everyone gets minimize and quit, and those
 * who don't own the room can report it.
 */
public class RoomFunctionProvider {
    /**
     * These hold the last switch states passed to getFunctions; only createBean reads them.
     */
    private int giftStatus;
    private int micStatus;

    /**
     * @param roomStatus public chat switch (1 closed)
     * @param micStatus  vehicle (car entrance) switch (1 closed)
     * @param giftStatus gift effect switch (1 closed)
     */
    public RoomFunctionEnum[] getFunctions(int roomType, int role, int roomStatus, int micStatus, int giftStatus) {
        this.micStatus = micStatus;
        this.giftStatus = giftStatus;
        List<RoomFunctionEnum> list = new ArrayList<>();
        // Roles 0 and 1 get the management block. Role 0 alone adds the admin entry, and it is the
        // only role that gets no report entry.
        boolean manager = role == 0 || role == 1;
        if (manager) {
            list.add(RoomFunctionEnum.ROOM_PK);
            list.add(RoomFunctionEnum.ROOM_SETTING);
            // Each switch is listed as the action that flips it: status 1 (closed) gives the OPEN
            // entry and any other value gives the CLOSE entry. For example, roomStatus 1 and
            // micStatus 0 give ROOM_PUBLIC_OPEN and then ROOM_VEHICLE_CLOSE.
            list.add(roomStatus == 1 ? RoomFunctionEnum.ROOM_PUBLIC_OPEN : RoomFunctionEnum.ROOM_PUBLIC_CLOSE);
            list.add(micStatus == 1 ? RoomFunctionEnum.ROOM_VEHICLE_OPEN : RoomFunctionEnum.ROOM_VEHICLE_CLOSE);
            list.add(giftStatus == 1 ? RoomFunctionEnum.ROOM_GIFT_OPEN : RoomFunctionEnum.ROOM_GIFT_CLOSE);
            if (role == 0) {
                list.add(RoomFunctionEnum.ROOM_ANMIN_MANAGER);
            }
            // The charm entry follows AvRoomDataManager's current charm flag rather than a
            // parameter. While charm is on, the menu offers to turn it off.
            list.add(AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN);
            list.add(RoomFunctionEnum.ROOM_CHARM_CLEAR);
            list.add(RoomFunctionEnum.ROOM_COUNT_DOWN);
            list.add(RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE);
        }
        // From here on, entries are added for every role in this order, and quit is added last.
        list.add(RoomFunctionEnum.ROOM_RED_PACKET);
        list.add(RoomFunctionEnum.ROOM_MINIMIZE);
        if (role != 0) {
            list.add(RoomFunctionEnum.ROOM_REPORT);
        }
        list.add(RoomFunctionEnum.ROOM_QUIT);
        return list.toArray(new RoomFunctionEnum[0]);
    }

    public RoomFunctionBean createBean(RoomFunctionEnum function) {
        RoomFunctionBean bean = new RoomFunctionBean();
        bean.setFunctionType(function);
        bean.setGiftSwitch(giftStatus);
        bean.setVehicleSwitch(micStatus);
        bean.setName(nameOf(function));
        // Every entry gets the same icon drawable.
        bean.setIconRes(R.drawable.ic_room_function_item);
        return bean;
    }

    private static String nameOf(RoomFunctionEnum function) {
        switch (function) {
            case ROOM_PK: return "PK";
            case ROOM_QUIT: return "退出房间";
            case ROOM_MINIMIZE: return "最小化";
            case ROOM_SETTING: return "房间设置";
            case ROOM_REPORT: return "举报";
            case ROOM_PUBLIC_CLOSE: return "关闭公屏";
            case ROOM_PUBLIC_OPEN: return "开启公屏";
            case ROOM_VEHICLE_CLOSE: return "关闭座驾";
            case ROOM_VEHICLE_OPEN: return "开启座驾";
            case ROOM_GIFT_CLOSE: return "关闭礼物特效";
            case ROOM_GIFT_OPEN: return "开启礼物特效";
            case ROOM_ANMIN_MANAGER: return "管理员";
            case ROOM_CHARM_CLOSE: return "关闭魅力值";
            case ROOM_CHARM_OPEN: return "开启魅力值";
            case ROOM_CHARM_CLEAR: return "清空魅力值";
            case ROOM_COUNT_DOWN: return "倒计时";
            case ROOM_LOTTERY_FULL_NOTICE: return "全服通知";
            case ROOM_RED_PACKET: return "红包";
            // An entry with no label here gets an empty name.
            default: return "";
        }
    }
}
