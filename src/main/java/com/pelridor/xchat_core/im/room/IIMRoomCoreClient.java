package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.bean.ChatRoomMessage;

/** Events about the messages this user sends to the current room. */
public interface IIMRoomCoreClient {
    /** A message this user sent reached the room. */
    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);
}
