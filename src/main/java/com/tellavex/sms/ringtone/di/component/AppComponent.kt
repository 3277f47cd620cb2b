/*
 * Root component with singleton scope that combines the support injection module, the application
 * module and the activity injectors. The builder must be given the Application before build, and
 * the Application can then be injected itself.
 */
package com.tellavex.sms.ringtone.di.component

import android.app.Application
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.di.builder.ActivityBuilder
import com.tellavex.sms.ringtone.di.module.AppModule
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/** The application's Dagger component (DaggerAppComponent is generated from it). */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, ActivityBuilder::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    /**
     * Fills MainApplication's injected members; the two accessors below return the same singletons
     * the view models receive.
     */
    fun inject(app: MainApplication)

    fun dataManager(): AppDataManager

    fun schedulerProvider(): SchedulerProvider
}
