/*
 * Bottom-anchored, full-width dialog offering to watch an ad, entering with its own window
 * animation. Both buttons and the back key pop the navigation back stack, catching any failure and
 * logging it, together with an analytics event, instead of crashing. The watch button then records
 * adWatched as true and the close button as false. On destroy, after the parent's DialogEvent
 * keyed by the layout id, a second DialogEvent keyed 1009 carries adWatched.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.navigation.fragment.NavHostFragment;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger;
import com.tellavex.sms.ringtone.databinding.WatchAdsBinding;
import com.tellavex.sms.ringtone.event.DialogEvent;
import com.tellavex.sms.ringtone.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class WatchAdsDialog extends BaseDialog<WatchAdsBinding> {

    private HashMap viewCache;

    /**
     * Starts false; the back key leaves it unchanged, so closing with back reports false unless a
     * button set it first.
     */
    private boolean adWatched;

    /**
     * Static setter lets code outside the instance set the flag that onDestroy reports.
     */
    public static final void setAdWatched(WatchAdsDialog dialog, boolean watched) {
        dialog.adWatched = watched;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy already posts a DialogEvent keyed by getLayoutId with resultOk. This adds
        // a second one, keyed 1009, carrying adWatched.
        EventBus.getDefault().post(new DialogEvent(1009, this.adWatched));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout rlContainer = new RelativeLayout(this.getActivity());
        rlContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(this.requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rlContainer);
        Window window;
        if (dialog.getWindow() != null) {
            window = dialog.getWindow();
            // The given style supplies the window's enter and exit animations.
            window.setWindowAnimations(R.style.style_dialog_watch_ads);
            window = dialog.getWindow();
            // Anchored to the bottom edge and centred horizontally; the layout below gives it full
            // screen width and a wrapping height.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Resources resources = this.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            window = dialog.getWindow();
            window.setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Outside taps never dismiss it, so the only ways out are the two buttons and the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getBinding().btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // Caught broadly so a navigation failure is logged instead of crashing; the
                    // flag below is set either way.
                    NavHostFragment.findNavController(WatchAdsDialog.this).popBackStack();
                } catch (Exception e) {
                    AppLog.Logger.log("WatchAdsDialog popBackStack error " + e);
                    AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_exception", 1);
                }

                // This is the value onDestroy later posts under 1009.
                WatchAdsDialog.this.adWatched = true;
            }
        });
        this.getBinding().btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    NavHostFragment.findNavController(WatchAdsDialog.this).popBackStack();
                } catch (IllegalStateException e) {
                    AppLog.Logger.error(e, "WatchAdsDialog popBackStack  error " + e);
                    AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_state_exception", 1);
                } catch (IllegalArgumentException e) {
                    AppLog.Logger.error(e, "WatchAdsDialog popBackStack  error " + e);
                    AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_argument_exception", 1);
                } catch (Exception e) {
                    AppLog.Logger.log("WatchAdsDialog popBackStack error " + e);
                    AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_exception", 1);
                }

                // Close records a decline and overwrites any earlier value.
                WatchAdsDialog.this.adWatched = false;
            }
        });
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_watch_ads;
    }

    /**
     * Replaces the parent's dismissDialog path with the same pop wrapped in the three catches, and
     * leaves adWatched as it was.
     */
    @Override
    public void onBackPressed() {
        try {
            NavHostFragment.findNavController(this).popBackStack();
        } catch (IllegalStateException e) {
            AppLog.Logger.error(e, "WatchAdsDialog popBackStack  error " + e);
            AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_state_exception", 1);
        } catch (IllegalArgumentException e) {
            AppLog.Logger.error(e, "WatchAdsDialog popBackStack  error " + e);
            AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_argument_exception", 1);
        } catch (Exception e) {
            AppLog.Logger.log("WatchAdsDialog popBackStack error " + e);
            AnalyticsLogger.Companion.getInstance().logEvent("crack_navigation_exception", 1);
        }

    }
}
