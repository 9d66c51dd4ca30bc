/*
 * Watches the IM SDK's system messages and only writes each one to the debug log; nothing else is
 * done with them.
 */
package com.pelridor.xchat_core.im.sysmsg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.pelridor.erban.libcommon.utils.LogUtils;

/**
 * Receives the IM system messages (friend and team notices).
 */
public class SysMsgCoreImpl implements ISysMsgCore {
    /**
     * A field, so that registering and unregistering hand the SDK the same observer.
     */
    private final Observer<SystemMessage> systemMessageObserver = message -> LogUtils.d("system message " + message);

    @Override
    public void registSystemMessageObserver(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
    }
}
