/*
 * Gathers the LoadingView styleable array under one name for views that read its attributes.
 */
package com.tellavex.sms.ringtone;

/**
 * Styleable arrays that views read with obtainStyledAttributes.
 */
public final class StyleableResources {

    /** attrs of LoadingView; index 0 is loading_renderer (0 triple arc, 1 ring). */
    public static final int[] LOADING_VIEW = R.styleable.LoadingView;

    private StyleableResources() {
    }
}
