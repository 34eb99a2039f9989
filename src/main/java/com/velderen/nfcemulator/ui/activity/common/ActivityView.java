package com.velderen.nfcemulator.ui.activity.common;

import android.support.annotation.StringRes;

import com.velderen.api.bean.AppConfigVo;

/**
 * Operations a screen offers to code that only holds this interface. getBaseActivity returns the
 * underlying activity when more is needed.
 */
public interface ActivityView {
    /**
     * set app config.
     *
     * @param config the config
     */
    void setAppConfig(AppConfigVo config);

    /**
     * Show message.
     *
     * @param message the message
     */
    void showMessage(String message);

    /**
     * Show message resource id.
     *
     * @param messageRes the message res
     */
    void showMessageRes(@StringRes int messageRes);

    void setSubtitleRes(@StringRes int subtitleRes);


    void showNoticeRes(@StringRes int content);

    BaseActivity getBaseActivity();
}
