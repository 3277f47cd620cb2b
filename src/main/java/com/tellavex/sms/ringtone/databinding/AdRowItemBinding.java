/*
 * Gives the native-ad row of the list typed access to its single placeholder, either through
 * inflate or by wrapping an existing root view. Apart from that, the class only tracks the dirty
 * flag that data binding needs, since the layout declares nothing to bind.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Native-ad row of the ringtone list (layout ad_row_item); the ad view goes into adPlaceholder.
 */
public class AdRowItemBinding extends ViewDataBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the placeholder; slot 0 is the root, which has no field.
        sViewsWithIds.put(R.id.ad_placeholder, 1);
    }

    @NonNull
    public final android.widget.FrameLayout adPlaceholder;

    private long mDirtyFlags = -1L;

    public AdRowItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root and adPlaceholder.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private AdRowItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.adPlaceholder = (android.widget.FrameLayout) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.ad_row_item and returns its binding, using the app's default binding
        // component; attachToRoot decides whether the new view is added to root.
        return ViewDataBinding.<AdRowItemBinding>inflateInternal(inflater, R.layout.ad_row_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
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
        // Nothing here is bindable, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
