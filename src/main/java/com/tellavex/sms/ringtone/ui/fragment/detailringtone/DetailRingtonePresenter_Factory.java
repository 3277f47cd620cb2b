package com.tellavex.sms.ringtone.ui.fragment.detailringtone;

import com.tellavex.sms.ringtone.manager.AppDataManager2;
import com.tellavex.sms.ringtone.utils.scheduler.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() goes through newInstance, which pulls a fresh value from both providers and builds a
 * new DetailRingtoneFragment2. Nothing is cached here, so two calls give two separate objects.
 */
public final class DetailRingtonePresenter_Factory implements Factory<DetailRingtoneFragment2> {
	private final Provider<AppDataManager2> dataManagerProvider;
	private final Provider<AppRepository> schedulerProvider;

	public DetailRingtonePresenter_Factory(Provider<AppDataManager2> dataManagerProvider, Provider<AppRepository> schedulerProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public DetailRingtoneFragment2 get() {
		return newInstance(dataManagerProvider, schedulerProvider);
	}

	public static DetailRingtonePresenter_Factory create(Provider<AppDataManager2> dataManagerProvider,
	                                                     Provider<AppRepository> schedulerProvider) {
		return new DetailRingtonePresenter_Factory(dataManagerProvider, schedulerProvider);
	}

	public static DetailRingtoneFragment2 newInstance(Provider<AppDataManager2> dataManagerProvider,
	                                                  Provider<AppRepository> schedulerProvider) {
		return new DetailRingtoneFragment2(dataManagerProvider.get(), schedulerProvider.get());
	}
}
