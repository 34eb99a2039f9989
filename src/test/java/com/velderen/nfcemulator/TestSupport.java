/*
 * Holds the helpers that the Robolectric tests share for setup and for driving screens.
 * resetSingletons drops the cached repository and source instances so that each test's new
 * Application is used, and storeExampleCards seeds the card store from a resource. The other
 * helpers tap cards, pick share choices, read the snackbars on screen and run the main looper
 * until background work has posted its results. The layout and looper steps are done here so each
 * test sees its views and callbacks settled.
 */
package com.velderen.nfcemulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.prefs.core.PreferencesFactory;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.model.repository.AppRepository;
import com.velderen.nfcemulator.model.repository.CardRepository;
import com.velderen.nfcemulator.model.source.local.LocalAppSource;
import com.velderen.nfcemulator.model.source.local.LocalCardSource;
import com.velderen.nfcemulator.model.source.observer.AppObserverFactory;
import com.velderen.nfcemulator.model.store.CardStore;
import com.velderen.nfcemulator.shell.ShellCommands;
import com.velderen.util.CryptoUtils;
import com.velderen.util.JsonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the process singletons dropped between tests (each test has a new
 * application), the example cards stored, and waiting for work handed to the main thread.
 */
public final class TestSupport {

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{LocalAppSource.class, LocalCardSource.class, AppRepository.class,
                CardRepository.class, AppObserverFactory.class}) {
            // Each listed class must declare a static field named exactly instance; a missing one
            // throws NoSuchFieldException out of the caller's setUp.
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            // A null receiver is allowed for static fields; the next getter call then builds a
            // fresh instance on the current Application.
            field.set(null, null);
        }
        // The custom directory is static too, so it is cleared along with the instances.
        ShellCommands.setCustomDirectory(null);
    }

    /**
     * Stores the cards of src/test/resources/cards.json in cardconf, as the app stores them.
     */
    public static List<CardBean> storeExampleCards() {
        // The TypeToken subclass keeps the List<CardBean> element type, which a plain List.class
        // would lose to erasure, so Gson builds CardBean objects.
        List<CardBean> cards = JsonUtils.fromJson(CryptoUtils.readToString(TestSupport.class.getResourceAsStream("/cards.json")),
                new TypeToken<List<CardBean>>() { }.getType());
        // Goes through the same CardStore interface the app uses, so the JSON lands under the
        // cards key of cardconf.
        PreferencesFactory.create(RuntimeEnvironment.getApplication(), CardStore.class).setCards(cards);
        return cards;
    }

    /**
     * Lays the card list out and taps the card at that position.
     */
    public static void tapCard(RecyclerView list, int position) {
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView has no view holders; a position not
        // laid out within 1080 by 1920 px gives null and a NullPointerException on the next line.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardContainer).performClick();
        // The dialog or other work that the click posts runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a choice of the screen's Share menu; returns the activity it started, if any.
     */
    public static Intent share(Activity activity, int choice) {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's list callback directly; choice is also the index into getItems(), so
        // it must lie within that list.
        dialog.onItemSelected(dialog, new View(activity), choice, dialog.getItems().get(choice), false);
        // Returns null when the choice started no activity, for example when it showed a message
        // instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The texts of the messages (snackbars) on the screen.
     */
    public static List<String> shownMessages(Activity activity) {
        // Idling first lets a snackbar posted by earlier work be added to the window before the
        // tree is walked.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectMessages(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectMessages(View view, List<String> texts) {
        // Walks the whole decor view depth first, so every snackbar text is collected in tree
        // order, not only the newest.
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMessages(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of ten seconds; the 10 ms sleep between polls also gives
        // background threads time to post.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout throws nothing; this final idle runs whatever arrived last, and the caller's
        // assertion reports the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
