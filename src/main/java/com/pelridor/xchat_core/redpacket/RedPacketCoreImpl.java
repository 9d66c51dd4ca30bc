/*
 * Red packet core implementation of IRedPacketCore; holds no state or methods.
 */
package com.pelridor.xchat_core.redpacket;

public class RedPacketCoreImpl implements IRedPacketCore {
}
