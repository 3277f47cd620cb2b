/*
 * Dagger-injected factory that turns a requested view-model class into an instance. It matches the
 * exact class object, builds the instance through its generated factory or constructor, and casts
 * it back to T. It holds Providers rather than instances, so each create call asks them for the
 * current objects. AppModule provides both as singletons, so every view model built here shares
 * one data manager and one scheduler provider.
 */
package com.tellavex.sms.ringtone.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.ui.activity.main.MainViewModel
import com.tellavex.sms.ringtone.ui.activity.main.MainViewModel_Factory
import com.tellavex.sms.ringtone.ui.activity.splash.SplashViewModel
import com.tellavex.sms.ringtone.ui.activity.splash.SplashViewModel_Factory
import com.tellavex.sms.ringtone.ui.dialog.DialogViewModel
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtonePresenter_Factory
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneViewModel
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel_Factory
import com.tellavex.sms.ringtone.ui.fragment.home.listring.HomeViewModel
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * The ViewModelProvider.Factory of the activities, fragments and dialogs: builds each screen's
 * view model with the application's data manager and schedulers.
 */
class ViewModelProviderFactory @Inject constructor(
    private val dataManager: Provider<AppDataManager>,
    private val schedulerProvider: Provider<SchedulerProvider>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching compares Class objects for equality, so a subclass of a listed view model falls
        // through to the else branch and throws.
        val model: ViewModel = when (modelClass) {
            MainViewModel::class.java -> MainViewModel_Factory.create(dataManager, schedulerProvider).get()
            SplashViewModel::class.java -> SplashViewModel_Factory.create(dataManager, schedulerProvider).get()
            HomePageViewModel::class.java -> HomePageViewModel_Factory.create(dataManager, schedulerProvider).get()
            DetailRingtoneViewModel::class.java -> DetailRingtonePresenter_Factory.create(dataManager, schedulerProvider).get()
            HomeViewModel::class.java -> HomeViewModel(dataManager.get(), schedulerProvider.get())
            // DialogViewModel takes no dependencies.
            DialogViewModel::class.java -> DialogViewModel()
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
        // T is erased at run time, so this cast performs no check here.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }
}
