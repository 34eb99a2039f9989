package com.velderen.nfcemulator.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.prefs.core.Converter;

/**
 * Writes use apply(), so they return before the disk write has finished.
 */
public class PrefsSettingStore implements SettingStore {
    private SharedPreferences prefs;
    private Converter.Factory converter;


    public PrefsSettingStore(Context context, Converter.Factory converter) {
        prefs = context.getSharedPreferences("settingpref", Context.MODE_PRIVATE);
        this.converter = converter;
    }

    /**
     * The path suffix picks a separate preferences file, so each path keeps its own switches.
     */
    public PrefsSettingStore(Context context, Converter.Factory converter, String path) {
        this.converter = converter;
        prefs = context.getSharedPreferences("settingpref_" + path, Context.MODE_PRIVATE);
    }

    @Override
    public void setEnableOnScreenOff(boolean enableOnScreenOff) {
        prefs.edit().putBoolean("enableonscreenoff", enableOnScreenOff).apply();
    }

    @Override
    public boolean isEnableOnScreenOff() {
        // Both switches read false until they are first set.
        return prefs.getBoolean("enableonscreenoff", false);
    }

    @Override
    public void setCloseBeeSound(boolean closeBeeSound) {
        prefs.edit().putBoolean("closebeesound", closeBeeSound).apply();
    }

    @Override
    public boolean isCloseBeeSound() {
        return prefs.getBoolean("closebeesound", false);
    }
}
