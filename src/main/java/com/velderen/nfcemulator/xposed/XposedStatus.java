/*
 * Holds a flag that stays false unless the Xposed module sets it by reflection.
 */
package com.velderen.nfcemulator.xposed;

import java.io.Serializable;

/**
 * 用于判断是否注入xposed模块
 *
 */
public class XposedStatus implements Serializable {
    protected static boolean xposedSupport;
    public static boolean isXposedSupport() {
        return xposedSupport;
    }
}
