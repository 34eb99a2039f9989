/*
 * Stores app-wide values in static fields that the setters write and the getters read. Nothing
 * here initializes them, so until they are set, readers get the empty string, zero, or a null
 * Application.
 */
package com.velderen.util;

import android.app.Application;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static String versionName = "";
    private static int versionCode;
    private static String phoneModel = "";
    private static String macAddress = "";
    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static String getPhoneModel() {
        return phoneModel;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static void setMacAddress(String macAddress) {
        AppInfo.macAddress = macAddress;
    }

    public static void setPhoneModel(String phoneModel) {
        // The model is stored lowercased, so "Pixel" reads back as "pixel". A null argument throws
        // NullPointerException.
        AppInfo.phoneModel = phoneModel.toLowerCase();
    }

    public static void setVersionCode(int versionCode) {
        AppInfo.versionCode = versionCode;
    }

    public static void setVersionName(String versionName) {
        AppInfo.versionName = versionName;
    }
}
