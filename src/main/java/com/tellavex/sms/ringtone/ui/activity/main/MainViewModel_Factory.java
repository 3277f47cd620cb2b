package com.tellavex.sms.ringtone.ui.activity.main;

import com.tellavex.sms.ringtone.store.AppDataManager2;
import com.tellavex.sms.ringtone.util.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
    private final Provider<AppDataManager2> dataProvider;

    private final Provider<AppRepository> repositoryProvider;

    public MainViewModel_Factory(Provider<AppDataManager2> dataProvider,
                                 Provider<AppRepository> repositoryProvider) {
        this.dataProvider = dataProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public MainViewModel get() {
        return newInstance(dataProvider, repositoryProvider);
    }

    public static MainViewModel_Factory create(Provider<AppDataManager2> dataProvider,
                                               Provider<AppRepository> repositoryProvider) {
        return new MainViewModel_Factory(dataProvider, repositoryProvider);
    }

    /**
     * Resolves the data provider before the repository provider and passes both straight to the
     * MainViewModel constructor.
     */
    public static MainViewModel newInstance(Provider<AppDataManager2> dataProvider,
                                            Provider<AppRepository> repositoryProvider) {
        return new MainViewModel(dataProvider.get(), repositoryProvider.get());
    }
}
