/*
 * Builds request URLs for the app's servers from one shared instance that holds the server domain,
 * a storage base, a lang-country code and optional other storage bases. The companion keeps shared
 * format strings and base URLs, and each inner request class fills them in its own fixed argument
 * order, usually prefixing the result with domain. getInstance builds the instance on first use
 * from saved preferences and the device language, and createInstance replaces it. Callers then
 * adjust it through the chaining with* setters and setFolderSupport, which decide which storage
 * base getStorageFor returns for a given path.
 */
package com.tellavex.sms.ringtone.model.text

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.other.CommonInfo
import com.tellavex.sms.ringtone.utils.AppListUtils
import java.io.Serializable
import java.util.Locale

class URLBuilder private constructor(info: CommonInfo, lang: String, country: String): Serializable {

    private var context: Context? = null

    private var folderSupport: String = ""
    private var folderPatterns: List<String> = emptyList()
    private var storageNcvn: String = ""
    private var originStorage: String = ""
    private var storage: String = ""

    /**
     * Starts as "en_OT" but the constructor always overwrites it; requests read it when describe
     * runs, so a later with* call changes URLs built after it.
     */
    var langCountry: String = "en_OT"
        private set

    val domain: String

    init {
        domain = info.server
        info.serverNtf
        info.serverNtfV2
        info.serverClt
        langCountry = AppListUtils.buildLangCountry(lang, country)
        val storage: String = info.storage
        // Makes storage end in a ringstorage segment: for "a/b/" with country "vn", a coordinator
        // gets "a/b/vn/ringstorage/" and others get "a/b/ringstorage/"; a value already containing
        // "/ringstorage/" is kept as it is.
        if (storage.indexOf("/ringstorage/") < 0) {
            this.storage = if (info.isCoordinator) {
                "$storage$country/ringstorage/"
            } else {
                "${storage.removeSuffix("/")}/ringstorage/"
            }
        } else {
            this.storage = storage
        }
        context = MainApplication.getInstance().applicationContext
    }

     companion object{
        var updateFormat = ""
        var countFormat = ""
        var langCountryFormat = ""
        var countryCodeFormat = ""
        var domainInfoFormat = ""
        var versionFormat = ""
        var dataPatternFormat = ""
        var urlPatternFormat = ""
        var storageFormat = ""
        var baseUrl = ""
        var notifyUrl = ""
        var downloadFormat = ""
        var rateUrlFormat  = ""
        var deviceIdFormat = ""
        var defaultStorage: String = ""
        private var instance: URLBuilder? = null
        var ringStorageUrl: String = ""

        /**
         * Double-checked locking: the second null check stops two threads that both saw null from
         * each building an instance.
         */
        fun getInstance(): URLBuilder {
            if (instance == null) {
                synchronized(URLBuilder::class.java) {
                    if (instance == null) {
                        initialize()
                    }
                }
            }
            return instance!!
        }

        fun initialize() {
            val prefs = PreferenceStore.getInstance()
            val info = CommonInfo.newCommonInfo(prefs)
            val language = Locale.getDefault().language
            createInstance(info, language, prefs.getCountryCode())
        }

        /**
         * Replaces any existing instance, so holders of the old object keep it while later
         * getInstance calls return the new one.
         */
        fun createInstance(commonInfo: CommonInfo, lang: String, country: String): URLBuilder {
            this.instance = URLBuilder(commonInfo, lang, country)
            return getInstance()
        }


    }
    private fun ensureContext(): Context {
        if (context == null) {
            context = MainApplication.getInstance()
        }
        return context!!
    }

    fun createDataRequest(value: String): NamedItem {
        return DomainPatternRequest(value, dataPatternFormat)
    }

    fun newDownloadFactory(): DownloadFactory {
        return DownloadFactory()
    }

    fun newDomainInfoRequest(): DomainInfoRequest {
        return DomainInfoRequest()
    }

    fun newCountryCodeRequest(): CountryCodeRequest {
        return CountryCodeRequest()
    }


    fun getStorage(): String {
        return getStorageFor("")
    }

    /**
     * Order of choice: storageNcvn for paths containing "nhacchuongvn" when it is set, then
     * originStorage when it is set and the path matches a folder pattern, else storage. An empty
     * storage is loaded from the "setting_storage" preference, with ringStorageUrl as the default,
     * and kept.
     */
    fun getStorageFor(path: String): String {
        if (path.contains("nhacchuongvn") && !TextUtils.isEmpty(this.storageNcvn)) {
            return this.storageNcvn
        }

        if (TextUtils.isEmpty(this.originStorage) || !this.matchesFolder(path)) {
            if (TextUtils.isEmpty(this.storage)) {
                this.storage =
                    PreferenceStore.getInstance().get("setting_storage", String::class.java, ringStorageUrl)
            }
            return this.storage
        }
        return this.originStorage
    }

