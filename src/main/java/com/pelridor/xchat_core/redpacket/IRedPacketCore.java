/*
 * Red packet core contract; it declares no members at all.
 */
package com.pelridor.xchat_core.redpacket;

public interface IRedPacketCore {
}
