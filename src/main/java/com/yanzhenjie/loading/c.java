package com.yanzhenjie.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class c extends Drawable implements Animatable {
    private final d a;

    public c(d renderer) {
        this.a = renderer;
        this.a.a(b);
    }

    private final Callback b = new Callback() {

        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    @Override
    public int getIntrinsicWidth() {
        return (int) a.c;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) a.d_2;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        a.a(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            a.a(canvas);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        a.a(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        a.a(colorFilter);
    }

    @Override
    public boolean isRunning() {
        return a.d();
    }

    @Override
    public void start() {
        a.b();
    }

    @Override
    public void stop() {
        a.c();
    }
}
