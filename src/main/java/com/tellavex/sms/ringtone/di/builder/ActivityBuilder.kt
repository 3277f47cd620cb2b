/*
 * Dagger module whose two abstract methods each make dagger-android generate an injector for that
 * activity's @Inject members.
 */
package com.tellavex.sms.ringtone.di.builder

import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.ui.activity.splash.SplashActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The activities dagger-android injects (BaseActivity calls AndroidInjection.inject). */
@Module
abstract class ActivityBuilder {

    @ContributesAndroidInjector
    abstract fun bindMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun bindSplashActivity(): SplashActivity
}
