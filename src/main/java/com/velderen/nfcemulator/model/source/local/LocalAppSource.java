package com.velderen.nfcemulator.model.source.local;

import android.content.Context;

import com.prefs.core.PreferencesFactory;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.model.entry.EncryptDataVo;
import com.velderen.nfcemulator.model.entry.NfcCallNumVo;
import com.velderen.nfcemulator.model.store.AppConfigStore;
import com.velderen.nfcemulator.shell.ShellCommands;
import com.velderen.nfcemulator.shell2.BackupManager;
import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import rx.Observable;
import rx.Subscriber;

public class LocalAppSource implements AppSource {
    //单例模式
    private static LocalAppSource instance;
    private Context context;
    private AppConfigStore appConfigStore;

    private LocalAppSource(Context c) {
        context = c;
        appConfigStore = PreferencesFactory.create(context, AppConfigStore.class);
    }

    /**
     * Only the first caller's context is kept. Later reads of raw resources use that context.
     */
    public static LocalAppSource getInstance(Context context) {

        if (instance == null) {
            instance = new LocalAppSource(context);
        }

        return instance;
    }


    @Override
    public Observable<Boolean> observeFirstRun() {
        // Emits the stored flag once and never completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(appConfigStore.isFirstRun());
            }
        });
    }

    @Override
    public void setAppConfig(AppConfigVo vo) {
        appConfigStore.setAppConfig(vo);
    }

    @Override
    public void setFirstRun(boolean firstRun) {
        appConfigStore.setFirstRun(firstRun);
    }

    @Override
    public void setStartNum(int startNum) {
        appConfigStore.setStartNum(startNum);
    }

    @Override
    public Observable<NfcCallNumVo> observeCallNum() {
        // Unlike the other observables here, this one completes after its single item.
        return Observable.create(new Observable.OnSubscribe<NfcCallNumVo>() {
            @Override
            public void call(Subscriber<? super NfcCallNumVo> subscriber) {
                NfcCallNumVo nfcCallNumVo = new NfcCallNumVo();
                nfcCallNumVo.setStartNum(appConfigStore.getStartNum());
                nfcCallNumVo.setStopNum(appConfigStore.getStopNum());
                subscriber.onNext(nfcCallNumVo);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void setStopNum(int stopNum) {
        appConfigStore.setStopNum(stopNum);
    }

    @Override
    public Observable<DeviceNfcVo> observeDeviceNfc() {
        return Observable.create(new Observable.OnSubscribe<DeviceNfcVo>() {
            @Override
            public void call(Subscriber<? super DeviceNfcVo> subscriber) {
                // A saved backup config takes priority over the bundled default.
                DeviceNfcVo backupData = BackupManager.loadDeviceConfig();
                if (backupData != null) {
                    subscriber.onNext(backupData);
                } else {
                    // Fallback: read the bundled raw resource, parse it, then decrypt its data
                    // using its timestamp.
                    EncryptDataVo encryptDataVo = JsonUtils.fromJson(CryptoUtils.readToString(context.getResources().openRawResource(R.raw.nfc_default)), EncryptDataVo.class);
                    // If either parse gives null, nothing is emitted, and the stream neither
                    // errors nor completes.
                    if (encryptDataVo != null) {
                        DeviceNfcVo deviceNfcVo = JsonUtils.fromJson(CryptoUtils.decrypt(encryptDataVo.getData(), encryptDataVo.getTimestamp()), DeviceNfcVo.class);
                        if (deviceNfcVo != null) {
                            // Only this default path sets the custom directory. A backup config is
                            // emitted without that call.
                            ShellCommands.setCustomDirectory(deviceNfcVo.getConfPath());
                            subscriber.onNext(deviceNfcVo);
                        }
                    }
                }
            }
        });
    }

    @Override
    public Observable<AppConfigVo> observeAppConfig() {
        return Observable.create(new Observable.OnSubscribe<AppConfigVo>() {
            @Override
            public void call(Subscriber<? super AppConfigVo> subscriber) {
                // Emits whatever the store returns, null included, and never completes.
                subscriber.onNext(appConfigStore.getAppConfig());
            }
        });
    }
}
