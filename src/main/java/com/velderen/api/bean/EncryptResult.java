package com.velderen.api.bean;

import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import java.lang.reflect.Type;

/**
 * An API answer whose data is encrypted with its timestamp as the key.
 */
public class EncryptResult<T> {
    private boolean success;
    private int errorCode;
    private String message;
    private String data;
    private long timestamp;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Decrypts the data and parses it as the given type.
     */
    public T getRealData(Type type) {
        return JsonUtils.fromJson(CryptoUtils.decrypt(data, timestamp), type);
    }
}
