/*
 * Common prefix for log tags.
 */
package com.velderen.nfcemulator.xposed;

public interface XposedConstant {
    public static final String TAG_HEADER= "NfcEmulator: ";
}
