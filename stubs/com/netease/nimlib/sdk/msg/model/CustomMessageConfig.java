// Stand-in for the NetEase IM SDK (not served by any registry): per-message switches of a custom message.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enablePush = true;
}
