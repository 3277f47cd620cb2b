/*
 * Application-scope Dagger bindings; the data manager, scheduler provider and font config are
 * singletons, so each is built once per component.
 */
package com.tellavex.sms.ringtone.di.module

import androidx.lifecycle.ViewModelProvider
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.di.ViewModelProviderFactory
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import dagger.Module
import dagger.Provides
import io.github.inflationx.calligraphy3.CalligraphyConfig
import javax.inject.Singleton

/** Application-wide objects: the data manager, the Rx schedulers, fonts, the view-model factory. */
@Module
class AppModule {

    @Provides
    @Singleton
    fun provideDataManager(): AppDataManager = AppDataManager()

    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider()

    /** Text views take their font from the `fontPath` attribute (Calligraphy). */
    @Provides
    @Singleton
    fun provideCalligraphyConfig(): CalligraphyConfig =
        CalligraphyConfig.Builder()
            .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath)
            .build()

    @Provides
    fun provideViewModelFactory(factory: ViewModelProviderFactory): ViewModelProvider.Factory = factory
}
