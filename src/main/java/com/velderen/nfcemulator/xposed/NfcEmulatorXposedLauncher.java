/*
 * Serves as the Xposed entry point for this module. initZygote loads the emulator app's
 * "settingpref" preferences into a static field once, and handleLoadPackage later hands that same
 * object to ModNFC.init when the NFC package loads, so initZygote must run first. When the
 * emulator app itself loads, the hook sets XposedStatus.xposedSupport in that app's copy of the
 * class, which lets the app detect that the module is active.
 */
package com.velderen.nfcemulator.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class NfcEmulatorXposedLauncher implements IXposedHookLoadPackage, IXposedHookZygoteInit {
    private static final String TAG = "NfcEmulator: NfcEmulatorXposedLaunch";
    public static final String NFC_EMULATOR_PACKAGE_NAME = "com.velderen.nfcemulator";
    private static XSharedPreferences preferences;

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (lpparam.packageName.equals(NFC_EMULATOR_PACKAGE_NAME)) {
            try {
                log("注入 " + NFC_EMULATOR_PACKAGE_NAME);
                // The class is loaded through the target app's loader rather than this module's
                // loader, because the field must be set on the class instance the app actually
                // uses.
                Class<?> xposedStatusClass = lpparam.classLoader.loadClass(XposedStatus.class.getName());
                if (xposedStatusClass != null) {
                    XposedHelpers.setStaticBooleanField(xposedStatusClass, "xposedSupport", true);
                    log("xposedSupport=true");
                }
            } catch (ClassNotFoundException e) {
                XposedBridge.log(e);
            }
        } else if (lpparam.packageName.equals(ModNFC.NFC_PACKAGE_NAME)) {
            ModNFC.init(preferences, lpparam.classLoader);
        }
    }

    @Override
    public void initZygote(StartupParam startupParam) {
        // Created in zygote, so every later package load reads this one instance rather than
        // reopening the file.
        preferences = new XSharedPreferences(NFC_EMULATOR_PACKAGE_NAME, "settingpref");
        log(preferences.getAll().toString());
    }

    private static void log(Object obj) {
    }
}
