package com.velderen.api.bean;

/**
 * The app config that the API server hands out.
 */
public class AppConfigVo {
    private String shareText;

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
