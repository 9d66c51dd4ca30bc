/*
 * A plain data holder. The constructor gives the attachment base its pair of kind numbers. The two
 * strings are then set and read through accessors that do no checks, so either string stays null
 * until it is set.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private message asking the receiver for their WeChat id (first 202): the text and its link text. */
public class NimWxAttachment extends IMCustomAttachment {
    public static final int FIRST = 202;

    private String wxContent;
    private String wxClickContent;

    /**
     * This is the default kind: FIRST with second 0. Gson, as used in IMNetEaseManager.decode,
     * builds attachments through a no-argument constructor like this one.
     */
    public NimWxAttachment() {
        super(FIRST, 0);
    }

    /**
     * Lets a caller choose another first and second pair while keeping the same two text fields.
     */
    public NimWxAttachment(int first, int second) {
        super(first, second);
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public String getWxClickContent() {
        return wxClickContent;
    }

    public void setWxClickContent(String wxClickContent) {
        this.wxClickContent = wxClickContent;
    }
}
