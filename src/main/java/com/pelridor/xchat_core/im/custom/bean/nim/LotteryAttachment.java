package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat notice of the lottery event (msg), which opens the event page. */
public class LotteryAttachment extends IMCustomAttachment {
    public static final int FIRST = 207;

    private String msg;

    public LotteryAttachment() {
        super(FIRST, 0);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
