package com.velderen.nfcemulator.model.entry;

/**
 * Encrypted data with the timestamp that is its key.
 */
public class EncryptDataVo {
    private String data;
    private long timestamp;

    public String getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
