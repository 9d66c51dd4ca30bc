// Stand-in for the NetEase IM SDK (not served by any registry): a message's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
