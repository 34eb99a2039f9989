package com.velderen.nfcemulator.model.source.local;

import com.velderen.nfcemulator.model.entry.CardBean;

import java.util.List;

import rx.Observable;

/**
 * Card list access. Reads are delivered through an Observable, and writes are direct calls.
 */
public interface CardSource {


    Observable<List<CardBean>> getCards();

    void setCards(List<CardBean> cards);
}
