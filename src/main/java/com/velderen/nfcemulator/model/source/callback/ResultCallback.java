package com.velderen.nfcemulator.model.source.callback;

/**
 * The defaults chain down: onError calls onFailure, which calls onEmpty. onEmpty and onComplete do
 * nothing unless they are overridden.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T t);

    public void onError(int code, String message) {
        onFailure(message);
    }

    public void onFailure(String failure) {
        onEmpty();
    }

    public void onEmpty() {
    }

    public void onComplete() {
    }
}
