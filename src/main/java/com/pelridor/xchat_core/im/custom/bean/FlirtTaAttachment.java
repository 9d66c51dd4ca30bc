/*
 * Data holder for a flirt line, kind 1000: the sender's uid and the text, filled by parse.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A flirt line (first 1000) from uid. */
public class FlirtTaAttachment extends IMCustomAttachment {
    /**
     * Kept as a String, unlike the long uids of the other attachments; Gson accepts a JSON number
     * or string here.
     */
    private String uid;
    private String content;

    public FlirtTaAttachment() {
    }

    public FlirtTaAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
