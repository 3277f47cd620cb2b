/*
 * Backs the main screen, using the MainView passed to attach() as navigator for the context and
 * the views. init() snapshots three system sound settings into PreferenceStore once, and
 * restoreSystemSounds() writes them back; both go through the SOUND_SETTINGS key map. loadData()
 * reads the remote config on the io scheduler and refreshes the views on the ui one. Every step
 * that needs a context returns quietly while no navigator is attached, so attach() must come
 * first.
 */
package com.tellavex.sms.ringtone.ui.activity.main

import android.app.Activity
import android.content.Context
import android.provider.Settings
import androidx.navigation.Navigation
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel
import com.tellavex.sms.ringtone.config.RemoteConfigHolder
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import io.reactivex.Single

/**
 * View model of the main screen: navigation from the drawer and the dialogs, the system sounds as
 * they were before the app changed them (for the reset), the catalog and the more-apps list.
 */
class MainViewModel(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<MainView>(dataManager, schedulerProvider) {

    fun attach(view: MainView) {
        setNavigator(view)
    }

    /**
     * Keeps the ringtone, notification and alarm sounds the phone had before the app set any (only
     * the first time: later starts must not overwrite them with the app's own choices).
     */
    fun init() {
        // Without a navigator nothing is saved and the flag stays unset, so a later call tries
        // again.
        val context = getNavigator()?.getContext() ?: return
        val store = PreferenceStore.getInstance()
        if (store.get(KEY_SOUNDS_SAVED, Boolean::class.java, false)) return
        for ((key, setting) in SOUND_SETTINGS) {
            // A null setting (no sound) is stored as an empty string, which restoreSystemSounds
            // turns back into null.
            store.put(key, Settings.System.getString(context.contentResolver, setting) ?: "")
        }
        // The flag is set only after all three sounds are stored.
        store.put(KEY_SOUNDS_SAVED, true)
    }

    /** Reads the catalog off the main thread, then shows the more-apps list it holds. */
    fun loadData() {
        compositeDisposable.add(
            Single.fromCallable { RemoteConfigHolder.getInstance().getConfig() }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    isLoaded = true
                    loadMoreApps()
                }, { AppLog.logError(it, "MainViewModel loadData error") })
        )
    }

    /** Refreshes the drawer's more-apps list from the catalog. */
    fun loadMoreApps() {
        getNavigator()?.initViews()
    }

    /** Opens the destination (or action) [resId] of the main navigation graph. */
    fun navigate(activity: Activity, resId: Int) {
        // R.id.my_nav_host_fragment must be in the activity's layout, or findNavController throws.
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(resId)
    }

    /**
     * Reset: puts back the system sounds saved under the preference keys [keys] ("ringtone_uri",
     * "notification_uri", "alarm_uri") by [init]. The caller has checked the write-settings
     * permission.
     */
    fun restoreSystemSounds(vararg keys: String) {
        val context: Context = getNavigator()?.getContext() ?: return
        val store = PreferenceStore.getInstance()
        // Nothing has been saved yet, so there is nothing to put back.
        if (!store.get(KEY_SOUNDS_SAVED, Boolean::class.java, false)) return
        for (key in keys) {
            // Keys that are not in SOUND_SETTINGS are skipped.
            val setting = SOUND_SETTINGS[key] ?: continue
            val saved = store.get(key, String::class.java, "")
            try {
                // An empty saved value writes null, which clears the sound; this covers, for
                // example, an alarm that had no sound before.
                Settings.System.putString(context.contentResolver, setting, saved.ifEmpty { null })
            } catch (e: SecurityException) {
                // Without the write-settings permission putString throws. The remaining keys are
                // still tried.
                AppLog.logError(e, "Cannot reset $setting")
            }
        }
    }

    /** The feedback of the rating flow was sent to [url]: the rate prompt is not offered again. */
    fun sendFeedback(url: String) {
        AppLog.log("Feedback sent to $url")
        PreferenceStore.getInstance().setValue("rate_app_key", true)
    }

    companion object {
        private const val KEY_SOUNDS_SAVED = "system_sounds_saved"

        /** Preference key of each saved system sound, and its system setting. */
        private val SOUND_SETTINGS = linkedMapOf(
            "ringtone_uri" to Settings.System.RINGTONE,
            "notification_uri" to Settings.System.NOTIFICATION_SOUND,
            "alarm_uri" to Settings.System.ALARM_ALERT
        )
    }
}
