package com.pelridor.xchat_core.room.bean;

/**
 * The items of the room menu (RoomFunctionDialog); the room fragments act on each.
 */
public enum RoomFunctionEnum {
    ROOM_PK,
    ROOM_QUIT,
    ROOM_MINIMIZE,
    ROOM_SETTING,
    ROOM_REPORT,
    ROOM_PUBLIC_CLOSE,
    ROOM_PUBLIC_OPEN,
    ROOM_VEHICLE_CLOSE,
    ROOM_VEHICLE_OPEN,
    ROOM_GIFT_CLOSE,
    ROOM_GIFT_OPEN,
    ROOM_ANMIN_MANAGER,
    ROOM_CHARM_CLOSE,
    ROOM_CHARM_OPEN,
    ROOM_CHARM_CLEAR,
    ROOM_COUNT_DOWN,
    ROOM_LOTTERY_FULL_NOTICE,
    ROOM_RED_PACKET
}
