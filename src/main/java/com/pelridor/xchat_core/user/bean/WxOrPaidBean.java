package com.pelridor.xchat_core.user.bean;

/** The WeChat id(s) of the viewed user, comma separated. */
public class WxOrPaidBean {
    private String wxId;

    public String getWxId() {
        return wxId;
    }
}
