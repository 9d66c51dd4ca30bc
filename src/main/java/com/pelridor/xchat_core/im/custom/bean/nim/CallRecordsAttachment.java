package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat record of a one-to-one call: callType 0 video, 1 voice, 2 the call's length (callTime); callStatus 2 started, 0 cancelled, else refused. */
public class CallRecordsAttachment extends IMCustomAttachment {
    public static final int FIRST = 203;

    private int callType;
    private int callStatus;
    private String callTime;

    public CallRecordsAttachment() {
        super(FIRST, 0);
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }
}
