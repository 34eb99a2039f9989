package com.velderen.api.bean;

/**
 * A phone's NFC configuration: the directory that holds the NFC controller's configuration file.
 */
public class DeviceNfcVo {
    private String confPath;

    public String getConfPath() {
        return confPath;
    }

    public void setConfPath(String confPath) {
        this.confPath = confPath;
    }
}
