/*
 * Binds the homepage list to two variables: a view model that supplies the funny-ringtone list,
 * and an adapter used as the listener. Each setter stores its value, raises its own dirty bit and
 * schedules a pass. executeBindings then uses bit masks to rerun only the binding adapters that
 * depend on what changed, all aimed at the same RecyclerView.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentHomepageBindingImpl extends FragmentHomepageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only text_info_app_name needs the id table (slot 2). Slots 0 and 1, the root and the
        // list, are found through tags, giving 3 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_info_app_name, 2);
    }

    /**
     * Bit 0x1 marks the view model, 0x2 the listener and 0x4 a full invalidation. Starting at -1
     * keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    public FragmentHomepageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHomepageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        this.rvFunny.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 2 match the property ids that setViewModel and setListener notify; any other
        // id returns false.
        if (6 == variableId) {
            setViewModel((com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel) variable);
        }
        else if (2 == variableId) {
            setListener((com.tellavex.sms.ringtone.ui.fragment.home.homepage.FunnyRingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setViewModel(@Nullable com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel ViewModel) {
        this.homeViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setListener(@Nullable com.tellavex.sms.ringtone.ui.fragment.home.homepage.FunnyRingAdapter Listener) {
        this.homeListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
                long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo> viewModelFunnyList = null;
        // Both variables are read once into locals, so every adapter call in this pass sees the
        // same pair even if a setter runs meanwhile.
        com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel viewModel = homeViewModel;
        com.tellavex.sms.ringtone.ui.fragment.home.homepage.FunnyRingAdapter listener = homeListener;

        // Mask 0x5 is the view-model bit or the full bit. With a null view model the list stays
        // null, and null is what setFunnyList receives.
        if (((dirtyFlags & 0x5L) != 0) && (viewModel != null)) {
            // read viewModel.getFunnyList()
            viewModelFunnyList = viewModel.getFunnyList();
        }
        // Mask 0x6 is the listener bit or the full bit. After only setListener the flags are 0x2,
        // so the adapter is set here and the 0x5 block is skipped. On a full pass (0x4) both
        // blocks run, adapter first.
        if ((dirtyFlags & 0x6L) != 0) {
            com.tellavex.sms.ringtone.binding.BindingAdapters.setFunnyAdapter(this.rvFunny, listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.tellavex.sms.ringtone.binding.BindingAdapters.setFunnyList(this.rvFunny, viewModelFunnyList);
            com.tellavex.sms.ringtone.binding.BindingAdapters.setViewModel(this.rvFunny, viewModel);
        }
    }
    // dirty flag
    // 0: viewModel
    // 1: listener
}
