/*
 * Dialog built from the invite-rewarded layout that reports a confirm as an EventBus DialogEvent.
 * onCreate turns off cancellation, onViewCreated attaches the confirm and cancel listeners, and
 * onBackPressed also routes through the navigation controller. Every navigation failure is logged
 * and counted by exception kind instead of being thrown. The confirmed flag links the confirm
 * click to onDestroy, where the event is posted.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter;
import com.tellavex.sms.ringtone.databinding.DialogInviteRewardedBinding;
import com.tellavex.sms.ringtone.event.DialogEvent;
import com.tellavex.sms.ringtone.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Invite reward dialog. Confirm, cancel and back all pop the nav back stack. Only confirm sets
 * confirmed, which onDestroy turns into a DialogEvent with code 1996.
 */
public final class DialogInviteRewarded extends BaseDialog<DialogInviteRewardedBinding> {

    /**
     * Written only by the confirm listener and read once in onDestroy.
     */
    private boolean confirmed;
    /**
     * Cleared in onDestroyView through clearViewCache.
     */
    private HashMap viewCache;

    /**
     * Static setter through which the anonymous listeners write confirmed.
     */
    public static final void setConfirmed(DialogInviteRewarded dialog, boolean confirmed) {
        dialog.confirmed = confirmed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment.setCancelable(false) stops outside taps and the back key from cancelling
        // the dialog by themselves, so closing is left to the navigation calls in this class.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // True only after the confirm button. Cancel and back leave it false, so no 1996 event is sent.
        if (confirmed) {
            EventBus.getDefault().post(new DialogEvent(1996, true));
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
        getBinding().btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                try {
                    // findNavController throws IllegalStateException when this fragment has no
                    // NavController; popBackStack removes this dialog's destination.
                    NavHostFragment.findNavController(DialogInviteRewarded.this).popBackStack();
                } catch (IllegalStateException e) {
                    AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack  error " + e);
                    // Each exception kind is logged under its own analytics event name, so state
                    // errors, argument errors and other failures are counted apart.
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

                } catch (IllegalArgumentException e) {
                    AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

                } catch (Exception e) {
                    // Other exceptions are logged only as a message, without the throwable.
                    AppLog.Logger.logMessage("DialogInviteRewarded popBackStack error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1);

                }
                // Set even when popBackStack threw, because every Exception is caught above, so
                // confirming still counts for a later onDestroy.
                setConfirmed(DialogInviteRewarded.this, true);
            }
        });
        getBinding().btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // Same close path as confirm, but confirmed stays false, so onDestroy posts
                    // nothing.
                    NavHostFragment.findNavController(DialogInviteRewarded.this).popBackStack();
                } catch (IllegalStateException e) {
                    AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

                } catch (IllegalArgumentException e) {
                    AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack  error " + e);
                    CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

                } catch (Exception e) {
                    AppLog.Logger.logMessage("DialogInviteRewarded popBackStack error " + e);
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
            AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack error " + e);
            CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);

        } catch (IllegalArgumentException e) {
            AppLog.Logger.logError(e, "DialogInviteRewarded popBackStack error " + e);
            CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);

        } catch (Exception e) {
            AppLog.Logger.logMessage("DialogInviteRewarded popBackStack error " + e);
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
        // Layout that provides the btnConfirm and btnCancel views used in onViewCreated.
        return R.layout.dialog_invite_rewarded;
    }
}
