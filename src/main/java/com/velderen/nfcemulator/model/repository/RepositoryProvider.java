package com.velderen.nfcemulator.model.repository;

import android.content.Context;

import com.velderen.nfcemulator.model.source.local.LocalAppSource;
import com.velderen.nfcemulator.model.source.local.LocalCardSource;
import com.velderen.nfcemulator.model.source.observer.AppObserverFactory;

/**
 * Wires each repository to its default local source. The singletons below mean that every call
 * returns the same instances, whatever context is passed.
 */
public class RepositoryProvider {

    public static AppRepository getAppRepository(Context context) {
        return AppRepository.getInstance(AppObserverFactory.getInstance(context), LocalAppSource.getInstance(context));
    }

    public static CardRepository getCardRepository(Context context) {
        return CardRepository.getInstance(LocalCardSource.getInstance(context));
    }

}
