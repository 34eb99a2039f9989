package com.velderen.nfcemulator.model.store;

import com.prefs.core.Converter;
import com.velderen.util.JsonUtils;

import java.lang.reflect.Type;

/**
 * One shared JSON converter for the preference stores, with conversion done by JsonUtils.
 */
public class JsonConverterFactory implements Converter.Factory {

    private static JsonConverterFactory instance;

    public static JsonConverterFactory getInstance() {
        if (instance == null) {
            instance = new JsonConverterFactory();
        }
        return instance;
    }

    @Override
    public <F> Converter<F, String> objectToString(Type type) {
        return new Converter<F, String>() {
            @Override
            public String convert(F f) {
                return JsonUtils.toJson(f);
            }
        };
    }

    @Override
    public <T> Converter<String, T> stringToObject(final Type type) {
        return new Converter<String, T>() {
            @Override
            public T convert(String s) {
                // Reading needs the type, for example List<CardBean>, so that generic element
                // types can be rebuilt.
                return JsonUtils.fromJson(s, type);
            }
        };
    }
}
