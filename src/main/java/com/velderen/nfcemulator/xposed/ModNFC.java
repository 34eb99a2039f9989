/*
 * Patches the system NFC service process so that NFC routing is applied as if the device were
 * unlocked while the screen is off, and so that its sound playback can be skipped. init reads both
 * switches from the preferences once. It then hooks the NfcService constructors to register a
 * broadcast receiver on the service's context, so later broadcasts overwrite the same static flags
 * that the hooks read at call time. init has to run with the NFC package's class loader, because
 * it resolves NfcService and its inner ApplyRoutingTask through it.
 */
package com.velderen.nfcemulator.xposed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.Arrays;

public class ModNFC {
    private static final String TAG = "NfcEmulator: ModNFC";
    private static final String PERIPHERAL_HANDOVER_SERVICE = "com.android.nfc.handove.PeripheralHandoverService";
    public static final String NFC_PACKAGE_NAME = "com.android.nfc";
    public static final String NFC_SERVICE_CLASS = String.format("%s.NfcService", NFC_PACKAGE_NAME);
    /**
     * Read by the routing hook on every call and rewritten by the receiver. Because the field is
     * static, a broadcast takes effect on the next routing pass without re-hooking.
     */
    private static boolean sEnableScreenOffRead;
    /**
     * Checked by the playSound hook before each call and rewritten by the receiver.
     */
    private static boolean sCloseBeeSound;
    private static int soundEndCode = -1;
    /**
     * Compared against the first element of the routing task's argument array. Only SCREEN_OFF is
     * matched, and only UNLOCK is ever written back.
     */
    public static final int SCREEN_OFF = 1;
    public static final int LOCKED = 2;
    public static final int UNLOCK = 3;
    /**
     * Each action overwrites exactly one flag with its boolean extra. A broadcast that lacks the
     * extra sets the flag to false, and actions not listed are ignored.
     */
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "XPOSED_ACTION_BEE_SOUND_SWITCH_STATUS_CHANGED":
                    boolean beeOption = intent.getBooleanExtra(
                            "XPOSED_EXTRA_BEE_SOUND_SWITCH_STATUS", false);
                    log("状态改变：" + beeOption);
                    sCloseBeeSound = beeOption;
                    break;
                case "XPOSED_ACTION_ENABLE_SCREEN_OFF_SWITCH_STATUS_CHANGED":
                    boolean option = intent.getBooleanExtra(
                            "XPOSED_EXTRA_ENABLE_SCREEN_OFF_SWITCH_STATUS", false);
                    log("状态改变：" + option);
                    sEnableScreenOffRead = option;
                    break;
            }

        }
    };

    public static void init(XSharedPreferences preferences, ClassLoader loader) {
        log("init ModNfc");
        // Both switches default to false when the key is absent, so nothing is altered until the
        // user enables it.
        sEnableScreenOffRead = preferences.getBoolean("enableonscreenoff", false);
        sCloseBeeSound = preferences.getBoolean("closebeesound", false);
        try {
            Class<?> nfcServiceClass = loader.loadClass(NFC_SERVICE_CLASS);
            // Every constructor is hooked, so the registration does not depend on one parameter
            // list. It runs after the constructor, once mContext has been assigned, and registers
            // once per constructed NfcService instance.
            XposedBridge.hookAllConstructors(nfcServiceClass, new XC_MethodHook() {
                @Override
                protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                    Context context = (Context) XposedHelpers
                            .getObjectField(param.thisObject, "mContext");
                    log(context.getClass().getName());
                    if (context != null) {
                        registerReceiver(context);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            XposedBridge.log(e);
        }


        final Class<?> applyRoutingTaskClass = XposedHelpers.findClass("com.android.nfc" +
                ".NfcService$ApplyRoutingTask", loader);
        XC_MethodHook fastReadHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                // The first argument is an Object[] whose first element is a Number holding the
                // screen state. Changing that element in place changes what the original
                // doInBackground reads. For example, with the switch on, [1, …] becomes [3, …].
                Object[] result = (Object[]) param.args[0];
                log(Arrays.toString(result));
                int state = ((Number) result[0]).intValue();
                if (state == SCREEN_OFF) {
                    if (!sEnableScreenOffRead) {
                        log("未启用息屏刷卡功能");
                    } else {
                        log("已启用息屏刷卡功能");
                        result[0] = UNLOCK;
                    }
                }
            }
        };
        // hookAllMethods covers every doInBackground declared on the task class, so one hook
        // catches whichever overload gets called.
        XposedBridge.hookAllMethods(applyRoutingTaskClass, "doInBackground", fastReadHook);
        XposedHelpers.findAndHookMethod(NFC_SERVICE_CLASS, loader, "playSound", int.class, new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                if (sCloseBeeSound) {
                    log("已拦截系统bee声音");
                    param.args[0] = 0;
                    // Setting a result in beforeHookedMethod makes the framework skip the original
                    // playSound, so no sound is played while the flag is set.
                    param.setResult(null);
                }
            }
        });
    }

    private static void registerReceiver(Context context) {
        log("注册NFC广播");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("XPOSED_ACTION_ENABLE_SCREEN_OFF_SWITCH_STATUS_CHANGED");
        intentFilter.addAction("XPOSED_ACTION_BEE_SOUND_SWITCH_STATUS_CHANGED");
        context.registerReceiver(mReceiver, intentFilter);
    }

    private static void log(Object obj) {
    }
}
