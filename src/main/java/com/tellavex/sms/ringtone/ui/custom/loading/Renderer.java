/*
 * Base for the loading animations. It holds the size, duration and bounds that a subclass sets up,
 * and it drives one ValueAnimator that feeds progress into computeRender. start resets state,
 * attaches the frame listener and repeats the animator over duration indefinitely. Each frame
 * computes the new state and asks the callback to invalidate, after which draw paints it. A
 * subclass must create bounds and set duration in its constructor, because updateBounds writes
 * into bounds and start reads duration.
 */
package com.tellavex.sms.ringtone.ui.custom.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Renderer {

    /**
     * Set by LoadingDrawable. Frames that run before it is set still update state but trigger no
     * redraw.
     */
    private Drawable.Callback callback;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private ValueAnimator animator;
    protected float intrinsicWidth;
    protected float intrinsicHeight;
    protected long duration;
    protected Rect bounds;

    protected Renderer() {
        // One animator per renderer: it runs 0 to 1 once per cycle, and every frame updates the
        // subclass's state and redraws.
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Linear, so computeRender gets evenly paced progress and each subclass applies its own
        // easing.
        animator.setInterpolator(new LinearInterpolator());
        updateListener = animation -> {
            computeRender((float) animation.getAnimatedValue());
            if (callback != null) callback.invalidateDrawable(null);
        };
    }

    /**
     * Sets the drawing state for the point of the cycle given as 0 to 1.
     */
    protected abstract void computeRender(float renderProgress);

    protected void draw(Canvas canvas) {
        drawInBounds(canvas, bounds);
    }

    /**
     * Default draw target. It is empty here, so a subclass that overrides neither draw nor this
     * method paints nothing.
     */
    @Deprecated
    protected void drawInBounds(Canvas canvas, Rect bounds) {

    }

    boolean isRunning() {
        return animator.isRunning();
    }

    protected abstract void resetState();

    protected abstract void setAlpha(int alpha);

    void updateBounds(Rect bounds) {
        // Copies into the Rect the subclass created instead of keeping the caller's object.
        this.bounds.set(bounds);
    }

    void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    protected abstract void setColorFilter(ColorFilter colorFilter);

    /**
     * resetState runs before the listener is attached so the first frame starts from a known
     * state. duration is read on every start.
     */
    void start() {
        resetState();
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The listener is removed first so that end(), which jumps to the final value, does not
     * trigger another computeRender or redraw. start restores the repeat count and duration that
     * are zeroed here.
     */
    void stop() {
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

}
