/*
 * Launch counter kept in the preferences. Only onLaunch writes, and it updates the count before
 * the times. The keys are public constants.
 */
package com.tellavex.sms.ringtone.launch

import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore

/**
 * Keeps track of app launches: [onLaunch] (called by the splash screen at every start) counts them
 * and records the time of the first and of the latest launch in the preferences.
 */
class LaunchManager private constructor() {

    fun onLaunch() {
        val store = PreferenceStore.getInstance()
        val now = System.currentTimeMillis()
        // A missing count reads as 0, so the first launch stores 1.
        val launches = store.get(KEY_LAUNCH_COUNT, Int::class.java, 0) + 1
        store.put(KEY_LAUNCH_COUNT, launches)
        // The first launch time is written only when the count becomes 1; on the third launch, for
        // example, only the count and the last time change.
        if (launches == 1) {
            store.put(KEY_FIRST_LAUNCH_TIME, now)
        }
        store.put(KEY_LAST_LAUNCH_TIME, now)
    }

    companion object {
        const val KEY_LAUNCH_COUNT = "launch_count"
        const val KEY_FIRST_LAUNCH_TIME = "first_launch_time"
        const val KEY_LAST_LAUNCH_TIME = "last_launch_time"

        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private var instance: LaunchManager? = null

        @Synchronized
        fun getInstance(): LaunchManager? {
            if (instance == null) {
                instance = LaunchManager()
            }
            return instance
        }
    }
}
