/*
 * Callback the splash screen implements to learn that loading has finished.
 */
package com.tellavex.sms.ringtone.ui.activity.splash;

public interface SplashView {
    void onLoadingComplete();
}
