package com.pelridor.xchat_core.im.message;

/** Personal messages. */
public interface IIMMessageCore {
    /** How many personal messages are unread. */
    int queryUnreadMsg();

    /** Marks every conversation read. */
    void clearAllUnreadMsg();
}
