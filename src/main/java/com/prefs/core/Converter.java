package com.prefs.core;

import java.lang.reflect.Type;

/**
 * Converts a value from F to T, as the preference stores do between objects and stored strings.
 */
public interface Converter<F, T> {

    T convert(F f);

    interface Factory {

        <F> Converter<F, String> objectToString(Type type);

        <T> Converter<String, T> stringToObject(Type type);
    }
}
