package com.tellavex.sms.ringtone.ui.fragment.home.homepage;

import com.tellavex.sms.ringtone.manager.AppDataManager2;
import com.tellavex.sms.ringtone.utils.scheduler.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new HomePageViewModel on every call and resolves both providers each time. create
 * and newInstance are static entry points to the same construction.
 */
public final class HomePageViewModel_Factory implements Factory<HomePageViewModel> {
	private final Provider<AppDataManager2> dataManagerProvider;
	private final Provider<AppRepository> schedulerProvider;

	public HomePageViewModel_Factory(Provider<AppDataManager2> dataManagerProvider, Provider<AppRepository> schedulerProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public HomePageViewModel get() {
		return newInstance(dataManagerProvider, schedulerProvider);
	}

	public static HomePageViewModel_Factory create(Provider<AppDataManager2> dataManagerProvider,
	                                               Provider<AppRepository> schedulerProvider) {
		return new HomePageViewModel_Factory(dataManagerProvider, schedulerProvider);
	}

	public static HomePageViewModel newInstance(Provider<AppDataManager2> dataManagerProvider,
	                                            Provider<AppRepository> schedulerProvider) {
		return new HomePageViewModel(dataManagerProvider.get(), schedulerProvider.get());
	}
}
