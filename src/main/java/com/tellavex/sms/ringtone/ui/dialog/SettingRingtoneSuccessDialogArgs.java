/*
 * Unpacks the setting-success dialog's bundle into an immutable popup type, read once in
 * fromBundle.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;

/**
 * Arguments of SettingRingtoneSuccessDialog. The popup type travels under "typeRing", the key
 * DetailRingtoneFragmentDirections writes; -1 when absent, as there.
 */
public class SettingRingtoneSuccessDialogArgs {

    private final int popupType;

    private SettingRingtoneSuccessDialogArgs(int popupType) {
        this.popupType = popupType;
    }

    public static SettingRingtoneSuccessDialogArgs fromBundle(Bundle bundle) {
        // A bundle from ActionShowDialogSettingSuccess always has the key, so -1 here and -1 there
        // both mean setTypeRing was never called.
        return new SettingRingtoneSuccessDialogArgs(bundle.getInt("typeRing", -1));
    }

    public int getPopupType() {
        return popupType;
    }
}
