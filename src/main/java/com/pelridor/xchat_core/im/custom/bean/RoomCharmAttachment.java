package com.pelridor.xchat_core.im.custom.bean;

import java.util.Map;

/**
 * The room's charm values (first 33, second 1), read from each roomInfoUpdate's room_info: what
 * each member received in the room, by account.
 */
public class RoomCharmAttachment extends IMCustomAttachment {
    private Map<String, Long> charm;

    public RoomCharmAttachment() {
        super(CUSTOM_MSG_CHARM, 1);
    }

    public Map<String, Long> getCharm() {
        return charm;
    }
}
