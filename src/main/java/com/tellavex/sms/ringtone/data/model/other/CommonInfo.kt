/*
 * Builds, in one call, a fixed set of server roots and the coordinator flag from the settings
 * store. Each value comes from get, so a stored preference wins over Remote Config. The
 * notification, collector and storage roots fall back to the normalized server root.
 */
package com.tellavex.sms.ringtone.data.model.other

import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore

/**
 * The server roots the URLs are built on, read from the settings (preferences, or Remote Config
 * values of the same keys): "setting_server" is the app's server, "setting_storage" the file
 * storage (the server when unset); the notification and collector servers default to the server.
 */
class CommonInfo private constructor(
    val server: String,
    val serverNtf: String,
    val serverNtfV2: String,
    val serverClt: String,
    val storage: String,
    val isCoordinator: Boolean
) {
    companion object {
        @JvmStatic
        fun newCommonInfo(prefs: PreferenceStore): CommonInfo {
            // The URL paths are appended to the server, so it ends with a slash.
            val server = prefs.get("setting_server", String::class.java, "").let {
                // For example "abc" becomes "abc/" and "abc/" is kept; an empty value stays empty
                // rather than becoming "/".
                if (it.isEmpty() || it.endsWith("/")) it else "$it/"
            }
            return CommonInfo(
                server,
                prefs.get("setting_server_ntf", String::class.java, server),
                prefs.get("setting_server_ntf_v2", String::class.java, server),
                prefs.get("setting_server_clt", String::class.java, server),
                prefs.get("setting_storage", String::class.java, server),
                prefs.get("setting_coordinator", Boolean::class.java, false)
            )
        }
    }
}
