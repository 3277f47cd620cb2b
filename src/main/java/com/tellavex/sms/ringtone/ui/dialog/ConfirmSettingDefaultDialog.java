/*
 * Confirm dialog that turns off closing by outside touch and gives BaseConfirmDialog request code
 * 1000 and its message resource.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import com.tellavex.sms.ringtone.R;

import java.util.HashMap;

public final class ConfirmSettingDefaultDialog extends BaseConfirmDialog  {

    private  HashMap viewCache;

    @Override
    public boolean isCancelableOnTouchOutside() {
        // Returning false keeps a tap outside the dialog from closing it.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getRequestCode() {
        // Fixed request code, distinct from the 1001 and 1004 of the other confirm dialogs.
        return 1000;
    }

    @Override
    public int getMessageResId() {
        return R.string.setting_confirm_ring;
    }
}
