package com.velderen.nfcemulator;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.prefs.core.PreferencesFactory;
import com.velderen.nfcemulator.model.store.JsonConverterFactory;
import com.velderen.util.AppInfo;

public class NfcEmulatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every store converts through JSON, whichever repository is asked first.
        PreferencesFactory.setConverterFactory(JsonConverterFactory.getInstance());
        AppInfo.setApplication(this);
        AppInfo.setPhoneModel(Build.MODEL);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppInfo.setVersionName(info.versionName);
            AppInfo.setVersionCode(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
    }
}
