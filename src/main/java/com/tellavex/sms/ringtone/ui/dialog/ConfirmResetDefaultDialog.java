/*
 * Confirm dialog whose own behaviour is only the request code 1004 and the message resource it
 * hands to BaseConfirmDialog; everything else comes from the base class.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import com.tellavex.sms.ringtone.R;

import java.util.HashMap;

public final class ConfirmResetDefaultDialog extends BaseConfirmDialog {

    private  HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Called from onDestroyView; it empties the map when one exists and does nothing while it is
     * null.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getRequestCode() {
        // Fixed request code, distinct from the 1000 and 1001 of the other confirm dialogs.
        return 1004;
    }


    @Override
    public int getMessageResId() {
        return R.string.msg_confirm_reset_ringtone;
    }
}
