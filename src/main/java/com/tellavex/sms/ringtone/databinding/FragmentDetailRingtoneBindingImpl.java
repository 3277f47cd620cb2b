/*
 * Binds the ringtone detail layout and turns clicks on ten of its views into calls on a
 * DetailRingtoneViewModel. The constructor maps 36 slots from the inflated tree, passes them to
 * the parent's fields and creates one click listener for each source number from 1 to 10. The
 * first binding pass, scheduled by invalidateAll, attaches those listeners. Each click reaches
 * onClick with its source number, which picks the view-model method to call, and the current
 * fragment value is read at that moment. Setting the variable later only records the new reference
 * and rebinds no view.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDetailRingtoneBindingImpl extends FragmentDetailRingtoneBinding implements com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The id table fills slots 11 to 35, while slots 0 to 10
        // hold the root LinearLayout and the ten clickable views, which mapBindings finds by their
        // tags. For example, R.id.txt_current_time sits in slot 22, which the constructor passes
        // as the textCurrentTime argument.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.container_detail, 11);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline1, 12);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.view_flipper, 13);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.img_ringtone, 14);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.progress_loading_ringtone, 15);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.layout_native_ads, 16);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.ad_place_detail, 17);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.txt_set_online, 18);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.container_equalizer, 19);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.equalizerRow, 20);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.container_time_display, 21);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.txt_current_time, 22);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.txt_max_time, 23);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline2, 24);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.guideline3, 25);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_favorite_detail, 26);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.layout_download, 27);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_favorite_detaile, 28);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_download_detail, 29);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_delete_detail, 30);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.text_setting_detail, 31);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.card_view_setting, 32);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.layout_setting_default, 33);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.layout_toast_need_download, 34);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.view_bg_hide_detail, 35);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each listener is built with this binding and a number from 1 to 10 that the switch in
     * onClick matches: 1 previous, 2 setting, 3 download, 4 next, 5 play, 6 delete, and 7 to 10
     * the four options.
     */
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Starts fully set. Bit 0x1 records a new fragment and 0x2 a full invalidation, and only 0x2
     * makes executeBindings touch the views.
     */
    private long mDirtyFlags = -1L;
    public FragmentDetailRingtoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 36-element array, indexes 0 to 35, which the private constructor
        // below consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentDetailRingtoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares zero observed local fields, so onFieldChange has nothing to react to and
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.tellavex.sms.ringtone.ui.custom.EqualizerView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[35]
            , (android.widget.ViewFlipper) bindings[13]
            );
        // Clears the mapping tags on the tagged views, including the ten that receive listeners.
        this.textOptionAlarm.setTag(null);
        this.textOptionRingtone.setTag(null);
        this.textOptionContact.setTag(null);
        this.textOptionNotification.setTag(null);
        this.iconPlay.setTag(null);
        this.iconNext.setTag(null);
        this.iconDownload.setTag(null);
        this.iconSetting.setTag(null);
        this.iconPrevious.setTag(null);
        this.iconDeleteDetail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        setRootTag(root);
        // listeners
        mCallback9 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 9);
        mCallback7 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 7);
        mCallback5 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 5);
        mCallback2 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 2);
        mCallback10 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 10);
        mCallback8 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 8);
        mCallback6 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 6);
        mCallback4 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 4);
        mCallback3 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 3);
        mCallback1 = new com.tellavex.sms.ringtone.generated.callback.ClickListenerImpl(this, 1);
        // Sets the 0x2 bit and schedules the first pass, which is the pass that attaches the click
        // listeners created above.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x2 alone; since 0x2 gates the listener block, this is
            // enough to re-attach every listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set, including the fragment bit, even though a pass
        // with only that bit changes no view.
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
        // Id 1 is the fragment variable. Any other id returns false.
        if (1 == variableId) {
            // The value is cast to DetailRingtoneViewModel here, so an object of another type
            // throws ClassCastException.
            setFragment((com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /**
     * Stores the reference before flagging and notifying, so an observer of property 1 or the next
     * pass sees the new value. Because the listeners read the field at click time, a new value
     * applies from the next click, even before any rebind runs.
     */
    public void setFragment(@Nullable com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneViewModel Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable accepts for this variable.
        notifyPropertyChanged(1);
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
            // Copies and clears the flags under the lock, so a change arriving during this pass
            // sets a bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation. For example, flags of 0x1 from
        // setFragment alone give 0x1 & 0x2 = 0, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.textOptionAlarm.setOnClickListener(mCallback10);
            this.textOptionRingtone.setOnClickListener(mCallback7);
            this.textOptionContact.setOnClickListener(mCallback8);
            this.textOptionNotification.setOnClickListener(mCallback9);
            this.iconPlay.setOnClickListener(mCallback5);
            this.iconNext.setOnClickListener(mCallback4);
            this.iconDownload.setOnClickListener(mCallback3);
            this.iconSetting.setOnClickListener(mCallback2);
            this.iconPrevious.setOnClickListener(mCallback1);
            this.iconDeleteDetail.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        final com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneViewModel fragmentCast = fragment;

        // Dispatches on the listener's number; the clicked view argument is not used. A null
        // fragment turns every case into a no-op, and numbers outside 1 to 10 match no case.
        switch(sourceId) {
            // Cases 1 to 6 call the matching icon handler with no argument.
            case 1: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconPreviousClick();
                }
                break;
            }
            case 2: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconSettingClick();
                }
                break;
            }
            case 3: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconDownloadClick();
                }
                break;
            }
            case 4: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconNextClick();
                }
                break;
            }
            case 5: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconPlayClick();
                }
                break;
            }
            case 6: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onIconDeleteClick();
                }
                break;
            }
            case 7: {
                // fragment != null
                if (fragmentCast != null) {
                    // Options 0 to 3 come from ringtone, contact, notification and alarm, in that order.
                    fragmentCast.onOptionClick(0);
                }
                break;
            }
            case 8: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onOptionClick(1);
                }
                break;
            }
            case 9: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onOptionClick(2);
                }
                break;
            }
            case 10: {
                // fragment != null
                if (fragmentCast != null) {
                    fragmentCast.onOptionClick(3);
                }
                break;
            }
        }
    }
    // dirty flag
    // 0: fragment
}
