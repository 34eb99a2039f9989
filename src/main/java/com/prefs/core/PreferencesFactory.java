package com.prefs.core;

import android.content.Context;

/**
 * Makes a store from its interface: the class named Prefs plus the interface's name, in the same
 * package, built with the context and the converter factory set at that moment.
 */
public class PreferencesFactory {
    private static Converter.Factory converterFactory;

    public static void setConverterFactory(Converter.Factory factory) {
        converterFactory = factory;
    }

    public static <T> T create(Context context, Class<T> storeClass) {
        String name = storeClass.getPackage().getName() + ".Prefs" + storeClass.getSimpleName();
        try {
            Class<?> prefsClass = Class.forName(name, true, storeClass.getClassLoader());
            return storeClass.cast(prefsClass.getConstructor(Context.class, Converter.Factory.class)
                    .newInstance(context, converterFactory));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No store " + name + " for " + storeClass.getName(), e);
        }
    }
}
