/*
 * Dialog built from the delete-ringtone layout that reports its outcome as an EventBus
 * DialogEvent. The button listeners are attached in onViewCreated, and every close path asks the
 * navigation controller to pop. Each navigation failure is logged and counted by exception kind
 * instead of being thrown. The confirmed flag carries the delete click forward to onDestroy, so it
 * has to be set before the fragment is destroyed.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter;
import com.tellavex.sms.ringtone.databinding.DialogDeleteRingtoneBinding;
import com.tellavex.sms.ringtone.event.DialogEvent;
import com.tellavex.sms.ringtone.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Delete confirmation. The delete button, cancel and back all pop the nav back stack. Only delete
 * marks the dialog confirmed, and onDestroy turns that flag into an event.
 */
public final class DeleteRingtoneDialog extends BaseDialog<DialogDeleteRingtoneBinding> {
    /**
     * Written only by the delete listener and read once in onDestroy.
     */
    private boolean confirmed;

    /**
     * Cleared in onDestroyView through clearViewCache.
     */
    private HashMap viewCache;


    /**
     * Static setter through which the anonymous listeners write confirmed.
     */
    public static final void setConfirmed(DeleteRingtoneDialog dialog, boolean confirmed) {
        dialog.confirmed = confirmed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only after the delete button is there a DialogEvent with code 1010 and true. Cancel and
        // back leave confirmed false, so no 1010 event is sent.
        if (confirmed) {
            EventBus.getDefault().post(new DialogEvent(1010, true));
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
        getBinding().btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // findNavController throws IllegalStateException when this fragment has no
                    // NavController; popBackStack removes this dialog's destination.
                    NavHostFragment.findNavController(DeleteRingtoneDialog.this).popBackStack();
                } catch (IllegalStateException e) {
                    // Each exception kind is logged under its own analytics event name, so state
                    // errors, argument errors and other failures are counted apart.
                    AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

                } catch (IllegalArgumentException e) {
                    AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

                } catch (Exception e) {
                    // Other exceptions are logged only as a message, without the throwable.
                    AppLog.Logger.logMessage("DeleteRingtoneDialog popBackStack error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1);

                }
                // Set even when popBackStack threw, because every Exception is caught above, so a
                // later onDestroy still sends the event.
                setConfirmed(DeleteRingtoneDialog.this, true);
            }
        });
        getBinding().btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // Same close path as delete, but confirmed stays false, so onDestroy posts
                    // nothing.
                    NavHostFragment.findNavController(DeleteRingtoneDialog.this).popBackStack();
                } catch (IllegalStateException e) {
                    AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

                } catch (IllegalArgumentException e) {
                    AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

                } catch (Exception e) {
                    AppLog.Logger.logMessage("DeleteRingtoneDialog popBackStack error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Back takes the same navigation path as cancel and leaves confirmed untouched.
            NavHostFragment.findNavController(this).popBackStack();
        } catch (IllegalStateException e) {
            AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack error " + e);
            CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

        } catch (IllegalArgumentException e) {
            AppLog.Logger.logError(e, "DeleteRingtoneDialog popBackStack error " + e);
            CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

        } catch (Exception e) {
            AppLog.Logger.logMessage("DeleteRingtoneDialog popBackStack error " + e);
            CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1);

        }
    }



    @Override
    public void clearViewCache() {
        // Empties the map when one exists; nothing happens while it is null.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that provides the btnDelete and btnCancel views used in onViewCreated.
        return R.layout.dialog_delete_ringtone;
    }
}
