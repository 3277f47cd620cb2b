/*
 * Holds a weak link from a dialog-scoped ViewModel back to its dialog. register sets the link and
 * onCleared drops it.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * ViewModel scoped to one dialog (BaseDialog and BaseConfirmDialog register themselves). It keeps
 * only a weak reference to the dialog it serves, and lets it go when the dialog's scope ends.
 */
public class DialogViewModel extends ViewModel {

    private WeakReference<DialogFragment> dialog;

    @Inject
    public DialogViewModel() {
    }

    public void register(DialogFragment dialog) {
        // Each call replaces the previous reference. Because the reference is weak, the dialog can
        // be collected even while this ViewModel lives on.
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    protected void onCleared() {
        if (this.dialog != null) {
            // Clears the referent and drops the holder. The null check covers a ViewModel whose
            // dialog never registered.
            this.dialog.clear();
            this.dialog = null;
        }
        super.onCleared();
    }
}
