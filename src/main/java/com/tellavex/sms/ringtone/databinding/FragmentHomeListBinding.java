/*
 * Resolves the list screen's three id-bearing views (the recycler, the jump-to-top image and the
 * loading view) into public fields when the binding is built. With no variables, the rebind cycle
 * only flips a dirty flag: invalidateAll sets it and schedules executeBindings, which clears it.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of the ringtone list screen (layout fragment_home_list).
 */
public class FragmentHomeListBinding extends ViewDataBinding {

    /**
     * The view ids take slots 1 to 3 and the root takes slot 0, which gives the array size of 4
     * passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.re_list_ringtone, 1);
        sViewsWithIds.put(R.id.img_jump_top, 2);
        sViewsWithIds.put(R.id.progress_bar_loading, 3);
    }

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView reListRingtone;
    @NonNull
    public final android.widget.ImageView imgJumpTop;
    @NonNull
    public final com.tellavex.sms.ringtone.ui.custom.loading.LoadingView progressBarLoading;

    /**
     * -1 marks the binding as pending from the start. After executeBindings it stays 0 until
     * invalidateAll sets 0x1 again.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentHomeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.reListRingtone = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.imgJumpTop = (android.widget.ImageView) bindings[2];
        // progressBarLoading is cast to LoadingView, so the layout's progress_bar_loading must be
        // that view type or construction throws ClassCastException.
        this.progressBarLoading = (com.tellavex.sms.ringtone.ui.custom.loading.LoadingView) bindings[3];
        ((View) bindings[0]).setTag(null);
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
        // The layout declares no variables, so every id is rejected and false is returned.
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
