/*
 * Wraps an already inflated delete-dialog root and maps its cancel and delete buttons to typed
 * fields once. Only the dirty flag that data binding's rebind cycle needs is tracked; nothing in
 * the layout is bound.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of DeleteRingtoneDialog's layout. Layout dialog_delete_ringtone has no
 * variables; the root carries "layout/dialog_delete_ringtone_0" and the views are found by id.
 */
public class DialogDeleteRingtoneBinding extends ViewDataBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // btn_cancel goes to slot 1 and btn_delete to slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_delete, 2);
    }

    @NonNull
    public final android.widget.TextView btnCancel;
    @NonNull
    public final android.widget.TextView btnDelete;

    private long mDirtyFlags = -1L;

    public DialogDeleteRingtoneBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogDeleteRingtoneBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnCancel = (android.widget.TextView) bindings[1];
        this.btnDelete = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Links the binding to the root view for later lookup; the invalidateAll that follows
        // schedules one empty rebind.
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
            // Non-zero from construction until executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so any id is rejected.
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
