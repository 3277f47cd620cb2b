/*
 * Keeps every app setting in one SharedPreferences file behind a single shared instance. Typed
 * reads go through get, which uses convert to turn the stored value, or else the Remote Config
 * value, into the requested class. Writes go through put. The many small getters and setters are
 * aliases or fixed-key wrappers over these two, each with its own default. A write to a "setting_"
 * or "url_" key rebuilds the server settings and URLs at once, and onRingtoneDownloaded keeps a
 * download counter in the same file and raises the rate prompt through EventBus.
 */
package com.tellavex.sms.ringtone.data.local.prefs

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.config.RemoteConfigHolder
import com.tellavex.sms.ringtone.config.RemoteConfigManager
import com.tellavex.sms.ringtone.event.RateAppEvent
import com.tellavex.sms.ringtone.event.ShowRateEvent
import com.tellavex.sms.ringtone.model.text.URLBuilder
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus

/**
 * The app's settings, kept in the SharedPreferences file [PREFS_NAME] of the running application.
 * A read looks at the stored value first, then at the Remote Config value of the same key, then
 * takes the caller's default; so every flag Remote Config ships can be overridden locally.
 * Values that are not String, Boolean, Int, Long, Float or a string set are stored as JSON.
 */
class PreferenceStore private constructor() {

    /**
     * Fetched on each access, not cached; Android returns the same SharedPreferences object for
     * each file name, so all callers share one in-memory map.
     */
    private val prefs: SharedPreferences
        get() = MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored value for [key], else its Remote Config value, else [defaultValue]. */
    fun <T> get(key: String, clazz: Class<T>, defaultValue: T): T {
        // prefs.all holds values of any type, so a key stored as a String can be read as an Int; a
        // value that convert rejects, such as "abc" asked for as Int, falls through to Remote
        // Config and then to the default.
        val stored = prefs.all[key]
        if (stored != null) {
            convert(stored, clazz)?.let { return it }
        }
        val remote = RemoteConfigHolder.instance.getRemoteValue(key)
        if (remote != null) {
            convert(remote, clazz)?.let { return it }
        }
        return defaultValue
    }

    fun <T> getValue(key: String, clazz: Class<T>, defaultValue: T): T = get(key, clazz, defaultValue)

    fun <T> getPreference(key: String, clazz: Class<T>, defaultValue: T): T = get(key, clazz, defaultValue)

