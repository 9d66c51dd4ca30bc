/*
 * Wraps a single MultiGiftReceiveInfo that describes a gift given to several room users; the
 * attachment adds no fields or logic of its own beyond the first and second codes it passes to
 * IMCustomAttachment.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;

/** A gift sent to several users in the room (first 12). */
public class MultiGiftAttachment extends IMCustomAttachment {
    private MultiGiftReceiveInfo multiGiftRecieveInfo;

    public MultiGiftAttachment() {
    }

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftRecieveInfo() {
        return multiGiftRecieveInfo;
    }

    public void setMultiGiftRecieveInfo(MultiGiftReceiveInfo multiGiftRecieveInfo) {
        this.multiGiftRecieveInfo = multiGiftRecieveInfo;
    }
}
