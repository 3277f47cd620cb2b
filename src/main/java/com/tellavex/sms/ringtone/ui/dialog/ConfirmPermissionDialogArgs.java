/*
 * Reads the permission type for the confirm-permission dialog out of its argument bundle once and
 * exposes it read-only.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;

/**
 * Arguments of ConfirmPermissionDialog. The permission type travels under "typeRing", the key
 * DetailRingtoneFragmentDirections writes; without it (the dialog opened from the drawer's reset)
 * it is 0, storage only.
 */
public class ConfirmPermissionDialogArgs {

    private final int permissionType;

    private ConfirmPermissionDialogArgs(int permissionType) {
        this.permissionType = permissionType;
    }

    public static ConfirmPermissionDialogArgs fromBundle(Bundle bundle) {
        // getInt falls back to 0 only when the key is absent. A present value passes through
        // unchanged, including the -1 that ActionShowPermission writes when typeRing was never
        // set.
        return new ConfirmPermissionDialogArgs(bundle.getInt("typeRing", 0));
    }

    public int getPermissionType() {
        return permissionType;
    }
}
