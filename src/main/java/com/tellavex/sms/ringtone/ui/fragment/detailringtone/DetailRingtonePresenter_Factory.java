package com.tellavex.sms.ringtone.ui.fragment.detailringtone;

import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() goes through newInstance, which pulls a fresh value from both providers and builds a
 * new DetailRingtoneViewModel. Nothing is cached here, so two calls give two separate objects.
 */
public final class DetailRingtonePresenter_Factory implements Factory<DetailRingtoneViewModel> {
	private final Provider<AppDataManager> dataManagerProvider;
	private final Provider<SchedulerProvider> schedulerProvider;

	public DetailRingtonePresenter_Factory(Provider<AppDataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public DetailRingtoneViewModel get() {
		return newInstance(dataManagerProvider, schedulerProvider);
	}

	public static DetailRingtonePresenter_Factory create(Provider<AppDataManager> dataManagerProvider,
	                                                     Provider<SchedulerProvider> schedulerProvider) {
		return new DetailRingtonePresenter_Factory(dataManagerProvider, schedulerProvider);
	}

	public static DetailRingtoneViewModel newInstance(Provider<AppDataManager> dataManagerProvider,
	                                                  Provider<SchedulerProvider> schedulerProvider) {
		return new DetailRingtoneViewModel(dataManagerProvider.get(), schedulerProvider.get());
	}
}
