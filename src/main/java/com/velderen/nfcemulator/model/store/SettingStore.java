package com.velderen.nfcemulator.model.store;

/**
 * Two boolean user switches, enableOnScreenOff and closeBeeSound.
 */
public interface SettingStore {


    void setEnableOnScreenOff(boolean enableOnScreenOff);


    boolean isEnableOnScreenOff();


    void setCloseBeeSound(boolean closeBeeSound);


    boolean isCloseBeeSound();
}
