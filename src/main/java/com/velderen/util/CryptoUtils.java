/*
 * Provides string-level helpers around the WrUtils native transform. In both directions text goes
 * through Base64, and the call passes two long seeds.
 */
package com.velderen.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CryptoUtils {

    /**
     * Reads one byte at a time until -1 and then decodes the bytes with the platform default
     * charset. On IOException it returns "" and drops any bytes already read. The stream is left
     * open.
     */
    public static String readToString(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String text = "";
        try {
            while (true) {
                int byt = inputStream.read();
                if (byt == -1) {
                    break;
                }
                outputStream.write(byt);
            }
            text = outputStream.toString();
        } catch (IOException e) {
        }
        return text;
    }

    /**
     * 解密方法，Base64 解码后调的是 native 方法
     *
     * @param data Base64 编码的数据
     * @return 解密后的字符串
     */
    public static String decrypt(String data,long key) {
        return decrypt(data,key,0);
    }
    /**
     * Base64-decodes the input, runs the bytes through WrUtils.encrypt with both seeds, and builds
     * a String from the result using the default charset.
     */
    public static String decrypt(String data, long key,long randomKey) {
        byte[] dataWithGarbage = WrUtils.encrypt(Base64.decode(data, Base64.DEFAULT),
                key,
                randomKey);
        return new String(dataWithGarbage);
    }

    /**
     * Passes 0 as the second seed, the same value the two-argument decrypt supplies.
     * Base64.DEFAULT output includes line breaks.
     */
    public static String encrypt(String data, long key) {
        return Base64.encodeToString(WrUtils.encrypt(data.getBytes(),
            key,
            0), Base64.DEFAULT);
    }
}
