package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;

/** Events of the red packets: a new packet arrived for the user. */
public interface IRedPacketCoreClient {
    void onReceiveNewPacket(RedPacketInfoV2 redPacketInfoV2);
}