    /**
     * An empty folderSupport matches every path; otherwise the path must contain one of the
     * comma-separated patterns, so "a,b" matches ".../b/x.mp3".
     */
    private fun matchesFolder(path: String): Boolean {
        if (TextUtils.isEmpty(this.folderSupport)) {
            return true
        }
        return folderPatterns.any { path.contains(it) }
    }

    fun newUrlPatternRequest(): NamedItem {
        return UrlPatternRequest(urlPatternFormat)
    }

    fun newStorageRequest(): String {
        return StorageRequest().describe()
    }

    /**
     * An empty value leaves the old patterns in place, but matchesFolder then ignores them because
     * it checks folderSupport first.
     */
    fun setFolderSupport(folderSupport: String) {
        this.folderSupport = folderSupport
        if (!TextUtils.isEmpty(folderSupport)) {
            this.folderPatterns = folderSupport.split(",".toRegex())
        }
    }

    fun withLangCountry(langCountry: String): URLBuilder {
        this.langCountry = langCountry
        return this
    }

    fun withStorageNcvn(storageNCVN: String): URLBuilder {
        this.storageNcvn = storageNCVN
        return this
    }

    fun withStorageOrigin(storageOrigin: String): URLBuilder {
        this.originStorage = storageOrigin
        return this
    }

    /**
     * Rebuilds langCountry from the current device language, replacing any value set by
     * withLangCountry.
     */
    fun withCountry(country: String): URLBuilder {
        val language = Locale.getDefault().language
        this.langCountry = AppListUtils.buildLangCountry(language, country)
        return this
    }

     abstract inner class RequestFactory<K : NamedItem>
     /**
      * The pattern gets value, langCountry, Android ID and app version in that order, so the
      * format string must accept those four arguments.
      */
     inner class DomainPatternRequest(private val value: String, urlPattern: String) :
        UrlPatternRequest(urlPattern) {
        override fun describe(): String {
            val format =
                String.format(urlPattern, value, langCountry, AppListUtils.getAndroidId(), AppListUtils.getAppVersion(ensureContext()))
            return domain + format
        }
    }

    /**
     * The pattern gets langCountry, Android ID and app version, and the result is appended to
     * domain.
     */
    open inner class UrlPatternRequest internal constructor(val urlPattern: String) : NamedItem() {
        override fun describe(): String {
            val format = String.format(
                urlPattern,
                langCountry,
                AppListUtils.getAndroidId(),
                AppListUtils.getAppVersion(ensureContext())
            )
            return domain + format
        }
    }

    /**
     * With an empty path, builds a domain download URL from fileName, downloadType, langCountry,
     * Android ID and app version, or "" when fileName is empty; any other path is appended to the
     * base that getStorageFor picks for it.
     */
    inner class DownloadRequest(private val path: String) : NamedItem() {
        private var fileName: String = ""
        private var downloadType: String = "down"

        override fun describe(): String {
            if (path.isEmpty()) {
                if (!TextUtils.isEmpty(this.fileName)) {
                    URLBuilder.getInstance()
                        return domain + String.format(
                            downloadFormat,
                            this.fileName,
                            this.downloadType,
                            langCountry,
                            AppListUtils.getAndroidId(),
                            AppListUtils.getAppVersion(ensureContext())
                        )
                }

                return ""
            }
            return getStorageFor(path) + path
        }
    }

    inner class DownloadFactory : RequestFactory<DownloadRequest>() {
        fun createDownloadRequest(path: String): DownloadRequest {
            return DownloadRequest(path)
        }
    }

    inner class DomainInfoRequest : NamedItem() {
        override fun describe(): String {
            val format = String.format(domainInfoFormat, AppListUtils.getAppVersion(ensureContext()))
            return domain + format
        }
    }

    /**
     * Unlike the other requests, this result is not prefixed with domain.
     */
    private inner class StorageRequest : NamedItem() {
        override fun describe(): String {
            return String.format(storageFormat, langCountry, AppListUtils.getAppVersion(ensureContext()))
        }
    }

    /**
     * Reads langCountry from the shared instance rather than the enclosing one, and each describe
     * call saves it under "last_country_code_data".
     */
    inner class CountryCodeRequest : NamedItem() {
        override fun describe(): String {
            val instance: URLBuilder = URLBuilder.getInstance()
            PreferenceStore.getInstance().set("last_country_code_data", instance.langCountry)
            return String.format(countryCodeFormat, instance.langCountry)
        }
    }


    /**
     * Serialises the builder with Gson; if that throws, returns hand-built text with domain,
     * storage, langCountry and Android ID.
     */
    override fun toString(): String {
        return try {
            Gson().toJson(this, object : TypeToken<URLBuilder?>() {}.type)
        } catch (e: Exception) {
            "{\n                 domain:" + domain +
                    ",\n                 storage: " + storage +
                    ",\n                 langCountry: " + langCountry +
                    ",\n                 androidId: " + AppListUtils.getAndroidId() +
                    "\n                }"
        }
    }

}
