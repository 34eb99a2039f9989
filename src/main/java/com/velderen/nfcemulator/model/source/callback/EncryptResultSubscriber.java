package com.velderen.nfcemulator.model.source.callback;

import android.support.annotation.NonNull;

import com.debug.log.ErrorLog;
import com.velderen.api.bean.EncryptResult;

import java.lang.reflect.Type;

import rx.Observer;

/**
 * Turns each EncryptResult into callback calls, unpacking the payload with the given type.
 */
public class EncryptResultSubscriber<T> implements Observer {
    protected ResultCallback<T> callback;
    private Type type;

    public EncryptResultSubscriber(Type type, ResultCallback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * A null result goes to onEmpty. A failed result goes to onError with its code and message. A
     * successful result goes to onSuccess.
     */
    public void onResult(EncryptResult<T> result) {
        if (result == null) {
            callback.onEmpty();
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.getErrorCode(), result.getMessage());
            } else {
                onSuccess(result.getRealData(type));
            }
        }
    }

    protected void onSuccess(@NonNull T data) {
        callback.onSuccess(data);
    }

    @Override
    public void onCompleted() {
        callback.onComplete();
    }

    /**
     * Stream errors are logged and reported as onEmpty, not as onError.
     */
    @Override
    public void onError(Throwable e) {
        ErrorLog.log(e);
        callback.onEmpty();
    }

    @Override
    public void onNext(Object o) {
        onResult((EncryptResult<T>) o);
    }
}
