package com.velderen.api.bean;

/**
 * An API answer: success, or an error code and message; data is set on success.
 */
public class FetchResult<T> {
    private boolean success;
    private int errorCode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
