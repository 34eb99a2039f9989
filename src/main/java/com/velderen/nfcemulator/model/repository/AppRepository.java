package com.velderen.nfcemulator.model.repository;

import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.api.bean.MatchStatusVo;
import com.velderen.nfcemulator.model.entry.NfcCallNumVo;
import com.velderen.nfcemulator.model.source.callback.ResultCallback;
import com.velderen.nfcemulator.model.source.local.AppSource;
import com.velderen.nfcemulator.model.source.observer.AppObserver;

import rx.Observable;

/**
 * Puts a local AppSource and an AppObserver behind one object. Observable and setter calls go to
 * the source, and callback registrations go to the observer, all unchanged.
 */
public class AppRepository implements AppSource, AppObserver {
    private AppSource appSource;
    private AppObserver appObserver;
    private static AppRepository instance;

    private AppRepository(AppSource appSource, AppObserver appObserver) {
        this.appSource = appSource;
        this.appObserver = appObserver;
    }

    /**
     * The argument order is observer then source, the reverse of the constructor. Only the first
     * call's arguments are kept, and later ones are ignored.
     */
    public static AppRepository getInstance(AppObserver appObserver, AppSource appSource) {
        if (instance == null) {
            instance = new AppRepository(appSource, appObserver);
        }
        return instance;
    }

    @Override
    public Observable<Boolean> observeFirstRun() {
        return appSource.observeFirstRun();
    }

    @Override
    public void setStartNum(int startNum) {
        appSource.setStartNum(startNum);
    }

    @Override
    public void setAppConfig(AppConfigVo vo) {
        appSource.setAppConfig(vo);
    }

    @Override
    public void observeAppConfigCallback(ResultCallback<AppConfigVo> callback) {
        appObserver.observeAppConfigCallback(callback);
    }

    @Override
    public void setFirstRun(boolean firstRun) {
        appSource.setFirstRun(firstRun);
    }

    @Override
    public Observable<NfcCallNumVo> observeCallNum() {
        return appSource.observeCallNum();
    }

    @Override
    public void observeDeviceNfcCallback(ResultCallback<DeviceNfcVo> callback) {
        appObserver.observeDeviceNfcCallback(callback);
    }

    @Override
    public void setStopNum(int stopNum) {
        appSource.setStopNum(stopNum);
    }

    @Override
    public Observable<DeviceNfcVo> observeDeviceNfc() {
        return appSource.observeDeviceNfc();
    }

    @Override
    public void observeStringCallback(ResultCallback<String> callback) {
        appObserver.observeStringCallback(callback);
    }

    @Override
    public Observable<AppConfigVo> observeAppConfig() {
        return appSource.observeAppConfig();
    }

    @Override
    public void observeMatchStatusCallback(ResultCallback<MatchStatusVo> callback) {
        appObserver.observeMatchStatusCallback(callback);
    }
}
