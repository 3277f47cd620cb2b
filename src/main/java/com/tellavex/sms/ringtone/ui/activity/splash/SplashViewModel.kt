/*
 * Drives the splash screen: onViewCreated() starts the config fetch, and completeLoading() tells
 * the navigator once that loading has finished.
 */
package com.tellavex.sms.ringtone.ui.activity.splash

import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel
import com.tellavex.sms.ringtone.config.RemoteConfigManager
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider

/**
 * View model of the splash screen: asks for the Remote Config values when the screen is up, and
 * tells the screen once that loading is complete (the splash timer and the loaded config may both
 * ask for it; only the first counts).
 */
class SplashViewModel(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<SplashView>(dataManager, schedulerProvider) {

    private var loadingCompleted = false

    /** The splash is shown: fetch Remote Config; RemoteConfigLoadedEvent reaches the screen when done. */
    fun onViewCreated() {
        RemoteConfigManager.getInstance().fetchConfig()
    }

    fun completeLoading() {
        // Whichever caller comes first proceeds. A later call, from the timer or from the config,
        // is dropped so the screen leaves only once.
        if (loadingCompleted) return
        loadingCompleted = true
        getNavigator()?.onLoadingComplete()
    }

    fun onViewDestroyed() {
        // clear() disposes pending work but leaves the container usable for later additions.
        compositeDisposable.clear()
    }
}
