package com.velderen.nfcemulator.model.store;

import com.velderen.nfcemulator.model.entry.CardBean;

import java.util.List;

/**
 * Holds the card list as a single value that is read and written whole.
 */
public interface CardStore {


    List<CardBean> getCards();

    void setCards(List<CardBean> cards);
}
