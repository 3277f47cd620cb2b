/*
 * Lets the dependency injection graph create HomePageViewModel instances from a data manager
 * provider and a scheduler provider, holding no view model of its own.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.homepage;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new HomePageViewModel on every call and resolves both providers each time. create
 * builds the factory; newInstance builds a HomePageViewModel as get() does.
 */
public final class HomePageViewModel_Factory implements Factory<HomePageViewModel> {
	/**
	 * Both providers are stored as given and kept for the factory's lifetime; nothing here checks
	 * them for null, so a null provider fails only when get() calls it.
	 */
	private final Provider<AppDataManager> dataManagerProvider;
	private final Provider<SchedulerProvider> schedulerProvider;

	public HomePageViewModel_Factory(Provider<AppDataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public HomePageViewModel get() {
		return newInstance(dataManagerProvider, schedulerProvider);
	}

	public static HomePageViewModel_Factory create(Provider<AppDataManager> dataManagerProvider,
	                                               Provider<SchedulerProvider> schedulerProvider) {
		return new HomePageViewModel_Factory(dataManagerProvider, schedulerProvider);
	}

	public static HomePageViewModel newInstance(Provider<AppDataManager> dataManagerProvider,
	                                            Provider<SchedulerProvider> schedulerProvider) {
		// Java evaluates arguments left to right, so the data manager is resolved before the
		// scheduler provider.
		return new HomePageViewModel(dataManagerProvider.get(), schedulerProvider.get());
	}
}
