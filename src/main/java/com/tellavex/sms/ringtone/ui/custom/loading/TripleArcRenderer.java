/*
 * Draws three overlapping arcs in three colours that sweep out together and are then eaten from
 * their start, while the whole drawing turns once per three-second cycle. computeRender fills the
 * shared start angle and the three sweep lengths from the animator's progress. Each arc is paced
 * by a different interpolator, so the arcs spread apart. draw paints every non-zero arc in its
 * colour over the same rect.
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
import android.view.animation.LinearInterpolator;

public class TripleArcRenderer extends Renderer {

    public static final LinearInterpolator LINEAR = new LinearInterpolator();
    public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator FAST_OUT_SLOW_IN = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final AccelerateInterpolator ACCELERATE = new AccelerateInterpolator();
    public static final DecelerateInterpolator DECELERATE = new DecelerateInterpolator();
    public static final int COLOR1 = Color.parseColor("#55ea132d");
    public static final int COLOR2 = Color.parseColor("#b1ea132d");
    public static final int COLOR3 = Color.parseColor("#ffea132d");
    private Paint paint;
    private RectF arcBounds;
    private float startAngle;
    private float inset;
    private float rotation;
    /**
     * Sweep of each arc in degrees, indexed like colors; draw skips an arc whose sweep is 0.
     */
    private float[] sweepAngles;
    private int[] colors;
    /**
     * Caps every sweep at 300 degrees, so no arc ever closes into a full circle.
     */
    private static final float MAX_SWEEP = 300f;

    public TripleArcRenderer(Context context) {
        bounds = new Rect();
        sweepAngles = new float[3];
        sweepAngles[0] = sweepAngles[1] = sweepAngles[2] = 0;
        colors = new int[3];
        colors[0] = COLOR1; colors[1] = COLOR2; colors[2] = COLOR3;
        intrinsicHeight = intrinsicWidth = 50;
        inset = 0;
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Cycle length in milliseconds; Renderer.start hands it to the animator.
        duration = 3000;
    }


    @Override
    protected void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        // Painted in index order, so later colours land on top where the arcs overlap.
        for (int i = 0; i < 3; i++) {
            if (sweepAngles[i] != 0) {
                paint.setColor(colors[i]);
                canvas.drawArc(arcBounds, startAngle, sweepAngles[i], false, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * In the first half of the cycle the three arcs grow from the shared start angle to MAX_SWEEP,
     * each with its own interpolator; in the second half the start angle catches up with their
     * ends until they vanish. The rect turns once per cycle.
     */
    @Override
    protected void computeRender(float renderProgress) {
        // LINEAR returns its input, so rotation is 360 * progress; for example, 90 degrees at
        // 0.25.
        rotation = 360f * LINEAR.getInterpolation(renderProgress);
        if (renderProgress < 0.5f) {
            // Maps the first half of the cycle onto 0 to 1. At progress 0.25, grow is 0.5, so
            // sweep 0 is 300 * 0.25 = 75 degrees and sweep 2 is 300 * 0.75 = 225 degrees.
            float grow = renderProgress * 2;
            startAngle = 0;
            sweepAngles[0] = MAX_SWEEP * ACCELERATE.getInterpolation(grow);
            sweepAngles[1] = MAX_SWEEP * FAST_OUT_SLOW_IN.getInterpolation(grow);
            sweepAngles[2] = MAX_SWEEP * DECELERATE.getInterpolation(grow);
        } else {
            // At shrink 0 the start is 0 and every sweep is 300, which matches the end of the
            // first half, so nothing jumps at progress 0.5.
            float shrink = (renderProgress - 0.5f) * 2;
            // The shared start chases the arc ends. At shrink 1 it reaches 300, every sweep
            // becomes 0 and the arcs vanish before the next cycle begins again from zero.
            startAngle = MAX_SWEEP * FAST_OUT_SLOW_IN.getInterpolation(shrink);
            // The outer arcs scale the remaining length by their own falloff. At shrink 0.5, sweep
            // 0 keeps 1 - 0.25 = 0.75 of it, and sweep 2 keeps only 0.25.
            sweepAngles[0] = (MAX_SWEEP - startAngle) * (1f - ACCELERATE.getInterpolation(shrink));
            // The middle arc always ends exactly at MAX_SWEEP.
            sweepAngles[1] = MAX_SWEEP - startAngle;
            sweepAngles[2] = (MAX_SWEEP - startAngle) * (1f - DECELERATE.getInterpolation(shrink));
        }
    }

    private void reset() {
        // Zero sweeps make draw skip every arc until the first frame after a restart.
        startAngle = 0;
        sweepAngles[0] = 0;
        sweepAngles[1] = 0;
        sweepAngles[2] = 0;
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
