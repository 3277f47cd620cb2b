/*
 * Holds the confirm dialog's nine views as typed fields, mapped once from the view tree when the
 * binding is built, either through inflate or from an existing root. The rest of the class only
 * tracks the dirty flag that data binding's rebind cycle needs. A rebind changes no view, so the
 * dialog code sets texts and click handlers on the fields itself.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of BaseConfirmDialog's layout: the top image, the titles and messages, and the two buttons. Layout dialog_base_confirm has no
 * variables; the root carries "layout/dialog_base_confirm_0" and the views are found by id.
 */
public class DialogBaseConfirmBinding extends ViewDataBinding {

    /**
     * Each id maps to its slot in the bindings array; for example btn_positive goes to 9, which
     * the constructor casts to btnPositive. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_top_dialog, 1);
        sViewsWithIds.put(R.id.txt_title, 2);
        sViewsWithIds.put(R.id.txt_first_title, 3);
        sViewsWithIds.put(R.id.txt_first_message, 4);
        sViewsWithIds.put(R.id.txt_second_title, 5);
        sViewsWithIds.put(R.id.txt_second_message, 6);
        sViewsWithIds.put(R.id.txt_message, 7);
        sViewsWithIds.put(R.id.btn_negative, 8);
        sViewsWithIds.put(R.id.btn_positive, 9);
    }

    @NonNull
    public final android.widget.ImageView imgTopDialog;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public final android.widget.TextView txtFirstTitle;
    @NonNull
    public final android.widget.TextView txtFirstMessage;
    @NonNull
    public final android.widget.TextView txtSecondTitle;
    @NonNull
    public final android.widget.TextView txtSecondMessage;
    @NonNull
    public final android.widget.TextView txtMessage;
    @NonNull
    public final android.widget.TextView btnNegative;
    @NonNull
    public final android.widget.TextView btnPositive;

    private long mDirtyFlags = -1L;

    public DialogBaseConfirmBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine mapped views; the count has to cover the highest slot
        // used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private DialogBaseConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imgTopDialog = (android.widget.ImageView) bindings[1];
        this.txtTitle = (android.widget.TextView) bindings[2];
        this.txtFirstTitle = (android.widget.TextView) bindings[3];
        this.txtFirstMessage = (android.widget.TextView) bindings[4];
        this.txtSecondTitle = (android.widget.TextView) bindings[5];
        this.txtSecondMessage = (android.widget.TextView) bindings[6];
        this.txtMessage = (android.widget.TextView) bindings[7];
        // Both buttons are TextViews in this layout, so click handling is set on plain text views.
        this.btnNegative = (android.widget.TextView) bindings[8];
        this.btnPositive = (android.widget.TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogBaseConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null binding component instead of the app default; attachToRoot decides whether
        // the inflated view joins root.
        return ViewDataBinding.<DialogBaseConfirmBinding>inflateInternal(inflater, R.layout.dialog_base_confirm, root, attachToRoot, null);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The single set bit stands for the whole layout; requestRebind schedules executeBindings,
        // which resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variable id is refused.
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
