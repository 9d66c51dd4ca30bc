/*
 * Data holder for a gift sent to one user, kind 3, wrapping one GiftReceiveInfo filled by parse.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.gift.GiftReceiveInfo;

/** A gift sent to one user in the room (first 3). */
public class GiftAttachment extends IMCustomAttachment {
    /**
     * Gson uses the field name as the JSON key, so renaming it changes the wire format.
     */
    private GiftReceiveInfo giftRecieveInfo;

    public GiftAttachment() {
    }

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(GiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }
}
