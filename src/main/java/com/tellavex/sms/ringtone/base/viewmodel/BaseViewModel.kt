/*
 * Base view model that owns its Rx subscriptions until the model is cleared, and keeps only a weak
 * link to its screen.
 */
package com.tellavex.sms.ringtone.base.viewmodel

import androidx.lifecycle.ViewModel
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Base of the app's view models: holds the data manager, the Rx schedulers, the subscriptions to
 * drop when the model is cleared, and a weak reference to its screen ([N], the navigator).
 */
abstract class BaseViewModel<N>(
    val dataManager: AppDataManager,
    val schedulerProvider: SchedulerProvider
) : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    /** Set once the screen's data has been loaded. */
    var isLoaded: Boolean = false

    /**
     * Weak so that the model, which outlives a recreated screen, does not keep the old screen
     * alive; getNavigator gives null when no navigator was set or it has been collected.
     */
    private var navigatorRef: WeakReference<N>? = null

    fun setNavigator(navigator: N) {
        navigatorRef = WeakReference(navigator)
    }

    fun getNavigator(): N? = navigatorRef?.get()

    override fun onCleared() {
        // Disposes every subscription added to compositeDisposable; anything added afterwards is
        // disposed at once.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
