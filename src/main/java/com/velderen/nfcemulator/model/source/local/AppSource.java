package com.velderen.nfcemulator.model.source.local;

import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.nfcemulator.model.entry.NfcCallNumVo;

import rx.Observable;

/**
 * App state: reads come back as Observables, and writes are plain calls.
 */
public interface AppSource {

    Observable<Boolean> observeFirstRun();

    void setStartNum(int startNum);

    void setAppConfig(AppConfigVo vo);

    void setFirstRun(boolean firstRun);

    Observable<NfcCallNumVo> observeCallNum();

    void setStopNum(int stopNum);

    Observable<DeviceNfcVo> observeDeviceNfc();

    Observable<AppConfigVo> observeAppConfig();

}
