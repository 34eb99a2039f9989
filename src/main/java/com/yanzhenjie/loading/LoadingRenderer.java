package com.yanzhenjie.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class LoadingRenderer {
    /** The current drawing bounds. */
    protected final Rect mBounds = new Rect();
    /** The drawing width. */
    protected float mWidth;
    /** The drawing height. */
    protected float mHeight;
    /** Draw Animator. */
    private ValueAnimator mRenderAnimator;
    /** Animation duration. */
    protected long mDuration;
    /** Animation listener. */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            computeRender((float) animation.getAnimatedValue());
            invalidate();
        }
    };
    /** Callback for information to notify the drawable's state changes. */
    private Drawable.Callback mCallback;

    /**
     * Subclass prepare for initialize, create and start.
     */
    protected abstract void prepare();

    /**
     * Consume the animation progress.
     *
     * @param progress the animated value.
     */
    protected abstract void computeRender(float progress);

    /**
     * Set alpha.
     *
     * @param alpha hold [0 ~ 255].
     */
    protected abstract void setAlpha(int alpha);

    /**
     * Add loading end listener.
     *
     * @param animatorListener the listener.
     */
    protected void addRenderListener(Animator.AnimatorListener animatorListener) {
        mRenderAnimator.addListener(animatorListener);
    }

    /**
     * Draw.
     *
     * @param canvas canvas.
     */
    protected void draw(Canvas canvas) {
        draw(canvas, mBounds);
    }

    /**
     * Draw.
     *
     * @param canvas canvas.
     * @deprecated {@link #draw(Canvas)}.
     */
    @Deprecated
    protected void draw(Canvas canvas, Rect bounds) {

    }

    /**
     * Set drawing color filter.
     *
     * @param filter color filter to apply to the renderer's painter.
     */
    protected abstract void setColorFilter(ColorFilter filter);

    /** Constructor */
    public LoadingRenderer(Context context) {
        mWidth = mHeight = DimensionUtils.dpToPixels(context, 56.0F);
        mDuration = 1333;
        setupAnimators();
    }

    /**
     * Init the animator.
     */
    private void setupAnimators() {
        mRenderAnimator = ValueAnimator.ofFloat(0, 1);
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRenderAnimator.setDuration(mDuration);
        mRenderAnimator.setInterpolator(new LinearInterpolator());
        mRenderAnimator.addUpdateListener(mAnimatorUpdateListener);
    }

    /**
     * Callbacks for notification of the drawable's state changes.
     */
    private void invalidate() {
        mCallback.invalidateDrawable(null);
    }

    /**
     * Set the bounds of the graph.
     */
    void setBounds(Rect bounds) {
        this.mBounds.set(bounds);
    }

    /**
     * Set callback.
     */
    void setCallback(Drawable.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Start animation.
     */
    void start() {
        // Prepare picture.
        prepare();

        mRenderAnimator.addUpdateListener(mAnimatorUpdateListener);
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setDuration(mDuration);
        mRenderAnimator.start();
    }

    /**
     * Stop animation.
     */
    void stop() {
        mRenderAnimator.removeUpdateListener(mAnimatorUpdateListener);
        mRenderAnimator.setRepeatCount(0);
        mRenderAnimator.setDuration(0);
        mRenderAnimator.end();
    }

    /**
     * Return is running.
     *
     * @return true, other wise false.
     */
    boolean isRunning() {
        return mRenderAnimator.isRunning();
    }
}
