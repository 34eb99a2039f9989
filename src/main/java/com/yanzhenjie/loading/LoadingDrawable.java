package com.yanzhenjie.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingRenderer mLoadingRenderer;

    public LoadingDrawable(LoadingRenderer renderer) {
        this.mLoadingRenderer = renderer;
        this.mLoadingRenderer.setCallback(mCallback);
    }

    private final Callback mCallback = new Callback() {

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
        return (int) mLoadingRenderer.mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mLoadingRenderer.mHeight;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mLoadingRenderer.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            mLoadingRenderer.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mLoadingRenderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mLoadingRenderer.setColorFilter(colorFilter);
    }

    @Override
    public boolean isRunning() {
        return mLoadingRenderer.isRunning();
    }

    @Override
    public void start() {
        mLoadingRenderer.start();
    }

    @Override
    public void stop() {
        mLoadingRenderer.stop();
    }
}
