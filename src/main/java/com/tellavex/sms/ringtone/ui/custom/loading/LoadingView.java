/*
 * Image view that shows a LoadingDrawable and runs its animation only while the view is attached
 * and visible. The constructor reads a renderer type from XML, RendererFactory builds that
 * renderer, and setLoadingRenderer wraps it in a new drawable. The window and visibility callbacks
 * then start or stop that drawable.
 */
package com.tellavex.sms.ringtone.ui.custom.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.StyleableResources;

public class LoadingView extends AppCompatImageView {

    /**
     * Null until a renderer has been set; the start and stop helpers check this, so they do
     * nothing before then.
     */
    private LoadingDrawable loadingDrawable;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 初始化参数
     *
     * @param context context
     * @param attrs   attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Any failure, including a reflection error from the factory, is printed and swallowed.
        // The view then has no drawable, and the animation calls do nothing.
        try {
            TypedArray attr = context.obtainStyledAttributes(attrs, StyleableResources.LOADING_VIEW);
            try {
                // The loading_renderer attribute picks the renderer type and defaults to 0.
                Renderer renderer = RendererFactory.create(context, attr.getInt(R.styleable.LoadingView_loading_renderer, 0));
                setLoadingRenderer(renderer);
            } finally {
                // Recycled in finally so the TypedArray is released even when creating the
                // renderer throws.
                attr.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAnimation() {
        if (loadingDrawable != null)
            loadingDrawable.start();
    }

    private void stopAnimation() {
        if (loadingDrawable != null)
            loadingDrawable.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Starts only when both the changed view and this view are VISIBLE. For example, a parent
        // turning visible while this view is GONE still leads to a stop.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * 设置自定义渲染器
     *
     * @param renderer 渲染器
     */
    public void setLoadingRenderer(Renderer renderer) {
        // Each call makes a fresh drawable; it starts on the next attach or on a visibility change
        // to VISIBLE.
        loadingDrawable = new LoadingDrawable(renderer);
        setImageDrawable(loadingDrawable);
    }
}
