/*
 * Exposes the menu layout's one id-bearing view, the notification switch, as a public field. The
 * root takes slot 0 and the switch slot 1 of a two-slot array from mapBindings. The layout has no
 * variables, so after the constructor's invalidateAll the scheduled executeBindings only clears
 * the dirty flag.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of the drawer's menu rows (layout layout_item_menu, included by activity_main). The rows call MainActivity through android:onClick.
 */
public class LayoutItemMenuBinding extends ViewDataBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only ids listed here are mapped to fields; other views in the layout get no field on
        // this binding.
        sViewsWithIds.put(R.id.switch_show_notification, 1);
    }

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchShowNotification;

    private long mDirtyFlags = -1L;

    public LayoutItemMenuBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutItemMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The switch's checked state is not bound. Callers read and set it through this field and
        // attach their own listener.
        this.switchShowNotification = (androidx.appcompat.widget.SwitchCompat) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit. hasPendingBindings reports true from here until the scheduled
            // rebind runs.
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
