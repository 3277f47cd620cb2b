/*
 * Implements the funny row's binding. setFunny, or setVariable with id 4, stores the model, sets
 * dirty bit 0x1 and schedules a rebind. executeBindings then copies the model's name into
 * txtNameFunny and hands its image url to ImageLoader for imgFunny. The row's root FrameLayout is
 * slot 0 and becomes layoutItemFunny. Flags are read and cleared under the lock, and the views are
 * updated afterwards outside it.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FunnySoundRowBindingImpl extends FunnySoundRowBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.img_funny, 1);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.txt_name_funny, 2);
    }

    private long mDirtyFlags = -1L;
    public FunnySoundRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FunnySoundRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as layoutItemFunny, so the root is both the row's container
        // and a public field. Slots 1 and 2 are the image and the name.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.layoutItemFunny.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies above the funny bit 0x1 and makes executeBindings rerun everything.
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
        // Id 4 is funny. Any other id returns false.
        if (4 == variableId) {
            setFunny((com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo) variable);
            return true;
        }
        return false;
    }
    public void setFunny(@Nullable com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo Funny) {
        this.mFunny = Funny;
        synchronized(this) {
            // OR, rather than plain assignment, keeps a pending 0x2 full rebind from being lost if
            // setFunny runs before the first executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(4) tells listeners on this binding that funny changed.
        // requestRebind then schedules executeBindings rather than running it now.
        notifyPropertyChanged(4);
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
            // The flags are copied and cleared together under the lock. A setFunny that arrives
            // while the views are being updated therefore sets a fresh bit and causes another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo funny = mFunny;
        String funnyName = null;
        String funnyImgUrl = null;

        // 0x3 covers the funny bit and the full-rebind bit. For example, the first pass has flags
        // 0x2, and 0x2 & 0x3 = 0x2, so the row is filled even if setFunny was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            if (funny != null) {
                funnyName = funny.getName();
                funnyImgUrl = funny.getImgUrl();
            }
            this.txtNameFunny.setText(funnyName);
            // Called on every pass where either bit is set, including with a null url when funny
            // is null.
            com.tellavex.sms.ringtone.image.ImageLoader.INSTANCE.loadImage(this.imgFunny, funnyImgUrl);
        }
    }
    // dirty flag
    // 0: funny
    // 1: null
}
