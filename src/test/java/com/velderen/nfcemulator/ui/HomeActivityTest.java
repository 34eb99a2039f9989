/*
 * Drives the home screen with the example cards stored before each test and with files in the
 * NFC_STUB_DIR directory. The tests read service.log there for the service calls made, and create
 * su.deny there to reach the paths where root is refused. Tests tap cards, answer the confirmation
 * dialog and wait with idleUntil for the switch done in the background. They then check the
 * written NFC configuration, the logged service calls, the stored selection, the messages shown,
 * the share intents and the broadcast sent by the sound switch.
 */
package com.velderen.nfcemulator.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.TestSupport;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.model.repository.AppRepository;
import com.velderen.nfcemulator.model.repository.RepositoryProvider;
import com.velderen.nfcemulator.model.store.PrefsSettingStore;
import com.velderen.nfcemulator.shell.ShellCommands;
import com.velderen.nfcemulator.shell2.BackupManager;
import com.velderen.nfcemulator.ui.activity.home.CardAdapter;
import com.velderen.nfcemulator.ui.activity.home.HomeActivity;
import com.velderen.util.JsonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import eu.davidea.flipview.FlipView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, which serves as the
     * NFC configuration directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * NFC_STUB_DIR must be set: new File(null) throws a NullPointerException, which fails every
     * test as the class is built.
     */
    private final File stubDir = new File(System.getenv("NFC_STUB_DIR"));
    private final File serviceLog = new File(stubDir, "service.log");
    private final File suDeny = new File(stubDir, "su.deny");
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // Deleting both files starts each test with root allowed and an empty call log; the cards
        // are then stored again on the reset Application.
        stubDir.mkdirs();
        serviceLog.delete();
        suDeny.delete();
        TestSupport.storeExampleCards();
    }

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static RecyclerView cardList(HomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Without this layout pass no view holders exist, and findViewHolderForAdapterPosition
        // returns null.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> storedNames() {
        List<String> names = new java.util.ArrayList<>();
        // Reads what the repository has stored, not what the adapter shows, so the tests check
        // persistence.
        for (CardBean card : RepositoryProvider.getCardRepository(RuntimeEnvironment.getApplication()).getCards().toBlocking().first()) {
            names.add(card.getName());
        }
        return names;
    }

    @Test
    public void startShowsStoredCardsWithTheSelectedOneFlipped() {
        RecyclerView list = cardList(start());
        assertEquals(3, list.getAdapter().getItemCount());
        CardAdapter.ViewHolder second = (CardAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Metro card", ((TextView) second.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Line 2", ((TextView) second.itemView.findViewById(R.id.subtitle)).getText().toString());
        // Position 1 holds the card stored as selected, so its FlipView is flipped while position
        // 0's is not.
        assertTrue(((FlipView) second.itemView.findViewById(R.id.image)).isFlipped());
        assertFalse(((FlipView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image)).isFlipped());
    }

    private String readConf(File dir) throws Exception {
        // Reads the file named CONF_FILE_NAME inside the given directory as UTF-8 text.
        return new String(Files.readAllBytes(new File(dir, ShellCommands.CONF_FILE_NAME).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Clicks a button on the newest dialog, which is the confirmation that a card tap opens.
     */
    private void clickLatestDialog(DialogAction action) throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void tappingACardSwitchesTheNfcConfigurationAsRoot() throws Exception {
        File confDir = folder.newFolder("nfc");
        File backup = BackupManager.getDeviceConfigFile();
        backup.getParentFile().mkdirs();
        // The saved backup points confPath at the temporary folder, so the switch writes its
        // configuration there.
        Files.write(backup.toPath(), ("{\"confPath\":\"" + confDir + "\"}").getBytes(StandardCharsets.UTF_8));
        AppRepository appRepository = RepositoryProvider.getAppRepository(app);
        // These numbers show up in the logged service calls below, the stop number before the
        // start number.
        appRepository.setStartNum(5);
        appRepository.setStopNum(6);
        final HomeActivity activity = start();
        final RecyclerView list = cardList(activity);

        TestSupport.tapCard(list, 0);
        MaterialDialog change = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The notice names the card now emulated, Metro card, and then the one tapped, Office
        // badge.
        assertEquals(app.getString(R.string.change_card_emulator_notice, "Metro card", "Office badge"), change.getContentView().getText().toString());
        clickLatestDialog(DialogAction.NEGATIVE);
        // Cancelling the dialog makes no service call, so the log file is never created.
        assertFalse(serviceLog.exists());

        TestSupport.tapCard(list, 0);
        clickLatestDialog(DialogAction.POSITIVE);
        final CardAdapter adapter = (CardAdapter) list.getAdapter();
        // The switch finishes off the main thread, so the test waits until the adapter marks
        // position 0.
        TestSupport.idleUntil(() -> adapter.isSelectedPosition(0));
        assertTrue(adapter.isSelectedPosition(0));
        assertTrue(readConf(confDir).contains(ShellCommands.TAG_ID_KEY + "04A1B2C3"));
        // One switch logs the stop call with 6 before the start call with 5, from the numbers set
        // above.
        assertEquals(Arrays.asList("call nfc 6", "call nfc 5"), Files.readAllLines(serviceLog.toPath()));
        // The selection is also stored, so a new start shows it.
        assertTrue(RepositoryProvider.getCardRepository(app).getCards().toBlocking().first().get(0).isSelected());

        TestSupport.tapCard(list, 0);
        // Tapping the card that is already selected still asks; cancelling leaves the two logged
        // calls as they were.
        clickLatestDialog(DialogAction.NEGATIVE);
        assertEquals(2, Files.readAllLines(serviceLog.toPath()).size());

        TestSupport.tapCard(list, 2);
        clickLatestDialog(DialogAction.POSITIVE);
        TestSupport.idleUntil(() -> adapter.isSelectedPosition(2));
        String conf = readConf(confDir);
        assertTrue(conf.contains(ShellCommands.TAG_ID_KEY + "11223344"));
        // The configuration is rewritten rather than appended to: the earlier tag id is gone.
        assertFalse(conf.contains("04A1B2C3"));

        TestSupport.tapCard(list, 2);
        clickLatestDialog(DialogAction.POSITIVE);
        // Confirming the card that is already selected switches again and adds two more calls, so
        // three switches give six lines.
        TestSupport.idleUntil(() -> serviceLog.length() > 0 && lines(serviceLog) == 6);
        assertEquals(6, lines(serviceLog));
    }

    private static int lines(File file) {
        try {
            return Files.readAllLines(file.toPath()).size();
        } catch (java.io.IOException e) {
            // -1 can never equal a line count, so a missing or unreadable file keeps idleUntil
            // waiting.
            return -1;
        }
    }

    @Test
    public void switchingWithoutRootOrConfigurationDirectorySaysSo() throws Exception {
        HomeActivity activity = start();
        // Called with an empty second argument, the switch stops at the no-directory message,
        // which is the only message shown.
        activity.switchCard(((CardAdapter) cardList(activity).getAdapter()).getCard(0), "");
        assertEquals(Collections.singletonList(app.getString(R.string.no_nfc_config_directory)), TestSupport.shownMessages(activity));
        // With su.deny present the new screen's switch fails on root instead, and no service call
        // is made.
        assertTrue(suDeny.createNewFile());
        activity = start();
        activity.switchCard(((CardAdapter) cardList(activity).getAdapter()).getCard(0), "");
        assertTrue(TestSupport.shownMessages(activity).contains(app.getString(R.string.function_need_root)));
        assertFalse(serviceLog.exists());
    }

    @Test
    public void dragAndSwipeAreSavedAndSeenAfterANewStart() {
        CardAdapter adapter = (CardAdapter) cardList(start()).getAdapter();
        // The stored order becomes Gym pass, Metro card, Office badge: the cards at 0 and 2 trade
        // places, and the selected Metro card stays at 1.
        adapter.moveItem(0, 2);
        assertTrue(adapter.isSelectedPosition(1));
        assertEquals(Arrays.asList("Gym pass", "Metro card", "Office badge"), storedNames());
        // A new start reads the saved order back.
        RecyclerView list = cardList(start());
        adapter = (CardAdapter) list.getAdapter();
        assertEquals("Gym pass", adapter.getCard(0).getName());
        // Removing the first card moves the selected Metro card to position 0, and the store keeps
        // only two cards.
        adapter.removeItem(0);
        assertEquals(Arrays.asList("Metro card", "Office badge"), storedNames());
        assertTrue(adapter.isSelectedPosition(0));
        // The dialog names Metro card as the emulated card, so the selection followed the card and
        // not its old position.
        TestSupport.tapCard(list, 1);
        assertEquals(app.getString(R.string.change_card_emulator_notice, "Metro card", "Office badge"),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void shareMenuSharesTextApkOrMarketPage() throws Exception {
        HomeActivity activity = start();
        // setAppConfig replaces the config that the start fetched, so the share text is known.
        activity.setAppConfig(JsonUtils.fromJson("{\"shareText\":\"From config\"}", AppConfigVo.class));
        Intent chooser = TestSupport.share(activity, 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("From config", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // An AppConfigVo with no share text falls back to the share_text resource.
        activity.setAppConfig(new AppConfigVo());
        chooser = TestSupport.share(activity, 0);
        assertEquals(app.getString(R.string.share_text), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Choice 1 shares several items with ACTION_SEND_MULTIPLE; it needs root, so with su.deny
        // present it starts nothing and shows the root message.
        chooser = TestSupport.share(activity, 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(suDeny.createNewFile());
        assertNull(TestSupport.share(activity, 1));
        assertTrue(TestSupport.shownMessages(activity).contains(app.getString(R.string.function_need_root)));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the market choice starts nothing and shows the no-store
        // message.
        shadowOf(app).checkActivities(true);
        assertNull(TestSupport.share(activity, 2));
        assertTrue(TestSupport.shownMessages(activity).contains(app.getString(R.string.do_not_install_app_store)));
    }

    @Test
    public void xposedSwitchIsStoredAndBroadcast() {
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_close_bee_sound);
        // The switches are plain booleans, so a store with a null converter can still read them.
        PrefsSettingStore settings = new PrefsSettingStore(app, null);
        assertTrue(settings.isCloseBeeSound());
        assertFalse(settings.isEnableOnScreenOff());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked; its action and extra carry the switch's new value.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("XPOSED_ACTION_BEE_SOUND_SWITCH_STATUS_CHANGED", last.getAction());
        assertTrue(last.getBooleanExtra("XPOSED_EXTRA_BEE_SOUND_SWITCH_STATUS", false));
        // A second click turns the switch off and broadcasts again, this time with false.
        shadowOf(activity).clickMenuItem(R.id.action_close_bee_sound);
        assertFalse(settings.isCloseBeeSound());
        sent = shadowOf(app).getBroadcastIntents();
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("XPOSED_EXTRA_BEE_SOUND_SWITCH_STATUS", true));
    }
}
