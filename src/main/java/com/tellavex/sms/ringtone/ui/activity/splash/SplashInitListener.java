/*
 * Single shared listener passed to MobileAds.initialize; it ignores the initialization status, so
 * nothing waits on the result.
 */
package com.tellavex.sms.ringtone.ui.activity.splash;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class SplashInitListener implements OnInitializationCompleteListener {

    /**
     * It has no state, so one instance serves every call.
     */
    public static final SplashInitListener INSTANCE = new SplashInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }

    SplashInitListener() {
    }
}
