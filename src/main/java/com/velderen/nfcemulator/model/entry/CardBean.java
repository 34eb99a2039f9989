package com.velderen.nfcemulator.model.entry;

/**
 * A stored card: its name, memo, the NFC tag it stands for, and whether it is the emulated one.
 */
public class CardBean {
    private String name;
    private String memo;
    private boolean selected;
    private NfcTagInfo nfcTagInfo;

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public NfcTagInfo getNfcTagInfo() {
        return nfcTagInfo;
    }
}
