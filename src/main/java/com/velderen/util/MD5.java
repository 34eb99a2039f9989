/*
 * Loads the md5-utils library and declares its native salted-encoding method.
 */
package com.velderen.util;

import android.content.Context;

/**
 * MD5加盐工具类
 */
public class MD5 {
        static {
            System.loadLibrary("md5-utils");
        }
        public static native String encodeSalt(Context context,String str);
}
