package com.velderen.nfcemulator.model.source.local;

import android.content.Context;

import com.prefs.core.PreferencesFactory;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.model.store.CardStore;
import com.velderen.nfcemulator.model.store.JsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalCardSource implements CardSource {

    private static LocalCardSource instance;
    private CardStore cardStore;

    private Context context;

    private LocalCardSource(Context context) {
        this.context = context;
        // The JSON converter factory is registered before create, because the Prefs stores throw
        // NullPointerException when they have no converter.
        PreferencesFactory.setConverterFactory(JsonConverterFactory.getInstance());
        cardStore = PreferencesFactory.create(context, CardStore.class);
    }

    public static LocalCardSource getInstance(Context context) {
        if (instance == null) {
            instance = new LocalCardSource(context);
        }
        return instance;
    }

    @Override
    public Observable<List<CardBean>> getCards() {
        // The store is read on subscription, on the subscribing thread. A null stored list is sent
        // as an empty list, and onCompleted is never called.
        return Observable.create(new Observable.OnSubscribe<List<CardBean>>() {
            @Override
            public void call(Subscriber<? super List<CardBean>> subscriber) {
                List<CardBean> cards = cardStore.getCards();
                subscriber.onNext(cards == null ? new ArrayList<CardBean>() : cards);
            }
        });
    }

    @Override
    public void setCards(List<CardBean> cards) {
        cardStore.setCards(cards);
    }
}
