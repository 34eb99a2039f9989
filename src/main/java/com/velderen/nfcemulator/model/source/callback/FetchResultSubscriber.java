package com.velderen.nfcemulator.model.source.callback;

import android.support.annotation.NonNull;

import com.debug.log.ErrorLog;
import com.velderen.api.bean.FetchResult;

import rx.Observer;

/**
 * Turns each FetchResult into callback calls, passing getData() on success.
 */
public class FetchResultSubscriber<T> implements Observer {
    protected ResultCallback<T> callback;

    public FetchResultSubscriber(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * A null result goes to onEmpty, and a failed result goes to onError with its code and
     * message.
     */
    public void onResult(FetchResult<T> result) {
        if (result == null) {
            callback.onEmpty();
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.getErrorCode(), result.getMessage());
            } else {
                onSuccess(result.getData());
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
        onResult((FetchResult<T>) o);
    }
}
