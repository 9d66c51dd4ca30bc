package com.pelridor.xchat_core.im.custom.bean;

/** Private-chat notice from the official account: a title, its text and an optional page (webUrl). */
public class NoticeAttachment extends IMCustomAttachment {
    public static final int FIRST = 210;

    private String title;
    private String desc;
    private String webUrl;

    public NoticeAttachment() {
        super(FIRST, 0);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
