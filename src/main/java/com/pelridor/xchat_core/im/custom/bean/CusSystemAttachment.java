/*
 * Data holder for a room system line, kind 9999: its text and the color it is drawn in, filled by
 * parse from the data object.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A system line in the room (first 9999), shown in color (#RRGGBB). */
public class CusSystemAttachment extends IMCustomAttachment {
    private String content;
    /**
     * Stored as given; nothing here checks the format.
     */
    private String color;

    public CusSystemAttachment() {
    }

    public CusSystemAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
