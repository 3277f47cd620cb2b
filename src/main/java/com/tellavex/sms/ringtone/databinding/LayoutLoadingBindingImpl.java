/*
 * Builds a binding for a ConstraintLayout screen with three guidelines, a ProgressBar and a
 * TextView. The five id-bearing views go to the LayoutLoadingBinding constructor, and the root
 * itself is kept privately as mboundView0. No variables exist: invalidateAll marks the binding
 * dirty and schedules executeBindings, which only clears the mark.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of the splash screen's layout activity_splash: the views are found by id, the root by
 * its "layout/activity_splash_0" tag. No variables.
 */
public class LayoutLoadingBindingImpl extends LayoutLoadingBinding {

    /**
     * sIncludes is null because the layout has no included layouts, so mapBindings matches views
     * only by the ids in sViewsWithIds.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline1, 1);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline2, 2);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline3, 3);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.progress_bar_loading, 4);
        // The views take slots 1 to 5; slot 0 is the root, which gives the six array entries
        // passed to mapBindings.
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_loading, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public LayoutLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the parent constructor by position. Casting a slot to the wrong
        // view type throws ClassCastException while the binding is being built.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The root must be a ConstraintLayout. In this class it is held only so that its tag can
        // be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, since the layout declares none.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
