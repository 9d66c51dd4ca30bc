// Stand-in for the NetEase IM SDK (not served by any registry): a system message.
package com.netease.nimlib.sdk.msg.model;

public class SystemMessage {
}
