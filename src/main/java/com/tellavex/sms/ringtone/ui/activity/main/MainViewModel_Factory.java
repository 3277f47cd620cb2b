package com.tellavex.sms.ringtone.ui.activity.main;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
    private final Provider<AppDataManager> dataProvider;

    private final Provider<SchedulerProvider> repositoryProvider;

    public MainViewModel_Factory(Provider<AppDataManager> dataProvider,
                                 Provider<SchedulerProvider> repositoryProvider) {
        this.dataProvider = dataProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public MainViewModel get() {
        return newInstance(dataProvider, repositoryProvider);
    }

    public static MainViewModel_Factory create(Provider<AppDataManager> dataProvider,
                                               Provider<SchedulerProvider> repositoryProvider) {
        return new MainViewModel_Factory(dataProvider, repositoryProvider);
    }

    /**
     * Resolves the data provider before the repository provider and passes both straight to the
     * MainViewModel constructor.
     */
    public static MainViewModel newInstance(Provider<AppDataManager> dataProvider,
                                            Provider<SchedulerProvider> repositoryProvider) {
        return new MainViewModel(dataProvider.get(), repositoryProvider.get());
    }
}
