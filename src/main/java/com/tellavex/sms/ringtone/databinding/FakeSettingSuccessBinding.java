/*
 * Holds direct references to the twelve id-bearing views of a dialog layout, resolved once in the
 * constructor through mapBindings and sViewsWithIds. The layout has no variables or expressions,
 * so the binding cycle is empty. The constructor calls invalidateAll, which marks the binding
 * dirty and requests a rebind, and executeBindings only clears that mark. Callers set text,
 * visibility and listeners themselves through the public final fields.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of FakeSettingSuccessDialog's layout (dialog_fake_setting_success): the call, SMS and alarm mocks and the close button. Layout dialog_fake_setting_success has no
 * variables; the root carries "layout/dialog_fake_setting_success_0" and the views are found by id.
 */
public class FakeSettingSuccessBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is reserved for
     * the root, so the views take slots 1 to 12 and the array size passed below is 13. Adding a
     * view means adding its id here, raising that size and reading the new slot in the
     * constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_fake_call, 1);
        sViewsWithIds.put(R.id.img_accept_call, 2);
        sViewsWithIds.put(R.id.layout_fake_sms, 3);
        sViewsWithIds.put(R.id.txt_time_hour_sms, 4);
        sViewsWithIds.put(R.id.txt_time_day_sms, 5);
        sViewsWithIds.put(R.id.txt_time_day_sms2, 6);
        sViewsWithIds.put(R.id.txt_time_hour_sms2, 7);
        sViewsWithIds.put(R.id.layout_fake_alarm, 8);
        sViewsWithIds.put(R.id.txt_time_hour_alarm, 9);
        sViewsWithIds.put(R.id.txt_time_day_alarm, 10);
        sViewsWithIds.put(R.id.img_alarm_fake, 11);
        sViewsWithIds.put(R.id.btn_close, 12);
    }

    @NonNull
    public final android.widget.LinearLayout layoutFakeCall;
    @NonNull
    public final android.widget.ImageView imgAcceptCall;
    @NonNull
    public final android.widget.LinearLayout layoutFakeSms;
    @NonNull
    public final android.widget.TextView txtTimeHourSms;
    @NonNull
    public final android.widget.TextView txtTimeDaySms;
    @NonNull
    public final android.widget.TextView txtTimeDaySms2;
    @NonNull
    public final android.widget.TextView txtTimeHourSms2;
    @NonNull
    public final android.widget.LinearLayout layoutFakeAlarm;
    @NonNull
    public final android.widget.TextView txtTimeHourAlarm;
    @NonNull
    public final android.widget.TextView txtTimeDayAlarm;
    @NonNull
    public final android.widget.ImageView imgAlarmFake;
    @NonNull
    public final android.widget.TextView btnClose;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs. After that, 0x1 is the only bit used, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FakeSettingSuccessBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one more than the highest slot in sViewsWithIds. A shorter array would make the
        // slot reads below throw an index error.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private FakeSettingSuccessBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's type in the layout; a mismatch throws ClassCastException
        // here, while the binding is being built.
        this.layoutFakeCall = (android.widget.LinearLayout) bindings[1];
        this.imgAcceptCall = (android.widget.ImageView) bindings[2];
        this.layoutFakeSms = (android.widget.LinearLayout) bindings[3];
        this.txtTimeHourSms = (android.widget.TextView) bindings[4];
        this.txtTimeDaySms = (android.widget.TextView) bindings[5];
        this.txtTimeDaySms2 = (android.widget.TextView) bindings[6];
        this.txtTimeHourSms2 = (android.widget.TextView) bindings[7];
        this.layoutFakeAlarm = (android.widget.LinearLayout) bindings[8];
        this.txtTimeHourAlarm = (android.widget.TextView) bindings[9];
        this.txtTimeDayAlarm = (android.widget.TextView) bindings[10];
        this.imgAlarmFake = (android.widget.ImageView) bindings[11];
        this.btnClose = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view, so a later lookup from that view returns this
        // same object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks a pending rebind; with no variables, 0x1 is the only bit.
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
        // No variables exist, so every id is refused: a caller that sets a variable on this
        // binding gets false and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push to the views. Clearing the flag is what makes
            // hasPendingBindings return false once the scheduled rebind has run.
            mDirtyFlags = 0;
        }
    }
}
