/*
 * Wraps one SendRedEnvelopeBean that describes a sent red envelope; the field stays null until
 * setRedPacketSendBean is called, and the second code given at construction picks which tip form
 * applies.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;

/** A red envelope tip (first 65): 1 or 2, who sent it. */
public class RedPacketAttachment extends IMCustomAttachment {
    private SendRedEnvelopeBean redPacketSendBean;

    public RedPacketAttachment() {
    }

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public SendRedEnvelopeBean getRedPacketSendBean() {
        return redPacketSendBean;
    }

    public void setRedPacketSendBean(SendRedEnvelopeBean redPacketSendBean) {
        this.redPacketSendBean = redPacketSendBean;
    }
}