    /**
     * A Set is stored as the toString of each element; any other unlisted type becomes Gson JSON,
     * which convert parses back when it is read with the same class.
     */
    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        @Suppress("UNCHECKED_CAST")
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, HashSet(value.map { it.toString() }))
            else -> editor.putString(key, Gson().toJson(value))
        }
        // apply updates the in-memory map before the file is written, so the rebuild below already
        // sees the new value.
        editor.apply()
        // The URLs are built on the server settings: a changed setting rebuilds them.
        if (key.startsWith("setting_") || key.startsWith("url_")) {
            RemoteConfigManager.applyServerSettings()
            URLBuilder.initialize()
        }
    }

    fun set(key: String, value: String) = put(key, value)

    fun setValue(key: String, value: Any) = put(key, value)

    fun setString(key: String, value: String) = put(key, value)

    fun setBoolean(key: String, value: Boolean) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun putStringSet(key: String, value: MutableSet<String>) = put(key, value)

    /** The stored or Remote Config string, null when there is none (or it is empty). */
    fun getString(key: String): String? {
        // A stored empty string counts as stored, so it yields null and also hides any Remote
        // Config value for the key.
        val value = get(key, String::class.java, "")
        return if (value.isEmpty()) null else value
    }

    fun getBoolean(key: String): Boolean? = get(key, Boolean::class.java, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean? = get(key, Boolean::class.java, defaultValue)

    /** A modifiable copy of the stored set (empty when none is stored); store it back with putStringSet. */
    fun getStringSet(key: String): MutableSet<String>? = HashSet(prefs.getStringSet(key, null) ?: emptySet())

    /** The stored "country_code", else the device's country, else "OT" (other). */
    fun getCountryCode(): String {
        val stored = get("country_code", String::class.java, "")
        if (stored.isNotEmpty()) return stored
        // A locale with a language but no country has an empty country and yields "OT".
        val country = Locale.getDefault().country
        return if (country.isNullOrEmpty()) "OT" else country
    }

    fun getMediationConfig(): String? = getString("mediation_config")

    /**
     * The ad switches default to false, so each stays off until a preference or Remote Config
     * value turns it on; text such as "1", "yes" or "on" counts as true.
     */
    fun isInterstitialEnabled(): Boolean = get("inter_ads_enabled", Boolean::class.java, false)

    val isInterAdsEnabled: Boolean
        get() = isInterstitialEnabled()

    fun isAutoRequestEnabled(): Boolean = get("auto_request_inter", Boolean::class.java, false)

    fun isSplashAdEnabled(): Boolean = get("splash_ad_enabled", Boolean::class.java, false)

    /** Whether rewarded ads may be shown. */
    fun isEnabled(): Boolean = get("reward_ads_enabled", Boolean::class.java, false)

    /** Whether a download must be unlocked by a rewarded ad first. */
    fun isDownloadWithAd(): Boolean = get("download_with_ad", Boolean::class.java, false)

    var isNotificationEnabled: Boolean
        get() = get("notification_enabled", Boolean::class.java, true)
        set(value) = put("notification_enabled", value)

    /** A random id made on first use and kept for the life of the install. */
    val userId: String
        /**
         * Synchronized so that two first calls cannot each create and return a different UUID; the
         * id is read straight from prefs, so Remote Config never supplies it.
         */
        @Synchronized get() {
            val stored = prefs.getString("user_id", null)
            if (!stored.isNullOrEmpty()) return stored
            val created = UUID.randomUUID().toString()
            prefs.edit().putString("user_id", created).apply()
            return created
        }

    /**
     * Counts a finished download. Every "rate_after_downloads"-th download (Remote Config, 3 when
     * unset) starts the rate prompt, unless the user already rated ("rate_app_key"): ShowRateEvent
     * steps the detail screen back, then RateAppEvent type 1 opens the rate dialog. Both are
     * posted after the current download handling has finished.
     */
    fun onRingtoneDownloaded() {
        val count = get("download_count", Int::class.java, 0) + 1
        put("download_count", count)
        val every = get("rate_after_downloads", Int::class.java, 3)
        val rated = get("rate_app_key", Boolean::class.java, false)
        // With every = 3, downloads 3, 6, 9 and so on trigger the prompt; every <= 0 turns it off
        // and keeps the modulo from dividing by zero. The count is stored first, so it keeps
        // rising after the user has rated.
        if (!rated && every > 0 && count % every == 0) {
            // One runnable keeps the two events in this order, on the main thread, after the
            // caller's current work returns.
            Handler(Looper.getMainLooper()).post {
                EventBus.getDefault().post(ShowRateEvent())
                EventBus.getDefault().post(RateAppEvent(1, true))
            }
        }
    }

    /**
     * Returns null when value cannot become clazz, which makes get try its next source.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> convert(value: Any, clazz: Class<T>): T? {
        val text = value.toString().trim()
        val result: Any? = when (clazz) {
            String::class.java -> value.toString()
            // Kotlin's Boolean::class.java is the primitive class, so both the primitive and boxed
            // forms are matched here, as in the number branches; trimmed text other than the
            // listed words, such as "maybe", gives null.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType ->
                value as? Boolean ?: when (text.lowercase(Locale.ROOT)) {
                    "1", "true", "t", "yes", "y", "on" -> true
                    "0", "false", "f", "no", "n", "off" -> false
                    else -> null
                }
            // A number of another type is converted with truncation, so a stored Float 2.7 read as
            // Int gives 2; text that does not parse gives null.
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as? Number)?.toInt() ?: text.toIntOrNull()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as? Number)?.toLong() ?: text.toLongOrNull()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> (value as? Number)?.toFloat() ?: text.toFloatOrNull()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: text.toDoubleOrNull()
            else -> if (clazz.isInstance(value)) value else try {
                // Reached only when value is not already of clazz; a Gson parse failure gives
                // null.
                Gson().fromJson(value.toString(), clazz)
            } catch (e: Exception) {
                null
            }
        }
        return result as T?
    }

    /** The same store for Java callers that reach it as PreferenceStore.AppPreferences.getInstance(). */
    object AppPreferences {
        @JvmStatic
        fun getInstance(): PreferenceStore = store
    }

    companion object {
        const val PREFS_NAME = "ringtone_prefs"

        private val store = PreferenceStore()

        fun getInstance(): PreferenceStore = store

        /**
         * Java sees this getter as instance(), because its default name, getInstance, would clash
         * with the function above.
         */
        @get:JvmName("instance")
        val instance: PreferenceStore
            get() = store
    }
}
