package com.velderen.nfcemulator.model.entry;

/**
 * The transaction numbers of `service call nfc` that start and stop NFC on this phone.
 */
public class NfcCallNumVo {
    private int startNum;
    private int stopNum;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }
}
