/*
 * Dagger factory that turns two providers into a MainViewModel. create wraps the providers, and
 * each get resolves them again through newInstance, so every call builds a fresh view model.
 */
package com.tellavex.sms.ringtone.ui.activity.main;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
    /**
     * Providers are kept instead of resolved values, so resolution waits until each get call.
     */
    private final Provider<AppDataManager> dataProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public MainViewModel_Factory(Provider<AppDataManager> dataProvider,
                                 Provider<SchedulerProvider> schedulerProvider) {
        this.dataProvider = dataProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Gives a new MainViewModel on every call; this factory does no caching or scoping of its own.
     */
    @Override
    public MainViewModel get() {
        return newInstance(dataProvider, schedulerProvider);
    }

    public static MainViewModel_Factory create(Provider<AppDataManager> dataProvider,
                                               Provider<SchedulerProvider> schedulerProvider) {
        return new MainViewModel_Factory(dataProvider, schedulerProvider);
    }

    /**
     * Resolves the data provider before the scheduler provider and passes both straight to the
     * MainViewModel constructor.
     */
    public static MainViewModel newInstance(Provider<AppDataManager> dataProvider,
                                            Provider<SchedulerProvider> schedulerProvider) {
        return new MainViewModel(dataProvider.get(), schedulerProvider.get());
    }
}
