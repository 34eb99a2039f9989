package com.velderen.api.bean;

import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import java.lang.reflect.Type;

/**
 * An API answer whose data is encrypted with its timestamp as the key.
 */
public class EncryptResult<T> extends FetchResult<String> {
    private long timestamp;

    /**
     * Decrypts the data and parses it as the given type.
     */
    public T getRealData(Type type) {
        return JsonUtils.fromJson(CryptoUtils.decrypt(getData(), timestamp), type);
    }
}
