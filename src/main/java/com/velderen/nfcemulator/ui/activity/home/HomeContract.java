package com.velderen.nfcemulator.ui.activity.home;

import com.velderen.nfcemulator.model.entry.CardBean;

import java.util.List;

/**
 * What the home screen's parts ask of the screen.
 */
public interface HomeContract {

    interface CardListener {
        /**
         * Emulate the card; selectedName is the card emulated until now, empty when none.
         */
        void switchCard(CardBean card, String selectedName);

        /**
         * The card list after a move or a removal, to be stored.
         */
        void updateCardList(List<CardBean> cards);
    }
}
