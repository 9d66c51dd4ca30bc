package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the session screen does for its parts: sends a message into the chat. */
public interface ModuleProxy {
    boolean sendMessage(IMMessage message);
}
