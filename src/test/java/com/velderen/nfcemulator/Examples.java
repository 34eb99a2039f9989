/*
 * Runs one JUnit test of this class, chosen by name from main, and prints what that test sees. The
 * app test shows the home screen's card list with the emulated card marked. The xposed test shows
 * the Xposed module's effect on the NFC service before and after the menu switches change. The
 * loading test drives a LoadingDrawable with a small renderer. Each test builds its own activity
 * or drawable under the Robolectric runner, and main only picks the test method and turns its
 * result into an exit code.
 */
package com.velderen.nfcemulator;

import android.app.QueuedWork;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.nfc.NfcService;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.ui.activity.home.CardAdapter;
import com.velderen.nfcemulator.ui.activity.home.HomeActivity;
import com.velderen.nfcemulator.xposed.ModNFC;
import com.velderen.nfcemulator.xposed.NfcEmulatorXposedLauncher;
import com.velderen.nfcemulator.xposed.XposedModuleTest;
import com.velderen.nfcemulator.xposed.XposedStatus;
import com.yanzhenjie.loading.LoadingDrawable;
import com.yanzhenjie.loading.LoadingRenderer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.robv.android.xposed.XposedBridge;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's parts under Robolectric, this machine's Android host. main(app | xposed |
 * loading) runs the example of that name and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Examples {

    public static void main(String[] args) {
        // Set before JUnitCore runs, so the Robolectric runner sees it when it is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Request.method filters to the one named test, with app when no argument is given; a name
        // that matches no test method still returns a Result holding a single failure, so the exit
        // code becomes 1.
        Result result = new JUnitCore().run(Request.method(Examples.class, args.length > 0 ? args[0] : "app"));
        // Only failure traces are printed; a passing run prints just what the test itself writes.
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the app with the cards of src/test/resources/cards.json stored, when none are.
     */
    @Test
    public void app() {
        // Mode 0 is MODE_PRIVATE; the example cards are seeded only while the cards key is absent,
        // so a list that is already stored is shown as it is.
        if (RuntimeEnvironment.getApplication().getSharedPreferences("cardconf", 0).getString("cards", null) == null) {
            TestSupport.storeExampleCards();
        }
        // setup() takes the activity through create, start, resume and visible before its views
        // are read.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        CardAdapter adapter = (CardAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CardBean card = adapter.getCard(i);
            // The blank prefix is eleven spaces, the length of "[emulated] ", so the names line up
            // in one column.
            System.out.println((adapter.isSelectedPosition(i) ? "[emulated] " : "           ") + card.getName() + " / " + card.getMemo());
        }
    }

    /**
     * Both switches turned on in the app's menu; then the Xposed framework's part: zygote init, the
     * load of the app's package, then of the NFC service's, whose stand-in is started and asked for
     * screen-off routing and a sound; then the switches turned off in the menu again.
     */
    @Test
    public void xposed() throws Throwable {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // From the defaults each click turns its switch on; the same two clicks near the end turn
        // them off again.
        shadowOf(activity).clickMenuItem(R.id.action_enable_on_screen_off);
        shadowOf(activity).clickMenuItem(R.id.action_close_bee_sound);
        // Waits for SharedPreferences writes queued with apply(), so the switch values are written
        // out before the hooks load.
        QueuedWork.waitToFinish();
        // The app's own package is loaded first; the next line prints what XposedStatus reports
        // once that load has run.
        XposedModuleTest.load(NfcEmulatorXposedLauncher.NFC_EMULATOR_PACKAGE_NAME);
        System.out.println("Module active in the app: " + XposedStatus.isXposedSupport());
        XposedModuleTest.load(ModNFC.NFC_PACKAGE_NAME);
        // The constructor goes through XposedBridge.callHooked with no receiver, so any hooks that
        // the NFC package load placed on it run while the service is built.
        NfcService service = (NfcService) XposedBridge.callHooked(NfcService.class.getConstructor(android.content.Context.class),
                null, RuntimeEnvironment.getApplication());
        System.out.println("Switches on: " + XposedModuleTest.serviceRun(service));
        shadowOf(activity).clickMenuItem(R.id.action_enable_on_screen_off);
        shadowOf(activity).clickMenuItem(R.id.action_close_bee_sound);
        // Idles the main looper so the broadcasts sent by the two clicks are delivered before the
        // service is asked again.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Switches off: " + XposedModuleTest.serviceRun(service));
    }

    /**
     * A renderer that draws a turning arc within the drawable's bounds.
     */
    public static class ArcRenderer extends LoadingRenderer {
        /**
         * Shared by setAlpha, setColorFilter and draw, so a change of alpha or filter shows in the
         * next frame.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The last value passed to computeRender; prepare resets it to 0, so a restarted animation
         * begins with the arc at angle 0.
         */
        private float progress;

        public ArcRenderer(android.content.Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            // The 4 px stroke width is also the inset that draw uses.
            paint.setStrokeWidth(4);
        }

        @Override
        protected void prepare() {
            progress = 0;
        }

        @Override
        protected void computeRender(float progress) {
            this.progress = progress;
        }

        @Override
        protected void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        protected void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        protected void draw(Canvas canvas) {
            RectF oval = new RectF(mBounds);
            // The stroke is centred on the oval's edge, so insetting by the full width keeps it
            // inside mBounds on every side; a 100 px square gives a 92 px oval.
            oval.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
            // The start angle turns with progress while the sweep stays at 270 degrees, leaving a
            // fixed 90 degree gap; progress 0.25 starts the arc at 90 degrees and ends it at 360.
            canvas.drawArc(oval, 360 * progress, 270, false, paint);
        }
    }

    @Test
    public void loading() {
        LoadingDrawable drawable = new LoadingDrawable(new ArcRenderer(RuntimeEnvironment.getApplication()));
        // The bounds match the intrinsic size, which is also the bitmap's size below, so the whole
        // arc lands inside the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.start();
        System.out.println("Loading drawable " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + " px, running: " + drawable.isRunning());
        // A real bitmap canvas makes draw run the renderer's drawArc once; nothing is read back
        // from the bitmap.
        drawable.draw(new Canvas(Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)));
        // isRunning is printed again after stop, for comparison with the value printed while
        // running.
        drawable.stop();
        System.out.println("Stopped, running: " + drawable.isRunning());
    }
}
