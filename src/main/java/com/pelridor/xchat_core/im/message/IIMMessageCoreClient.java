/*
 * Callbacks sent by IMMessageCoreImpl: new one-to-one messages, never as an empty batch, and the
 * changed recent conversations.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Events about personal (non-room) messages. */
public interface IIMMessageCoreClient {
    void onReceivePersonalMessages(List<IMMessage> imMessages);

    void onReceiveRecentContactChanged(List<RecentContact> recentContacts);
}
