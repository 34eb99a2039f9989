package com.velderen.nfcemulator.shell;

import com.velderen.nfcemulator.model.entry.NfcCallNumVo;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the root shell commands that make the NFC controller answer with a card's tag id.
 */
public class ShellCommands {
    /**
     * The NFC controller's configuration file, in the custom directory.
     */
    public static final String CONF_FILE_NAME = "libnfc-nxp.conf";
    /**
     * The configuration line that holds the emulated tag id.
     */
    public static final String TAG_ID_KEY = "NFC_EMULATED_UID=";
    private static String customDirectory;

    public static void setCustomDirectory(String directory) {
        customDirectory = directory;
    }

    public static String getCustomDirectory() {
        return customDirectory;
    }

    /**
     * NFC stopped, the tag id written in place of the one emulated before, NFC started again.
     */
    public static List<String> switchCard(String tagId, NfcCallNumVo callNum) {
        String confFile = quote(customDirectory + "/" + CONF_FILE_NAME);
        return Arrays.asList(
                "service call nfc " + callNum.getStopNum(),
                "touch " + confFile,
                "sed -i '/^" + TAG_ID_KEY + "/d' " + confFile,
                "echo " + quote(TAG_ID_KEY + tagId) + " >> " + confFile,
                "service call nfc " + callNum.getStartNum());
    }

    private static String quote(String text) {
        return "'" + text.replace("'", "'\\''") + "'";
    }
}
