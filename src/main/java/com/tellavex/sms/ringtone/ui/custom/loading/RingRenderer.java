/*
 * Draws a ring of short arcs that grow and retract while the whole ring turns, dipping in size and
 * opacity between steps. computeRender converts the animator's progress into a rotation, a shared
 * start angle, a shared sweep and a scale. draw repeats that one arc around the circle at even
 * spacing. With 24 arcs a full cycle lasts 24 seconds, one second per step.
 */
package com.tellavex.sms.ringtone.ui.custom.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class RingRenderer extends Renderer {

    public static final AccelerateInterpolator ACCELERATE = new AccelerateInterpolator();
    public static final DecelerateInterpolator DECELERATE = new DecelerateInterpolator();
    private Paint paint;
    private RectF arcBounds;

    private float startAngle;
    private float sweepAngle;
    private float rotation;

    private float strokeWidth;
    private float scale;
    private float inset;

    private int arcCount;
    private int color;

    public RingRenderer(Context context) {
        scale = 1f;
        inset = 0;
        color = Color.BLACK;
        strokeWidth = 3;
        arcCount = 24;
        intrinsicWidth = 50;
        intrinsicHeight = intrinsicWidth;
        // One second per arc: 24 arcs give a 24000 ms cycle, so the step value in computeRender
        // wraps once per second.
        duration = 1000L * arcCount;

        bounds = new Rect();
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        // Shrinks the rect about its centre to the current scale. At scale 0.5 on a 50 px wide
        // rect, 12.5 px comes off each side, leaving 25 px. The vertical inset also uses the
        // width.
        arcBounds.inset(arcBounds.width() * (1f - scale) / 2.0f, arcBounds.width() * (1f - scale) / 2.0f);
        // Turns the canvas about the ring's centre; restoreToCount below undoes it.
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());

        paint.setColor(color);
        // Ties alpha to scale, so the ring is opaque at scale 1 and drops to 127 at scale 0.5.
        paint.setAlpha((int) (scale * 255));
        paint.setStrokeWidth(strokeWidth * scale);

        // A zero sweep draws nothing, so the loop is skipped.
        if (sweepAngle != 0) {
            for (int i = 0; i < arcCount; i++) {
                // Integer division spaces the copies: 360 / 24 = 15, so arc i starts 15 * i
                // degrees past the shared start angle.
                float startAngle = this.startAngle + 360 / arcCount * i;
                canvas.drawArc(arcBounds, startAngle, this.sweepAngle, false, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Each second of the cycle is one step: the arcs grow (accelerating) in its first half, then
     * their tails catch up (decelerating) while they shrink and fade; the whole ring turns once
     * per cycle.
     */
    @Override
    protected void computeRender(float renderProgress) {
        // Position within the current second. At progress 0.5 with 24 arcs, 12.0 % 1 gives step 0;
        // at 0.51, 12.24 % 1 gives 0.24.
        float step = renderProgress * arcCount % 1f;
        // The largest sweep leaves a 1 degree gap between neighbouring arcs: 360 / 24 - 1 = 14.
        float maxSweep = 360f / arcCount - 1f;
        rotation = 360f * renderProgress;
        if (step < 0.5f) {
            startAngle = 0;
            // Grows from 1 to 14 degrees. At step 0.25 the interpolator input is 0.5,
            // AccelerateInterpolator returns 0.25, and the sweep is 1 + 13 * 0.25 = 4.25.
            sweepAngle = 1 + (maxSweep - 1) * ACCELERATE.getInterpolation(step * 2);
        } else {
            float tail = (maxSweep - 1) * DECELERATE.getInterpolation((step - 0.5f) * 2);
            startAngle = tail;
            // The start advances by tail while the end stays at maxSweep, so the arc shrinks from
            // 14 back to 1 degree.
            sweepAngle = maxSweep - tail;
        }
        // Scale falls to 0.5 at mid-step, where the sine of pi/2 is 1, and returns to 1 at each
        // step boundary.
        scale = 1f - 0.5f * (float) Math.sin(Math.PI * step);
    }

    private void reset() {
        startAngle = 0;
        // Matches the state at step 0: a 1 degree arc starting at angle 0.
        sweepAngle = 1;
    }

    @Override
    protected void resetState() {
        reset();
    }

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


}
