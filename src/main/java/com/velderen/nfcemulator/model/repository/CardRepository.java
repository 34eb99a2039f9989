package com.velderen.nfcemulator.model.repository;

import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.model.source.local.CardSource;

import java.util.List;

import rx.Observable;

/**
 * A single instance per process that hands every call unchanged to one CardSource.
 */
public class CardRepository implements CardSource {
    private static CardRepository instance;
    private CardSource source;

    private CardRepository(CardSource source) {
        this.source = source;
    }

    /**
     * Only the first call's source is kept. Sources passed in later calls are ignored.
     */
    public static CardRepository getInstance(CardSource cardSource) {
        if (instance == null) {
            instance = new CardRepository(cardSource);
        }
        return instance;
    }

    @Override
    public Observable<List<CardBean>> getCards() {
        return source.getCards();
    }

    @Override
    public void setCards(List<CardBean> cards) {
        source.setCards(cards);
    }
}
