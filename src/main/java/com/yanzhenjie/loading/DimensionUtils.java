package com.yanzhenjie.loading;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    /**
     * Dp to pixels.
     *
     * @param context context.
     * @param dp      the size in dp.
     * @return the size in pixels.
     */
    public static float dpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
