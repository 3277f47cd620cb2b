/*
 * Confirmation dialog reporting that a ringtone, notification or alarm sound was set, with its
 * title and message picked by the popupType navigation argument. onCreate has to store popupType
 * before getTitleResId or getMessageResId is called, since both switch on it. onViewCreated
 * additionally reveals the top image of the shared dialog layout.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellavex.sms.ringtone.R;

import java.util.HashMap;

public final class SettingRingtoneSuccessDialog extends BaseConfirmDialog {

    private HashMap viewCache;

    private int popupType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            SettingRingtoneSuccessDialogArgs args = SettingRingtoneSuccessDialogArgs.fromBundle(SettingRingtoneSuccessDialog.super.requireArguments());
            // If getArguments() is null, popupType stays 0 and the ringtone texts are used.
            this.popupType = args.getPopupType();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialogBinding is read after super.onViewCreated, once the view exists.
        ImageView imgTopDialog = this.getDialogBinding().imgTopDialog;
        imgTopDialog.setVisibility(View.VISIBLE);
    }


    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


    @Override
    protected int getLayoutId() {
        return 1002;
    }

    // 2: notification, 3: alarm, anything else: ringtone
    @Override
    public int getTitleResId() {
        // With no arguments popupType is 0, so this falls to the default and returns the ringtone
        // title.
        switch (popupType) {
            case 2:
                return R.string.title_popup_set_notifi_succes;
            case 3:
                return R.string.title_popup_set_alarm_succes;
            default:
                return R.string.title_popup_set_ringtone_succes;

        }
    }

    @Override
    public int getMessageResId() {
        // Each call also makes the second message line visible, and it reads getDialogBinding, so
        // it must only be called after the view has been created.
        TextView txtSecondMessage = this.getDialogBinding().txtSecondMessage;
        txtSecondMessage.setVisibility(View.VISIBLE);
        switch (popupType) {
            case 2:
                return R.string.msg_popup_set_notifi_succes;
            case 3:
                return R.string.msg_popup_set_alarm_succes;
            default:
                return R.string.msg_popup_set_ringtone_succes;

        }
    }


}
