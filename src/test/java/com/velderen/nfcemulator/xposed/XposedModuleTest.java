/*
 * Robolectric tests that act out the Xposed framework's part: load gives the launcher zygote init
 * and one package load, and serviceRun calls NfcService's routing task and playSound through
 * XposedBridge.callHooked so that the module's hooks run. The hook test saves both switches, loads
 * the NFC package and builds the service. It then flips each switch by broadcast and idles the
 * main looper before checking again.
 */
package com.velderen.nfcemulator.xposed;

import android.app.Application;
import android.app.QueuedWork;
import android.content.Intent;
import android.os.Looper;

import com.android.nfc.NfcService;
import com.prefs.core.PreferencesFactory;
import com.velderen.nfcemulator.model.store.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XposedModuleTest {

    /**
     * The framework's part: zygote init, then the load of one package.
     */
    public static NfcEmulatorXposedLauncher load(String packageName) {
        NfcEmulatorXposedLauncher launcher = new NfcEmulatorXposedLauncher();
        // Zygote init comes before the package load, as under the framework, and is handed null.
        launcher.initZygote(null);
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        // Classes that the module looks up by name resolve from the test classpath.
        param.classLoader = XposedModuleTest.class.getClassLoader();
        launcher.handleLoadPackage(param);
        return launcher;
    }

    /**
     * The routing state applied and the sounds played after the service asks for screen-off routing
     * and a sound, each through its hooks.
     */
    public static String serviceRun(NfcService service) throws Throwable {
        NfcService.ApplyRoutingTask task = service.new ApplyRoutingTask();
        // The cast keeps the array as one argument instead of spreading it as varargs.
        XposedBridge.callHooked(NfcService.ApplyRoutingTask.class.getDeclaredMethod("doInBackground", Integer[].class),
                task, (Object) new Integer[]{ModNFC.SCREEN_OFF});
        XposedBridge.callHooked(NfcService.class.getDeclaredMethod("playSound", int.class), service, NfcService.SOUND_END);
        List<Integer> states = service.appliedRoutingStates;
        return "routing " + states.get(states.size() - 1) + ", sounds " + service.soundsPlayed;
    }

    @Test
    public void loadedIntoTheAppTheModuleIsActive() {
        load(NfcEmulatorXposedLauncher.NFC_EMULATOR_PACKAGE_NAME);
        assertTrue(XposedStatus.isXposedSupport());
    }

    @Test
    public void nfcServiceHooksFollowTheSwitches() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        SettingStore settings = PreferencesFactory.create(app, SettingStore.class);
        settings.setEnableOnScreenOff(true);
        settings.setCloseBeeSound(true);
        // Waits for queued preference writes so the file is on disk before the module loads.
        QueuedWork.waitToFinish();
        load(ModNFC.NFC_PACKAGE_NAME);
        // The constructor is called with its hooks; with no thisObject given, the new service
        // comes back as the result.
        NfcService service = (NfcService) XposedBridge.callHooked(NfcService.class.getConstructor(android.content.Context.class), null, app);
        assertEquals("routing 3, sounds []", serviceRun(service));

        app.sendBroadcast(new Intent("XPOSED_ACTION_ENABLE_SCREEN_OFF_SWITCH_STATUS_CHANGED")
                .putExtra("XPOSED_EXTRA_ENABLE_SCREEN_OFF_SWITCH_STATUS", false));
        // Idling the main looper delivers the broadcast to its receivers before the next run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("routing 1, sounds []", serviceRun(service));
        app.sendBroadcast(new Intent("XPOSED_ACTION_BEE_SOUND_SWITCH_STATUS_CHANGED")
                .putExtra("XPOSED_EXTRA_BEE_SOUND_SWITCH_STATUS", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("routing 1, sounds [1]", serviceRun(service));
    }
}
