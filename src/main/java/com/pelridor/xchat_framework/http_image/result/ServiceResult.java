package com.pelridor.xchat_framework.http_image.result;

/**
 * The envelope of every reply of the app's server: {code, message, data}; code 200 is success.
 */
public class ServiceResult<T> {
    public static final int SC_SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The server's message for a failed request, or a general one when it sent none. */
    public String getErrorMessage() {
        return message == null || message.isEmpty() ? "网络异常，请稍后重试" : message;
    }

    public T getData() {
        return data;
    }
}
