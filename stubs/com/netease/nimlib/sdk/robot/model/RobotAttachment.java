// Stand-in for the NetEase IM SDK (not served by any registry): the attachment of a robot message.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface RobotAttachment extends MsgAttachment {
    /** Whether the robot sent the message (else it was sent to the robot). */
    boolean isRobotSend();

    String getFromRobotAccount();
}
