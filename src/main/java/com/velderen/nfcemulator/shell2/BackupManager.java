package com.velderen.nfcemulator.shell2;

import android.os.Environment;

import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The saved backup of this phone's NFC configuration: a DeviceNfcVo JSON file in external storage.
 */
public class BackupManager {

    public static File getDeviceConfigFile() {
        return new File(Environment.getExternalStorageDirectory(), "NfcEmulator/device_nfc.json");
    }

    /**
     * Returns null when no backup is saved or it can't be read.
     */
    public static DeviceNfcVo loadDeviceConfig() {
        try (InputStream in = new FileInputStream(getDeviceConfigFile())) {
            return JsonUtils.fromJson(CryptoUtils.readToString(in), DeviceNfcVo.class);
        } catch (IOException e) {
            return null;
        }
    }
}
