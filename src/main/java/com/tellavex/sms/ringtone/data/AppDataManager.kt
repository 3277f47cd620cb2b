/*
 * Runs the app's downloads and JSON posts on a shared OkHttp client and reports every outcome on
 * the main thread. Each request is queued on OkHttp's threads. Its callback turns the response
 * into a saved file or a body string, then posts success or error to the listener through
 * mainHandler. A malformed URL is reported the same way instead of being thrown.
 */
package com.tellavex.sms.ringtone.data

import android.os.Handler
import android.os.Looper
import com.tellavex.sms.ringtone.net.intercept.FallbackInterceptor
import com.tellavex.sms.ringtone.utils.AppLog
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The app's network access: one OkHttp client that goes through FallbackInterceptor (backup host,
 * gzip, the 999 answer). Work runs on OkHttp's threads; listeners and callbacks are called on the
 * main thread.
 */
open class AppDataManager @Inject constructor() {

    /** Answer of [postJson]: the response body, or the error text when there was none. */
    fun interface PostCallback {
        /**
         * Receives either the body text or an exception's text, and the two are not told apart.
         */
        fun onResponse(result: String)
    }

    /**
     * Every listener call goes through this handler, so listeners may touch the UI.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads [url] into [dirPath]/[fileName]. The bytes go to a ".part" file first, renamed when
     * complete, so the target only exists once it holds the whole file.
     */
    open fun download(url: String, dirPath: File, fileName: String, listener: DownloadListener) {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; the error goes
        // to the listener instead of the caller.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            AppLog.logError(e, "Bad download url: $url")
            mainHandler.post { listener.onError(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLog.logError(e, "Download failed: $url")
                mainHandler.post { listener.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val error: Exception? = try {
                    // use closes the response even when saving throws.
                    response.use { saveBody(it, dirPath, fileName) }
                    null
                } catch (e: IOException) {
                    e
                }
                if (error != null) {
                    AppLog.logError(error, "Download failed: $url")
                    mainHandler.post { listener.onError(error) }
                } else {
                    mainHandler.post { listener.onDownloadComplete() }
                }
            }
        })
    }

    /** POSTs [json] (application/json) to [url]; [callback] gets the answer's body. */
    open fun postJson(url: String, json: String, callback: PostCallback) {
        val request = try {
            Request.Builder().url(url).post(json.toRequestBody(JSON)).build()
        } catch (e: IllegalArgumentException) {
            AppLog.logError(e, "Bad post url: $url")
            mainHandler.post { callback.onResponse(e.toString()) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onResponse(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    // A response with no body gives an empty string; a read error gives the
                    // exception's text.
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    e.toString()
                }
                mainHandler.post { callback.onResponse(body) }
            }
        })
    }

    private fun saveBody(response: Response, dirPath: File, fileName: String) {
        // A status outside 2xx is an error: for example, status 404 becomes an IOException whose
        // message starts with "HTTP 404", and no file is written.
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code} ${response.message}")
        }
        val body = response.body ?: throw IOException("Empty answer")
        // A missing directory is created together with its parents.
        if (!dirPath.isDirectory && !dirPath.mkdirs()) {
            throw IOException("Cannot create $dirPath")
        }
        val target = File(dirPath, fileName)
        // For fileName "a.mp3" the bytes go to "a.mp3.part" in the same directory, so the rename
        // stays within one directory.
        val part = File(dirPath, "$fileName.part")
        body.byteStream().use { input -> part.outputStream().use { output -> input.copyTo(output) } }
        // An older file of the same name is removed first, so the rename puts the new file in its
        // place.
        if (target.exists()) target.delete()
        // When the rename fails, the partial file is deleted and the download counts as failed.
        if (!part.renameTo(target)) {
            part.delete()
            throw IOException("Cannot write $target")
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** The shared client; its interceptor chain starts with FallbackInterceptor. */
        val client: OkHttpClient by lazy {
            // Created on first use (Kotlin's lazy is synchronized by default) and, as a companion
            // member, shared by every instance.
            OkHttpClient.Builder()
                .addInterceptor(FallbackInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }
    }
}
