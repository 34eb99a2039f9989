package com.velderen.nfcemulator.model.source.observer;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.api.bean.EncryptResult;
import com.velderen.api.bean.FetchResult;
import com.velderen.api.bean.MatchStatusVo;
import com.velderen.nfcemulator.model.source.callback.EncryptResultSubscriber;
import com.velderen.nfcemulator.model.source.callback.FetchResultSubscriber;
import com.velderen.nfcemulator.model.source.callback.ResultCallback;
import com.velderen.util.AppInfo;
import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the API server over HTTP off the main thread. Each answer is parsed as a FetchResult or an
 * EncryptResult and handed to its subscriber on the main thread.
 */
class ApiAppObserver implements AppObserver {
    private final String baseUrl;

    ApiAppObserver(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void observeAppConfigCallback(ResultCallback<AppConfigVo> callback) {
        fetch("config", fetchResultOf(AppConfigVo.class), new FetchResultSubscriber<>(callback));
    }

    @Override
    public void observeDeviceNfcCallback(ResultCallback<DeviceNfcVo> callback) {
        fetch(withPhone("device"), EncryptResult.class, new EncryptResultSubscriber<>(DeviceNfcVo.class, callback));
    }

    @Override
    public void observeStringCallback(ResultCallback<String> callback) {
        fetch("notice", fetchResultOf(String.class), new FetchResultSubscriber<>(callback));
    }

    @Override
    public void observeMatchStatusCallback(ResultCallback<MatchStatusVo> callback) {
        fetch(withPhone("match"), fetchResultOf(MatchStatusVo.class), new FetchResultSubscriber<>(callback));
    }

    private static Type fetchResultOf(Type dataType) {
        return TypeToken.getParameterized(FetchResult.class, dataType).getType();
    }

    /**
     * The answers that depend on the phone name its model and the app's version.
     */
    private static String withPhone(String path) {
        return Uri.parse(path).buildUpon()
                .appendQueryParameter("model", AppInfo.getPhoneModel())
                .appendQueryParameter("version", AppInfo.getVersionName())
                .build().toString();
    }

    /**
     * An empty or unparsable body is passed on as null.
     */
    private void fetch(final String path, final Type resultType, Observer subscriber) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                try {
                    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    return in == null ? null : JsonUtils.fromJson(CryptoUtils.readToString(in), resultType);
                } finally {
                    connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
