package com.pelridor.erban.libcommon.utils;

/** Which kind of room the user is in now (-1: none), as the room screens report entering and leaving. */
public class RoomStateHelper {
    private static int roomKind = -1;

    public static void onEnterRoom(int kind) {
        roomKind = kind;
    }

    public static void onExitRoom(int kind) {
        roomKind = -1;
    }
}
