package com.velderen.nfcemulator.shell2;

import android.text.TextUtils;

import com.debug.log.ErrorLog;
import com.velderen.util.AppInfo;
import com.velderen.util.CryptoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runs commands as root: they go to su on its standard input, and su's exit status tells whether
 * they all succeeded.
 */
public class NfcShell {

    /**
     * Whether su gives a root shell.
     */
    public static boolean isRoot() {
        String uid = runAsRoot("id -u");
        return uid != null && "0".equals(uid.trim());
    }

    /**
     * The installed APK's path.
     */
    public static String getApkPath() {
        return AppInfo.getApplication().getApplicationInfo().sourceDir;
    }

    /**
     * Stops at the first command that fails.
     */
    public static boolean execRootCommands(List<String> commands) {
        return runAsRoot("set -e\n" + TextUtils.join("\n", commands)) != null;
    }

    /**
     * Returns what the commands printed, or null when su could not run them or exited non-zero.
     */
    private static String runAsRoot(String commands) {
        try {
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write((commands + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            }
            String output = CryptoUtils.readToString(process.getInputStream());
            return process.waitFor() == 0 ? output : null;
        } catch (IOException | InterruptedException e) {
            ErrorLog.log(e);
            return null;
        }
    }
}
