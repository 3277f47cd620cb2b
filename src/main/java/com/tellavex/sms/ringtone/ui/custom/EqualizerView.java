/*
 * Draws BAR_COUNT bars whose heights come from the levels array. A repeating 0-to-1 ValueAnimator
 * rewrites that array on every frame from one sine per bar. start(), pause() and stop() drive the
 * animator. stop() and the constructor reset the levels to the floor, and onDraw only reads them.
 */
package com.tellavex.sms.ringtone.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.tellavex.sms.ringtone.R;

/**
 * A small equalizer: vertical bars that bounce while the ringtone plays. start() sets them moving
 * (or moving again after pause()), pause() freezes them where they are, stop() lets them drop.
 */
public class EqualizerView extends View {

    private static final int BAR_COUNT = 4;
    /**
     * Floor height as a share of the drawable height, so a resting bar still shows.
     */
    private static final float MIN_LEVEL = 0.15f;
    /**
     * Each bar bounces at its own speed (bounces per animation cycle) and phase.
     */
    private static final float[] SPEEDS = {3f, 5f, 4f, 6f};
    /**
     * Phase shift in the same units as progress times speed, offsetting each bar's bounce.
     */
    private static final float[] PHASES = {0f, 0.35f, 0.7f, 0.2f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BAR_COUNT];
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.equalizer_bar));
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            for (int i = 0; i < BAR_COUNT; i++) {
                // |sin(πx)| rises from 0 to 1 and back once per unit of x, so bar i bounces
                // SPEEDS[i] times per 2000 ms cycle. Whole-number speeds end each cycle where it
                // began, so the repeat shows no jump. For example, at progress 0.25 bar 0 gets
                // sin(0.75π) ≈ 0.71, giving level 0.15 + 0.85 × 0.71 ≈ 0.75.
                double wave = Math.sin(Math.PI * (progress * SPEEDS[i] + PHASES[i]));
                levels[i] = MIN_LEVEL + (1f - MIN_LEVEL) * (float) Math.abs(wave);
            }
            invalidate();
        });
        // The first draw shows low bars before any start().
        dropBars();
    }

    public void start() {
        // A paused animator carries on from its frozen frame, and a running one is left alone.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pause() {
        animator.pause();
    }

    public void stop() {
        // cancel() stops the updates, so the levels set next stay as drawn.
        animator.cancel();
        dropBars();
        invalidate();
    }

    private void dropBars() {
        for (int i = 0; i < BAR_COUNT; i++) {
            levels[i] = MIN_LEVEL;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation, which would otherwise keep invalidating a view that is
        // gone.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        // Bars and gaps are equally wide: n bars and n - 1 gaps.
        float barWidth = width / (2 * BAR_COUNT - 1);
        float bottom = top + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar i starts after i bars and i gaps. With 70 px of width, barWidth is 10 and the
            // bars start at 0, 20, 40 and 60.
            float x = left + i * 2 * barWidth;
            // Bars grow upward from the bottom padding edge, and level 1 fills the whole height.
            canvas.drawRect(x, bottom - height * levels[i], x + barWidth, bottom, paint);
        }
    }
}
