/*
 * Sets up app-wide services in onCreate in a fixed order. Fonts come first, then logging and a
 * device id string, Firebase, and the Dagger graph, whose data manager and scheduler provider go
 * into companion fields for static access. After that come remote config settings, analytics and
 * crash reporting, and the FCM token. Next, two tasks run in order, private-key init and then a
 * remote-config load that is given the data manager and scheduler provider. Last, a one-off
 * WorkManager job is enqueued when the notify-data directory is missing. The class also supplies
 * the Dagger Android injector, the WorkManager configuration and HTTP request headers.
 */
package com.tellavex.sms.ringtone.app

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.multidex.MultiDexApplication
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger
import com.tellavex.sms.ringtone.analytics.CrashReportingSetup
import com.tellavex.sms.ringtone.config.RemoteConfigManager
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.di.component.AppComponent
import com.tellavex.sms.ringtone.di.component.DaggerAppComponent
import com.tellavex.sms.ringtone.jobs.TaskScheduler
import com.tellavex.sms.ringtone.jobs.core.DownloadTarget
import com.tellavex.sms.ringtone.jobs.core.SyncTask.ExecutionMode
import com.tellavex.sms.ringtone.jobs.core.TaskBuilder
import com.tellavex.sms.ringtone.taskmng.task.common.UnZipNotifyDataTask
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.utils.AppUtils
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.HashMap
import javax.inject.Inject

/**
 * WorkManager can take its configuration from workManagerConfiguration because the class
 * implements Configuration.Provider.
 */
class MainApplication : MultiDexApplication(), HasAndroidInjector, Configuration.Provider {
    @Inject
    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var mCalligraphyConfig: CalligraphyConfig
    val versionSuffix: String = "_1.0.0"
    var isAdsEnabled = true

    override fun androidInjector(): AndroidInjector<Any> {
        return activityDispatchingAndroidInjector
    }

    /**
     * A new map is built on each access. For example, package com.tellavex.sms.ringtone becomes
     * "com_tellavex_sms_ringtone" after the prefix and a space. The http.agent property follows
     * with no separator, and becomes "null" if the property is unset.
     */
    val requestHeaders: Map<String, String>
        get() {
            val requestHeaders: MutableMap<String, String> = HashMap()
            requestHeaders["User-Agent"] = "TPcom/3.0" +
                    (" " + packageName.replace(".", "_")) + System.getProperty(
                "http.agent")
            requestHeaders["Accept-Encoding"] = "gzip, deflate, sdch"
            return requestHeaders
        }

    fun setDebugLogging(enabled: Boolean) {}

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Runs before appComponent exists, so initFonts builds its own component to fill
        // mCalligraphyConfig first.
        initFonts()
        AppLog.init()
        // The id is the raw ANDROID_ID followed by "_sdk", the SDK level and a fixed suffix. For
        // SDK 30 that is "<id>_sdk30_tg30".
        AppUtils.androidId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID) + "_sdk" + Build.VERSION.SDK_INT + "_tg30"
        AppLog.log("AndroidId: " + AppUtils.androidId)
        // Firebase is initialized before any Remote Config, Messaging or analytics call below uses
        // it.
        FirebaseApp.initializeApp(applicationContext)
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
        // Fills the injected fields again, this time from the stored appComponent.
        appComponent.inject(this)
        dataManager = appComponent.dataManager()
        schedulerProvider = appComponent.schedulerProvider()
        // Remote Config will not fetch from the server more often than once per 3600 seconds.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings)
        AnalyticsLogger.init(applicationContext)
        CrashReportingSetup.start()
        RemoteConfigManager.init()
        initFcmToken()
        // Both tasks are set to SYNC and executed in this order, key init first. The config task
        // receives dataManager and schedulerProvider, so those must be assigned above.
        val initKeyTask = TaskBuilder(DownloadTarget.INIT_PRIVATE_KEY).build()
        initKeyTask.setExecutionMode(ExecutionMode.SYNC)
        initKeyTask.execute()
        val loadConfigBuilder = TaskBuilder(DownloadTarget.LOAD_REMOTE_CONFIG)
        loadConfigBuilder.addDependency(dataManager)
        loadConfigBuilder.addDependency(schedulerProvider)
        val loadConfig = loadConfigBuilder.build()
        loadConfig.setExecutionMode(ExecutionMode.SYNC)
        loadConfig.execute()
        // The directory is cacheDir/files/DIR_NAME. The unzip work is enqueued only while it does
        // not exist.
        val dir = File(AppUtils.getSubDir(cacheDir, "files"), UnZipNotifyDataTask.DIR_NAME)
        if (!dir.exists()) {
            val syncNotifyDataWork = OneTimeWorkRequest.Builder(UnZipNotifyDataTask::class.java).build()
            WorkManager.getInstance(applicationContext).enqueue(syncNotifyDataWork)
        }
        // The flag is reset to false on every process start.
        PreferenceStore.getInstance().setBoolean("showAppOpenAds", false)
    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup runs only where the
     * platform invokes it.
     */
    override fun onTerminate() {
        compositeDisposable.dispose()
        val scheduler = TaskScheduler.getInstance()!!
        scheduler.shutdown()
        super.onTerminate()
    }

    /**
     * On success the token is stored under "FcmToken". On failure only a warning is logged, so the
     * next start asks again.
     */
    private class TokenListener : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            if (!task.isSuccessful) {
                AppLog.logWarning("Get FCM Token Fail", task.exception)
            } else {
                val token = task.result.token
                AppLog.log("FCMToken: $token")
                PreferenceStore.getInstance().setString("FcmToken", token)
            }
        }

        companion object {
            val INSTANCE = TokenListener()
        }
    }

    /**
     * A network token request is made only when no token is stored yet.
     */
    private fun initFcmToken() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        val token = PreferenceStore.getInstance().getString("FcmToken")
        if (!TextUtils.isEmpty(token)) {
            AppLog.log("Token ready$token")
        } else {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TokenListener.INSTANCE)
        }
    }

    private fun initFonts() {
        DaggerAppComponent.builder().application(this).build().inject(this)
        val viewPumpBuilder = ViewPump.builder()
        viewPumpBuilder.addInterceptor(CalligraphyInterceptor(mCalligraphyConfig))
        ViewPump.init(viewPumpBuilder.build())
    }

    companion object {
        private var instance: MainApplication? = null
        @JvmStatic
        lateinit var appComponent: AppComponent
        @JvmStatic
        lateinit var dataManager: AppDataManager
        @JvmStatic
        lateinit var schedulerProvider: SchedulerProvider
        /**
         * Shared by the whole process. After dispose in onTerminate, any disposable added later is
         * disposed immediately.
         */
        private val compositeDisposable = CompositeDisposable()

        fun getInstance(): MainApplication {
            if (instance == null) {
                instance = MainApplication()
            }
            return instance as MainApplication
        }
    }
}
