package com.velderen.nfcemulator.model.source.observer;

import android.content.Context;

import com.velderen.nfcemulator.R;

/**
 * One observer for the process, asking the server named by R.string.api_base_url.
 */
public class AppObserverFactory {
    private static AppObserver instance;

    public static AppObserver getInstance(Context context) {
        if (instance == null) {
            instance = new ApiAppObserver(context.getString(R.string.api_base_url));
        }
        return instance;
    }
}
