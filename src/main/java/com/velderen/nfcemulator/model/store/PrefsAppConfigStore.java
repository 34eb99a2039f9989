package com.velderen.nfcemulator.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.prefs.core.Converter;
import com.velderen.api.bean.AppConfigVo;

/**
 * Every write here uses commit(), which blocks until the disk write is done, unlike the apply()
 * used by the card and setting stores.
 */
public class PrefsAppConfigStore implements AppConfigStore {
    private SharedPreferences prefs;
    private Converter.Factory converter;


    public PrefsAppConfigStore(Context context, Converter.Factory converter) {
        prefs = context.getSharedPreferences("configpref", Context.MODE_PRIVATE);
        this.converter = converter;
    }

    public PrefsAppConfigStore(Context context, Converter.Factory converter, String path) {
        this.converter = converter;
        // The path suffix picks a separate preferences file, so each path has its own flag,
        // counters and config.
        prefs = context.getSharedPreferences("configpref_" + path, Context.MODE_PRIVATE);
    }

    @Override
    public void setStartNum(int startNum) {
        prefs.edit().putInt("startnum", startNum).commit();
    }

    @Override
    public void setAppConfig(AppConfigVo appConfigVo) {
        if (converter == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        String appConfig = converter.objectToString(AppConfigVo.class).convert(appConfigVo);
        prefs.edit().putString("appconfig", appConfig).commit();
    }

    @Override
    public void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("firstrun", firstRun).commit();
    }

    @Override
    public boolean isFirstRun() {
        // Defaults to true, so a new install or cleared data counts as a first run until
        // setFirstRun(false) is called.
        return prefs.getBoolean("firstrun", true);
    }

    @Override
    public int getStartNum() {
        // Both counters read 0 until they are first written.
        return prefs.getInt("startnum", 0);
    }

    @Override
    public void setStopNum(int stopNum) {
        prefs.edit().putInt("stopnum", stopNum).commit();
    }

    @Override
    public int getStopNum() {
        return prefs.getInt("stopnum", 0);
    }

    @Override
    public AppConfigVo getAppConfig() {
        if (converter == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        // When no config has been saved, the converter is given null, and its result is returned
        // unchecked.
        return (AppConfigVo) converter.stringToObject(AppConfigVo.class).convert(prefs.getString("appconfig", null));
    }
}
