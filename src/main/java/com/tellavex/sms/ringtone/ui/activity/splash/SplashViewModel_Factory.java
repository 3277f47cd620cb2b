/*
 * Dagger factory that builds a SplashViewModel from two providers. create wraps the providers, and
 * each get resolves them again through newInstance, so no two calls share a view model.
 */
package com.tellavex.sms.ringtone.ui.activity.splash;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
    /**
     * Holds providers, not resolved objects, so each get call resolves them again.
     */
    private final Provider<AppDataManager> dataProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public SplashViewModel_Factory(Provider<AppDataManager> dataProvider,
                                   Provider<SchedulerProvider> schedulerProvider) {
        this.dataProvider = dataProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Returns a new SplashViewModel on every call, since this factory keeps no built instance.
     */
    @Override
    public SplashViewModel get() {
        return newInstance(dataProvider, schedulerProvider);
    }

    public static SplashViewModel_Factory create(Provider<AppDataManager> dataProvider,
                                                 Provider<SchedulerProvider> schedulerProvider) {
        return new SplashViewModel_Factory(dataProvider, schedulerProvider);
    }

    /**
     * Resolves the data provider first, then the scheduler provider, and hands both to the
     * SplashViewModel constructor.
     */
    public static SplashViewModel newInstance(Provider<AppDataManager> dataProvider,
                                              Provider<SchedulerProvider> schedulerProvider) {
        return new SplashViewModel(dataProvider.get(), schedulerProvider.get());
    }
}
