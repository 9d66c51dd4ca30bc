package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment;

/**
 * Events of the carrot lottery, delivered with CoreManager.notifyClients.
 */
public interface ILotteryBoxClient {
    /** The lottery's energy is full: a countdown of attachment's total time starts. */
    void onReceiveMsgFullEnergy(ExploringTheMoonAttachment attachment);
}
