/*
 * Checks the app repository's network callbacks against StandInApiServer, which is started on its
 * default port from stubs/api-data.json before each test and stopped after. Each call's Recorder
 * is awaited with idleUntil, because answers come from background work posted to the main looper,
 * and the whole callback sequence is compared. A second test starts the home screen and checks
 * that the fetched share text is applied, stored and used by the share menu.
 */
package com.velderen.nfcemulator.model;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.api.bean.MatchStatusVo;
import com.velderen.nfcemulator.TestSupport;
import com.velderen.nfcemulator.model.repository.AppRepository;
import com.velderen.nfcemulator.model.repository.RepositoryProvider;
import com.velderen.nfcemulator.ui.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import apiserver.StandInApiServer;

import static org.junit.Assert.assertEquals;
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * Must equal the share text served from stubs/api-data.json, since both tests compare against
     * it.
     */
    private static final String SHARE_TEXT = "NFC Emulator, from the stand-in API server: emulate your NFC cards on a rooted phone.";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs.
        server = StandInApiServer.start(StandInApiServer.DEFAULT_PORT, new File("stubs/api-data.json"));
    }

    @After
    public void tearDown() {
        // The field is null after the first test stops the server itself, so the server is not
        // stopped twice.
        if (server != null) {
            server.stop(0);
        }
    }

    private static <T> List<String> await(ModelTest.Recorder<T> recorder) throws InterruptedException {
        // A call ends with complete after a reply, or with only empty when the request failed, so
        // either one means no more callbacks will come.
        TestSupport.idleUntil(() -> recorder.calls.contains("complete") || recorder.calls.contains("empty"));
        return recorder.calls;
    }

    @Test
    public void callbacksGetTheServersAnswers() throws Exception {
        AppRepository repository = RepositoryProvider.getAppRepository(RuntimeEnvironment.getApplication());
        ModelTest.Recorder<AppConfigVo> config = new ModelTest.Recorder<AppConfigVo>() {
            @Override
            public void onSuccess(AppConfigVo vo) {
                calls.add("success " + vo.getShareText());
            }
        };
        repository.observeAppConfigCallback(config);
        assertEquals(List.of("success " + SHARE_TEXT, "complete"), await(config));
        ModelTest.Recorder<String> notice = new ModelTest.Recorder<>();
        repository.observeStringCallback(notice);
        assertEquals(List.of("success The stand-in API server is running.", "complete"), await(notice));
        ModelTest.Recorder<MatchStatusVo> match = new ModelTest.Recorder<MatchStatusVo>() {
            @Override
            public void onSuccess(MatchStatusVo vo) {
                calls.add("matched " + vo.isMatched());
            }
        };
        repository.observeMatchStatusCallback(match);
        assertEquals(List.of("matched true", "complete"), await(match));
        ModelTest.Recorder<DeviceNfcVo> device = new ModelTest.Recorder<>();
        repository.observeDeviceNfcCallback(device);
        // A server error reaches onError and is still followed by complete; robolectric is the
        // device model under Robolectric.
        assertEquals(List.of("error 404 No NFC configuration for model robolectric", "complete"), await(device));

        // With the server stopped the request fails, which the subscriber reports as empty alone.
        server.stop(0);
        server = null;
        ModelTest.Recorder<AppConfigVo> unreachable = new ModelTest.Recorder<>();
        repository.observeAppConfigCallback(unreachable);
        assertEquals(List.of("empty"), await(unreachable));
    }

    @Test
    public void startAppliesAndStoresTheServersShareText() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen fetches the config as it starts; waiting for that keeps the share step
        // from seeing the default text.
        TestSupport.idleUntil(() -> SHARE_TEXT.equals(activity.getAppConfig().getShareText()));
        assertEquals(SHARE_TEXT, RepositoryProvider.getAppRepository(activity).observeAppConfig().toBlocking().first().getShareText());
        // Choice 0 is the text share, whose chooser wraps the send intent under EXTRA_INTENT.
        Intent chooser = TestSupport.share(activity, 0);
        assertEquals(SHARE_TEXT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
