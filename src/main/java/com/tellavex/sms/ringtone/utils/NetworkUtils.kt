/*
 * Reports whether the device has a connected or connecting network, using the default network's
 * info. isOnline is another name for the same check.
 */
package com.tellavex.sms.ringtone.utils

import android.content.Context
import android.net.ConnectivityManager

/** Network state. Kotlin: `NetworkUtils.isOnline(ctx)`; Java: `NetworkUtils.NetworkState.isNetworkAvailable(ctx)`. */
class NetworkUtils private constructor() {

    companion object NetworkState {
        /** Whether a network is connected (or connecting). */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            // The safe cast gives null when the service is absent or not a ConnectivityManager,
            // and the check then answers false.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            // activeNetworkInfo is null when there is no default network, so the comparison with
            // true gives false.
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnectedOrConnecting == true
        }

        @JvmStatic
        fun isOnline(context: Context): Boolean = isNetworkAvailable(context)
    }
}
