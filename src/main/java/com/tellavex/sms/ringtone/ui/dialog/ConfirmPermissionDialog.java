/*
 * Confirm dialog that fills BaseConfirmDialog's text slots with the storage title and message, and
 * adds a contacts title and message for permission type 1. onCreate reads the type from the
 * navigation arguments and onViewCreated chooses texts from it, so the type is fixed before the
 * view is built. The dialog also supplies its request code and top message resource.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.tellavex.sms.ringtone.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ConfirmPermissionDialog extends BaseConfirmDialog {

    /**
     * Stays 0 unless the arguments supply a type; only the value 1 changes the texts shown.
     */
    private int permissionType;

    private HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are read only when getArguments() is non-null; otherwise permissionType stays 0 and only
        // the storage texts appear.
        if (getArguments() != null) {
            ConfirmPermissionDialogArgs args = ConfirmPermissionDialogArgs.fromBundle(requireArguments());
            Intrinsics.checkNotNullExpressionValue(args, "ConfirmPermissionDialogA\u2026undle(requireArguments())");
            permissionType = args.getPermissionType();

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The storage texts are set for every permission type.
        setFirstTitle(R.string.permission_storage_title);
        setFirstMessage(R.string.permission_storage);
        // type 1: contacts permission
        if (permissionType == 1) {
            setSecondTitle(R.string.permission_contact_title);
            setSecondMessage(R.string.permission_contact);
        }
        setPositiveText(R.string.allow);
        setNegativeText(R.string.deny);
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
        // Fixed request code for this dialog, distinct from the 1000 and 1004 used by the other
        // confirm dialogs.
        return 1001;
    }

    @Override
    public int getMessageResId() {
        return R.string.permission_require;
    }

}
