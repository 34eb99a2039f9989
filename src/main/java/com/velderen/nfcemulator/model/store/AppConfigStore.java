package com.velderen.nfcemulator.model.store;

import com.velderen.api.bean.AppConfigVo;

/**
 * Holds the first-run flag, the start and stop counters and the app config object.
 */
public interface AppConfigStore {

    void setStartNum(int startNum);

    /**
     * set AppConfigVo
     */
    void setAppConfig(AppConfigVo appConfigVo);

    /**
     * set isFirstRun
     * 设置是否是第一次启动
     */
    void setFirstRun(boolean firstRun);

    /**
     * is first run app
     */
    boolean isFirstRun();


    int getStartNum();

    void setStopNum(int stopNum);

    int getStopNum();

    /**
     * get AppConfigVo from store
     *
     * @return AppConfigVo
     */
    AppConfigVo getAppConfig();

}
