/*
 * Unpacks the fake-success dialog's bundle into an immutable popup type and uriSetting, both read
 * once in fromBundle.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;

/**
 * Arguments of FakeSettingSuccessDialog: the popup type under "typeRing" (the key
 * DetailRingtoneFragmentDirections writes; -1 when absent) and the set sound's uriSetting (""
 * when absent).
 */
public class FakeSettingSuccessDialogArgs {

    private final int popupType;

    private final String uriSetting;

    private FakeSettingSuccessDialogArgs(int popupType, String uriSetting) {
        this.popupType = popupType;
        this.uriSetting = uriSetting;
    }

    public static FakeSettingSuccessDialogArgs fromBundle(Bundle bundle) {
        // getString gives null for a missing key, and that null becomes "", so getUriSetting never
        // returns null. A bundle from ActionShowDialogFakeSuccess always carries both keys, so
        // these defaults only matter for bundles built elsewhere.
        String uriSetting = bundle.getString("uriSetting");
        return new FakeSettingSuccessDialogArgs(bundle.getInt("typeRing", -1), uriSetting != null ? uriSetting : "");
    }

    public int getPopupType() {
        return popupType;
    }

    public String getUriSetting() {
        return uriSetting;
    }
}
