package com.tellavex.sms.ringtone.ui.activity.splash;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() builds a new SplashViewModel with fresh values from both providers. Nothing is
 * cached.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
    private final Provider<AppDataManager> dataProvider;

    private final Provider<SchedulerProvider> repositoryProvider;

    public SplashViewModel_Factory(Provider<AppDataManager> dataProvider,
                                   Provider<SchedulerProvider> repositoryProvider) {
        this.dataProvider = dataProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SplashViewModel get() {
        return newInstance(dataProvider, repositoryProvider);
    }

    public static SplashViewModel_Factory create(Provider<AppDataManager> dataProvider,
                                                 Provider<SchedulerProvider> repositoryProvider) {
        return new SplashViewModel_Factory(dataProvider, repositoryProvider);
    }

    /**
     * Resolves the data provider first, then the repository provider, and hands both to the
     * SplashViewModel constructor.
     */
    public static SplashViewModel newInstance(Provider<AppDataManager> dataProvider,
                                              Provider<SchedulerProvider> repositoryProvider) {
        return new SplashViewModel(dataProvider.get(), repositoryProvider.get());
    }
}
