/*
 * Binds a more-apps row in the menu. Storing a model through setViewModel, or setVariable with id
 * 6, sets dirty bit 0x1 and requests a rebind. On the next executeBindings, the name and image url
 * are pushed to the views whenever bit 0x1 or 0x2 is set. The row's click listener is attached
 * only when the full bit 0x2 is set. A tap reaches onClick through a ClickListenerImpl, and
 * onClick calls openUrl on whatever model is current at that moment.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * As a ClickHandler, this binding receives taps from its own ClickListenerImpl through onClick.
 */
public class MoreappRowMenuBindingImpl extends MoreappRowMenuBinding implements com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.img_more_app, 1);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.txt_more_app_name, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;
    public MoreappRowMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MoreappRowMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // One listener with source id 1 serves the whole row; it is created once here and reused
        // across every model the row shows.
        mCallback1 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full bit 0x2 makes the next pass refresh the text and image and attach the click
            // listener.
            mDirtyFlags = 0x2L;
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
        // Id 6 is viewModel. Any other id returns false.
        if (6 == variableId) {
            setViewModel((com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel) variable);
            return true;
        }
        return false;
    }
    public void setViewModel(@Nullable com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR leaves a pending 0x2 in place, so a model set before the first pass does not skip
            // attaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel viewModel = mViewModel;
        String viewModelNameGet = null;
        String viewModelUrlImgGet = null;

        // The row model's name and image url are fixed when it is built, so they are read once
        // per new model.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // get() is called once per pass with no observer registered, and onFieldChange
                // returns false, so later changes inside the holders are not shown until the model
                // is set again.
                viewModelNameGet = viewModel.getName().get();
                viewModelUrlImgGet = viewModel.getUrlImg().get();
            }
            this.txtMoreAppName.setText(viewModelNameGet);
            // When the model is null, setText and loadImage both receive null, which clears the
            // text a reused row showed earlier.
            com.tellavex.sms.ringtone.image.ImageLoader.INSTANCE.loadImage(this.imgMoreApp, viewModelUrlImgGet);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // For example, with flags 0x3 (a new model before the first pass) both blocks run;
            // with flags 0x1 alone, 0x1 & 0x2 = 0, so only the views are refreshed.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // The current model is read at tap time: a rebound row opens its newer model's link, and a
        // tap with no model does nothing.
        final com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openUrl();
        }
    }
    // dirty flag
    // 0: viewModel
    // 1: null
}
