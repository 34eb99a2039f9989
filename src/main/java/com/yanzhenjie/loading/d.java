package com.yanzhenjie.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class d {
    /** The current drawing bounds. */
    protected final Rect a = new Rect();
    /** The drawing width. */
    protected float c;
    /** The drawing height. */
    protected float d_2;
    /** Draw Animator. */
    private ValueAnimator g;
    /** Animation duration. */
    protected long b_3;
    /** Animation listener. */
    private final ValueAnimator.AnimatorUpdateListener e_3 = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            a((float) animation.getAnimatedValue());
            d.this.f();
        }
    };
    /** Callback for information to notify the drawable's state changes. */
    private Drawable.Callback f;

    /**
     * Subclass prepare for initialize, create and start.
     */
    protected abstract void a();

    /**
     * Consume the animation progress.
     *
     * @param progress the animated value.
     */
    protected abstract void a(float progress);

    /**
     * Set alpha.
     *
     * @param alpha hold [0 ~ 255].
     */
    protected abstract void a(int alpha);

    /**
     * Add loading end listener.
     *
     * @param animatorListener the listener.
     */
    protected void a(Animator.AnimatorListener animatorListener) {
        g.addListener(animatorListener);
    }

    /**
     * Draw.
     *
     * @param canvas canvas.
     */
    protected void a(Canvas canvas) {
        a(canvas, a);
    }

    /**
     * Draw.
     *
     * @param canvas canvas.
     * @deprecated {@link #a(Canvas)}.
     */
    @Deprecated
    protected void a(Canvas canvas, Rect bounds) {

    }

    /**
     * Set drawing color filter.
     *
     * @param filter color filter to apply to the renderer's painter.
     */
    protected abstract void a(ColorFilter filter);

    /** Constructor */
    public d(Context context) {
        c = d_2 = e.a(context, 56.0F);
        b_3 = 1333;
        e();
    }

    /**
     * Init the animator.
     */
    private void e() {
        g = ValueAnimator.ofFloat(0, 1);
        g.setRepeatCount(ValueAnimator.INFINITE);
        g.setRepeatMode(ValueAnimator.RESTART);
        g.setDuration(b_3);
        g.setInterpolator(new LinearInterpolator());
        g.addUpdateListener(e_3);
    }

    /**
     * Callbacks for notification of the drawable's state changes.
     */
    private void f() {
        f.invalidateDrawable(null);
    }

    /**
     * Set the bounds of the graph.
     */
    void a(Rect bounds) {
        this.a.set(bounds);
    }

    /**
     * Set callback.
     */
    void a(Drawable.Callback callback) {
        this.f = callback;
    }

    /**
     * Start animation.
     */
    void b() {
        // Prepare picture.
        a();

        g.addUpdateListener(e_3);
        g.setRepeatCount(ValueAnimator.INFINITE);
        g.setDuration(b_3);
        g.start();
    }

    /**
     * Stop animation.
     */
    void c() {
        g.removeUpdateListener(e_3);
        g.setRepeatCount(0);
        g.setDuration(0);
        g.end();
    }

    /**
     * Return is running.
     *
     * @return true, other wise false.
     */
    boolean d() {
        return g.isRunning();
    }
}
