/*
 * Wraps a Renderer in an animatable Drawable so an image view can host it. Drawing, sizing, alpha,
 * colour filter and start/stop calls go straight to the renderer. The renderer's per-frame redraw
 * requests come back through the inner Callback, which invalidates and schedules on this drawable.
 * The constructor installs that callback, so a renderer passed in here can redraw from its first
 * frame.
 */
package com.tellavex.sms.ringtone.ui.custom.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {
    private final Renderer renderer;

    /**
     * Relays the renderer's requests to this drawable's own host callback. The Drawable argument
     * is ignored, so the renderer can pass null, as its frame listener does.
     */
    private final Callback callback = new Callback() {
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

    public LoadingDrawable(Renderer renderer) {
        this.renderer = renderer;
        renderer.setCallback(callback);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Skips drawing while the bounds are empty, for example before layout has given the
        // drawable a size.
        if (!bounds.isEmpty()) {
            renderer.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Truncates the renderer's float size to int; both renderers shown use 50, giving 50.
        return (int) renderer.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) renderer.intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return renderer.isRunning();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the new bounds into the renderer, which draws from its own Rect rather than from
        // getBounds().
        renderer.updateBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        renderer.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        renderer.start();
    }

    @Override
    public void stop() {
        renderer.stop();
    }
}
