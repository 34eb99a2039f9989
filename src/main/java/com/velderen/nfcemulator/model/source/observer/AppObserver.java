package com.velderen.nfcemulator.model.source.observer;

import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.api.bean.MatchStatusVo;
import com.velderen.nfcemulator.model.source.callback.ResultCallback;

/**
 * Asks the API server; each answer reaches the callback on the main thread.
 */
public interface AppObserver {

    void observeAppConfigCallback(ResultCallback<AppConfigVo> callback);

    void observeDeviceNfcCallback(ResultCallback<DeviceNfcVo> callback);

    void observeStringCallback(ResultCallback<String> callback);

    void observeMatchStatusCallback(ResultCallback<MatchStatusVo> callback);
}
