package com.velderen.nfcemulator.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.prefs.core.Converter;
import com.velderen.nfcemulator.model.entry.CardBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the whole card list as one converter-made string under the key "cards", so every write
 * replaces the previous list.
 */
public class PrefsCardStore implements CardStore {
    private SharedPreferences prefs;
    private Converter.Factory converter;


    public PrefsCardStore(Context context, Converter.Factory converter) {
        prefs = context.getSharedPreferences("cardconf", Context.MODE_PRIVATE);
        this.converter = converter;
    }

    /**
     * The path suffix picks a separate preferences file, so each path keeps its own card list.
     */
    public PrefsCardStore(Context context, Converter.Factory converter, String path) {
        this.converter = converter;
        prefs = context.getSharedPreferences("cardconf_" + path, Context.MODE_PRIVATE);
    }

    @Override
    public List<CardBean> getCards() {
        if (converter == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        // This ParameterizedType stands for List<CardBean>, so the converter can rebuild the
        // element type. When nothing has been saved yet, the converter is given null.
        return (List<CardBean>) converter.stringToObject(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{CardBean.class};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return List.class;
            }
        }).convert(prefs.getString("cards", null));
    }

    @Override
    public void setCards(List<CardBean> cards) {
        if (converter == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        String data = converter.objectToString(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{CardBean.class};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return List.class;
            }
        }).convert(cards);
        // apply() updates memory at once and writes to disk in the background, so the next
        // getCards sees the new list straight away.
        prefs.edit().putString("cards", data).apply();
    }
}
