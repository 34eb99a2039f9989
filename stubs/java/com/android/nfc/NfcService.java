package com.android.nfc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the part of Android's NFC service (the com.android.nfc app) that the Xposed module
 * hooks: what it does is only recorded, so that it can be seen.
 */
public class NfcService {
    public static final int SOUND_END = 1;
    final Context mContext;
    /**
     * The routing states applied, in order: 1 screen off, 2 locked, 3 unlocked.
     */
    public final List<Integer> appliedRoutingStates = new ArrayList<>();
    public final List<Integer> soundsPlayed = new ArrayList<>();

    public NfcService(Context context) {
        mContext = context;
    }

    public void playSound(int sound) {
        // Only records the sound, where the Android service plays it.
        soundsPlayed.add(sound);
    }

    public class ApplyRoutingTask {

        protected Void doInBackground(Integer... params) {
            appliedRoutingStates.add(params[0]);
            return null;
        }
    }
}
