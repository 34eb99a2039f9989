package com.velderen.nfcemulator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.ui.activity.common.DialogHelper;
import com.velderen.util.AppInfo;
import com.velderen.util.DateFormats;
import com.velderen.util.JsonUtils;
import com.yanzhenjie.loading.LoadingDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void dialogsHaveTheirButtonsAndCallTheGivenCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        MaterialDialog notice = DialogHelper.SimpleDialogs.buildNoticeDialogText(activity, "Card saved", "Got it",
                (dialog, which) -> calls.add("notice " + which)).build();
        assertEquals("Got it", notice.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.notice), notice.getTitleView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();

        MaterialDialog confirm = DialogHelper.ConfirmDialogs.showConfirmDialog(activity, R.string.re_emulator_notice,
                (dialog, which) -> calls.add("ok"));
        assertEquals(activity.getString(R.string.ok), confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.cancel), confirm.getActionButton(DialogAction.NEGATIVE).getText().toString());
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        DialogHelper.ConfirmDialogs.showConfirmDialogWithCancel(activity, R.string.re_emulator_notice,
                (dialog, which) -> calls.add("ok"), (dialog, which) -> calls.add("cancel"))
                .getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(List.of("notice POSITIVE", "ok", "cancel"), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingDrawableIs56DpSquareRunsAndDrawsWithinItsBounds() {
        LoadingDrawable drawable = new LoadingDrawable(new Examples.ArcRenderer(RuntimeEnvironment.getApplication()));
        int size = Math.round(56 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        assertEquals(size, drawable.getIntrinsicWidth());
        assertEquals(size, drawable.getIntrinsicHeight());
        assertFalse(drawable.isRunning());
        drawable.start();
        assertTrue(drawable.isRunning());
        drawable.stop();
        assertFalse(drawable.isRunning());

        Bitmap bitmap = Bitmap.createBitmap(3 * size, 3 * size, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        assertTrue(painted(bitmap, 0, 3 * size).isEmpty());
        drawable.setBounds(size, size, 2 * size, 2 * size);
        drawable.draw(new Canvas(bitmap));
        List<int[]> painted = painted(bitmap, 0, 3 * size);
        assertFalse(painted.isEmpty());
        for (int[] p : painted) {
            assertTrue(p[0] >= size && p[0] < 2 * size && p[1] >= size && p[1] < 2 * size);
        }
    }

    private static List<int[]> painted(Bitmap bitmap, int from, int to) {
        List<int[]> points = new ArrayList<>();
        for (int x = from; x < to; x++) {
            for (int y = from; y < to; y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    points.add(new int[]{x, y});
                }
            }
        }
        return points;
    }

    @Test
    public void utilities() {
        assertNull(JsonUtils.fromJson(null, CardBean.class));
        assertNull(JsonUtils.fromJson("{not json", CardBean.class));
        Type listType = new com.google.gson.reflect.TypeToken<List<CardBean>>() { }.getType();
        assertNull(JsonUtils.fromJson("[1,", listType));
        List<CardBean> cards = JsonUtils.fromJson("[{\"name\":\"A\",\"nfcTagInfo\":{\"id\":\"01\"}}]", listType);
        assertEquals("01", cards.get(0).getNfcTagInfo().getId());

        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(2026, Calendar.DECEMBER, 15, 9, 5, 7);
        assertEquals("2026年12月15日 09:05:07", DateFormats.formatDate(date.getTimeInMillis()));

        assertSame(RuntimeEnvironment.getApplication(), AppInfo.getApplication());
        assertEquals(Build.MODEL.toLowerCase(), AppInfo.getPhoneModel());
        assertEquals("1.0", AppInfo.getVersionName());
        assertEquals(1, AppInfo.getVersionCode());
    }
}
