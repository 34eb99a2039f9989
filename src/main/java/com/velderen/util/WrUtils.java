/*
 * Loads wr-utils and declares its native byte transform with two seeds.
 */
package com.velderen.util;

public class WrUtils {
    static {
        System.loadLibrary("wr-utils");
    }
    public static native byte[] encrypt(byte[] b, long seed1, long seed2);
}
