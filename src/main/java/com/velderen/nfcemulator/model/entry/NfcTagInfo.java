package com.velderen.nfcemulator.model.entry;

/**
 * The NFC tag of a card; its id is what the phone answers with when the card is emulated.
 */
public class NfcTagInfo {
    private String id;

    public String getId() {
        return id;
    }
}
