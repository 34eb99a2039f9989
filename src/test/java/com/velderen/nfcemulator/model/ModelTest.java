/*
 * Checks the model layer without a network. It covers the app repository's values and their
 * preferences file, the separate preferences file each store uses, and what happens when no JSON
 * converter is set. It also covers how the saved device configuration decides what
 * observeDeviceNfc emits, and how the result subscribers map items, nulls, completion and errors
 * onto ResultCallback methods. Singletons are reset before every test so repositories bind to that
 * test's Application, and Recorder collects callbacks as strings in order for reuse by the server
 * tests.
 */
package com.velderen.nfcemulator.model;

import android.app.Application;
import android.content.Context;

import com.prefs.core.PreferencesFactory;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.api.bean.EncryptResult;
import com.velderen.api.bean.FetchResult;
import com.velderen.nfcemulator.TestSupport;
import com.velderen.nfcemulator.model.entry.NfcCallNumVo;
import com.velderen.nfcemulator.model.repository.AppRepository;
import com.velderen.nfcemulator.model.repository.RepositoryProvider;
import com.velderen.nfcemulator.model.source.callback.EncryptResultSubscriber;
import com.velderen.nfcemulator.model.source.callback.FetchResultSubscriber;
import com.velderen.nfcemulator.model.source.callback.ResultCallback;
import com.velderen.nfcemulator.model.store.CardStore;
import com.velderen.nfcemulator.model.store.JsonConverterFactory;
import com.velderen.nfcemulator.model.store.PrefsAppConfigStore;
import com.velderen.nfcemulator.model.store.PrefsCardStore;
import com.velderen.nfcemulator.model.store.SettingStore;
import com.velderen.nfcemulator.shell.ShellCommands;
import com.velderen.nfcemulator.shell2.BackupManager;
import com.velderen.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any repository getter, or cached instances from an earlier test would
        // still point at its Application.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStateIsKeptInConfigpref() {
        AppRepository repository = RepositoryProvider.getAppRepository(app);
        // On a fresh Application the first-run flag reads true and no app config is stored, so
        // first() gets null.
        assertTrue(repository.observeFirstRun().toBlocking().first());
        assertNull(repository.observeAppConfig().toBlocking().first());
        repository.setFirstRun(false);
        repository.setStartNum(5);
        repository.setStopNum(6);
        repository.setAppConfig(JsonUtils.fromJson("{\"shareText\":\"hi\"}", AppConfigVo.class));
        assertFalse(repository.observeFirstRun().toBlocking().first());
        // single() needs exactly one emission, so the call numbers arrive as one value holding
        // both 5 and 6.
        NfcCallNumVo callNum = repository.observeCallNum().toBlocking().single();
        assertEquals(5, callNum.getStartNum());
        assertEquals(6, callNum.getStopNum());
        assertEquals("hi", repository.observeAppConfig().toBlocking().first().getShareText());
        // The values are kept in the configpref file under lower-case keys such as stopnum.
        assertEquals(6, app.getSharedPreferences("configpref", Context.MODE_PRIVATE).getInt("stopnum", 0));
    }

    @Test
    public void eachStoreReadsBackUnderItsOwnPreferencesFile() {
        assertEquals(3, TestSupport.storeExampleCards().size());
        // Office badge is the first entry of cards.json, read back in stored order.
        assertEquals("Office badge", PreferencesFactory.create(app, CardStore.class).getCards().get(0).getName());
        assertTrue(app.getSharedPreferences("cardconf", Context.MODE_PRIVATE).contains("cards"));
        SettingStore settings = PreferencesFactory.create(app, SettingStore.class);
        settings.setEnableOnScreenOff(true);
        assertTrue(settings.isEnableOnScreenOff());
        // An untouched switch reads false, so setting one switch leaves the other unchanged.
        assertFalse(settings.isCloseBeeSound());
        assertTrue(app.getSharedPreferences("settingpref", Context.MODE_PRIVATE).getBoolean("enableonscreenoff", false));
        // The extra name becomes a suffix of the file name: other gives configpref_other, which
        // the plain store never reads, hence its 0 below.
        PrefsAppConfigStore pathStore = new PrefsAppConfigStore(app, JsonConverterFactory.getInstance(), "other");
        pathStore.setStartNum(9);
        assertEquals(9, app.getSharedPreferences("configpref_other", Context.MODE_PRIVATE).getInt("startnum", 0));
        assertEquals(0, new PrefsAppConfigStore(app, JsonConverterFactory.getInstance()).getStartNum());
    }

    @Test
    public void storesWithoutConverterThrow() {
        // The converter factory is set on the class for the whole process, so the finally block
        // restores the JSON one for every later test even when an assertion here fails.
        PreferencesFactory.setConverterFactory(null);
        try {
            CardStore cards = PreferencesFactory.create(app, CardStore.class);
            try {
                // Reading a card list needs a converter, so with none it ends in a
                // NullPointerException rather than an empty list.
                cards.getCards();
                fail();
            } catch (NullPointerException expected) {
            }
            try {
                // A store given a null converter fails the same way when it writes an object.
                new PrefsAppConfigStore(app, null).setAppConfig(new AppConfigVo());
                fail();
            } catch (NullPointerException expected) {
            }
        } finally {
            PreferencesFactory.setConverterFactory(JsonConverterFactory.getInstance());
        }
    }

    @Test
    public void savedBackupConfigWinsAndTheEmptyDefaultEmitsNothing() throws IOException {
        // Deleting the file first leaves no saved configuration, the case in which
        // observeDeviceNfc emits nothing at all.
        BackupManager.getDeviceConfigFile().delete();
        List<DeviceNfcVo> emitted = new ArrayList<>();
        RepositoryProvider.getAppRepository(app).observeDeviceNfc().subscribe(emitted::add);
        // Both subscriptions are checked right after subscribe returns, so the backup is read on
        // the calling thread.
        assertTrue(emitted.isEmpty());
        BackupManager.getDeviceConfigFile().getParentFile().mkdirs();
        // The file holds a DeviceNfcVo as JSON, and its confPath is what the next subscription
        // emits.
        Files.write(BackupManager.getDeviceConfigFile().toPath(), "{\"confPath\":\"/data/nfc\"}".getBytes(StandardCharsets.UTF_8));
        RepositoryProvider.getAppRepository(app).observeDeviceNfc().subscribe(emitted::add);
        assertEquals("/data/nfc", emitted.get(0).getConfPath());
        // Reading the backup leaves the shell's custom directory unset.
        assertNull(ShellCommands.getCustomDirectory());
    }

    /**
     * Records the callbacks it gets, in order.
     */
    public static class Recorder<T> extends ResultCallback<T> {
        /**
         * Public so tests can compare the whole sequence; anonymous subclasses may add their own
         * text in onSuccess.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            calls.add("success " + t);
        }

        @Override
        public void onError(int code, String message) {
            calls.add("error " + code + " " + message);
        }

        @Override
        public void onEmpty() {
            calls.add("empty");
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    @Test
    public void subscribersTurnResultsIntoCallbacks() {
        Recorder<String> fetch = new Recorder<>();
        // A successful result maps to onSuccess with its data, a failed one to onError with its
        // errorCode and message, and the null item to onEmpty; completion then maps to onComplete.
        Observable.just(JsonUtils.fromJson("{\"success\":true,\"data\":\"x\"}", FetchResult.class),
                JsonUtils.fromJson("{\"success\":false,\"errorCode\":7,\"message\":\"no\"}", FetchResult.class), null)
                .subscribe(new FetchResultSubscriber<>(fetch));
        // An error from the source gives onEmpty without onComplete, which is why the list ends
        // with complete and then empty.
        Observable.error(new IOException("down")).subscribe(new FetchResultSubscriber<>(fetch));
        assertEquals(List.of("success x", "error 7 no", "empty", "complete", "empty"), fetch.calls);

        Recorder<DeviceNfcVo> encrypt = new Recorder<>();
        // EncryptResultSubscriber also takes the class to decode the data into; only its failure,
        // null and error paths run here, and they map the same way as the fetch subscriber's.
        Observable.just(JsonUtils.fromJson("{\"success\":false,\"errorCode\":404,\"message\":\"none\"}", EncryptResult.class), null)
                .subscribe(new EncryptResultSubscriber<>(DeviceNfcVo.class, encrypt));
        Observable.error(new IOException("down")).subscribe(new EncryptResultSubscriber<>(DeviceNfcVo.class, encrypt));
        assertEquals(List.of("error 404 none", "empty", "complete", "empty"), encrypt.calls);
    }
}
