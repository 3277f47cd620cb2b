/*
 * Binds a ringtone row. setRingtone (id 5) and setHandler (id 3) each store their value, set dirty
 * bit 0x1 or 0x2, and schedule a rebind. executeBindings writes the ringtone's name as the text of
 * ringtoneName and, on API 21 and above, as its transition name, and on the full pass installs
 * three click listeners. Those listeners all route to onClick with source ids 1 to 3. onClick
 * forwards the play button to the handler's onPlayClick and both the row and the open-detail icon
 * to onDetailClick. Flags are swapped out under the lock before any view is touched.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RingtoneRowBindingImpl extends RingtoneRowBinding implements com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.play_button, 1);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.progress_loading_ringtone, 2);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.ringtone_name, 3);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.equalizer_row, 4);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.progress_bar_time_ring_detail, 5);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.view_right_item_ring, 6);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_favorite_status, 7);
        // Eight ids take slots 1 to 8, and the root takes slot 0, which gives the nine entries
        // passed to mapBindings.
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_open_detail, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners: 1 play button, 2 the row, 3 the open-detail icon
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;
    public RingtoneRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RingtoneRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not parameter order: equalizer_row is slot 4 but comes first, matching the
        // parent's parameter list.
        super(bindingComponent, root, 0
            , (com.tellavex.sms.ringtone.ui.custom.EqualizerView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The number given to each listener comes back as sourceId in onClick and decides the
        // action there.
        mCallback1 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 1);
        mCallback2 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 2);
        mCallback3 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 3);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies above the ringtone bit (0x1) and the handler bit (0x2).
            mDirtyFlags = 0x4L;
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
        // Id 5 is ringtone and id 3 the handler. Any other id returns false.
        if (5 == variableId) {
            setRingtone((com.tellavex.sms.ringtone.data.model.other.Ringtone) variable);
        }
        else if (3 == variableId) {
            setHandler((com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneClickHandler) variable);
        }
        else {
            return false;
        }
        return true;
    }
    public void setRingtone(@Nullable com.tellavex.sms.ringtone.data.model.other.Ringtone Ringtone) {
        this.mRingtone = Ringtone;
        synchronized(this) {
            // OR keeps the full bit if it was set before the first pass, so the listeners still
            // get installed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setHandler(@Nullable com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only 0x2 is raised, and executeBindings has no branch for it alone: with flags 0x2,
            // 0x2 & 0x5 = 0 and 0x2 & 0x4 = 0, so no view work runs. The listeners already read
            // mHandler when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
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
            // Clearing under the lock means a setter that runs while the views are being updated
            // sets a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.tellavex.sms.ringtone.data.model.other.Ringtone ringtone = mRingtone;
        String ringtoneNameValue = null;

        // 0x5 is the ringtone bit 0x1 or the full bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
            if (ringtone != null) {
                ringtoneNameValue = ringtone.getName();
            }
            this.ringtoneName.setText(ringtoneNameValue);
            // The name is also the row's shared-element name for the move to the detail screen.
            if(getBuildSdkInt() >= 21) {
                this.ringtoneName.setTransitionName(ringtoneNameValue);
            }
        }
        // The listeners read the handler when clicked, so they are installed once.
        if ((dirtyFlags & 0x4L) != 0) {
            this.playButton.setOnClickListener(mCallback1);
            this.mboundView0.setOnClickListener(mCallback2);
            this.iconOpenDetail.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // The handler is read once into a local, so the null test and the call use the same
        // handler even if setHandler runs in between.
        final com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneClickHandler handler = mHandler;
        // A row without a handler ignores clicks.
        if (handler == null) {
            return;
        }
        // Only source 1 goes to onPlayClick. Any other id, so both 2 and 3, falls to the else
        // branch, and the clicked view is passed on as it is.
        if (sourceId == 1) {
            handler.onPlayClick(callbackArg_0);
        } else {
            handler.onDetailClick(callbackArg_0);
        }
    }
    // dirty flag
    // 0: ringtone
    // 1: handler
    // 2: null
}
