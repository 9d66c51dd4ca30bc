package com.pelridor.xchat_framework.im;

/**
 * The server's envelope {code, message, data} read into a typed payload.
 */
public class IMReportResult<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public T getData() { return data; }
}
