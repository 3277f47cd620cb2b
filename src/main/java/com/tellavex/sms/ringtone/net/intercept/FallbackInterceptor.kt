/*
 * Wraps each OkHttp call so that a failing request gets one retry at a backup URL, and gzip bodies
 * are decompressed here. intercept adds Accept-Encoding: gzip itself, and in OkHttp this means the
 * transport layer leaves the body compressed, so decompressBody does the work. A non-2xx answer or
 * an exception sends the request to the address from buildFallbackUrl, which is built from
 * URLBuilder's companion fields, and backupTried limits this to one attempt. When both attempts
 * fail, the caller gets a synthetic 999 response that describes the first failure.
 */
package com.tellavex.sms.ringtone.net.intercept

import com.tellavex.sms.ringtone.model.text.URLBuilder
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import okio.GzipSource
import okio.buffer

class FallbackInterceptor : Interceptor {
    // The backup host answered with a non-2xx code; its response is closed.
    private class BackupFailedException(response: Response) :
        IOException("Backup host answered ${response.code}") {
        init {
            response.close()
        }
    }

    // Maps a failed request URL onto the configured backup host; empty when no mapping applies.
    private fun buildFallbackUrl(originalUrl: String): String {
        return when {
            // The regex is greedy: everything from "http" through the last "/ringstorage/" becomes
            // ringStorageUrl, so only the file path after it is kept.
            originalUrl.contains("mp3") -> {
                val ringStorageUrl = originalUrl.replace("/ringtonestorage/", "/ringstorage/")
                ringStorageUrl.replace("(http.*)/ringstorage/".toRegex(), URLBuilder.ringStorageUrl)
            }

            originalUrl.contains("/minringtone/") -> {
                try {
                    // domain is baseUrl cut where its path begins, which leaves the scheme and
                    // host; "&error=true" is then appended to the rewritten URL.
                    val basePath = URL(URLBuilder.baseUrl).path
                    val domain = URLBuilder.baseUrl.indexOf(basePath).let { start ->
                        URLBuilder.baseUrl.substring(0, start)
                    }
                    originalUrl.replace("(http.*)/minringtone/".toRegex(), domain) + "&error=true"
                } catch (e: MalformedURLException) {
                    ""
                }
            }

            originalUrl.contains("/rest/") -> {
                originalUrl.replace("(http.*)/rest/".toRegex(), URLBuilder.baseUrl) + "&error=true"
            }

            else -> ""
        }
    }

    private fun isGzipEncoded(response: Response): Boolean {
        return response.header("Content-Encoding") != null && response.header("Content-Encoding") == "gzip"
    }

    /**
     * Content-Encoding and Content-Length are removed because they describe the compressed bytes;
     * a response with no body is returned unchanged.
     */
    private fun decompressBody(response: Response): Response {
        val decompressedBody = response.body?.let { body ->
            // Read as bytes: the body may be a binary file, not text.
            val decompressedContent = GzipSource(body.source()).buffer().readByteArray()
            ResponseBody.create(body.contentType(), decompressedContent)
        }

        val headers = response.headers.newBuilder()
            .removeAll("Content-Encoding")
            .removeAll("Content-Length")
            .build()

        return decompressedBody?.let {
            response.newBuilder().headers(headers).body(it).message(response.message).build()
        } ?: response
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalUrl = chain.request().url.toUrl().toString()
        val originalRequest = chain.request()
        var backupTried = false
        return try {
            val requestBuilder = originalRequest.newBuilder()
            requestBuilder.addHeader("Accept-Encoding", "gzip")
            var response = chain.proceed(requestBuilder.build())

            if (!response.isSuccessful) {
                val fallbackUrl = buildFallbackUrl(originalUrl)
                // Closing the failed response releases its connection before the second proceed.
                response.close()
                // The retry asks for gzip too. A failing backup ends in the 999 response.
                backupTried = true
                // An empty fallbackUrl makes url() throw; backupTried is already true, so the
                // catch goes straight to the 999 response.
                response = chain.proceed(chain.request().newBuilder().addHeader("Accept-Encoding", "gzip").url(fallbackUrl).build())
                if (!response.isSuccessful) throw BackupFailedException(response)
            }
            if (isGzipEncoded(response)) {
                response = decompressBody(response)
            }
            response
        } catch (ex: Exception) {
            try {
                // A backup that has already been asked is not asked again.
                if (backupTried) throw ex
                // Reached when the first attempt threw, for example on a timeout; the backup is
                // then asked once in the same way.
                val fallbackUrl = buildFallbackUrl(originalUrl)
                var fallbackResponse =
                    chain.proceed(chain.request().newBuilder().addHeader("Accept-Encoding", "gzip").url(fallbackUrl).build())
                if (!fallbackResponse.isSuccessful) throw BackupFailedException(fallbackResponse)
                if (isGzipEncoded(fallbackResponse)) {
                    fallbackResponse = decompressBody(fallbackResponse)
                }
                fallbackResponse
            } catch (fallbackException: Exception) {
                // The message comes from the first exception, not from the backup's failure; the
                // first three types are IOExceptions, so they must be checked before the general
                // IOException case.
                val errorMessage = when (ex) {
                    is SocketTimeoutException -> "Timeout - Please check your internet connection"
                    is UnknownHostException -> "Unable to make a connection. Please check your internet"
                    is ConnectionShutdownException -> "Connection shutdown. Please check your internet"
                    is IOException -> "Server is unreachable, please try again later."
                    else -> ex.message.toString()
                }

                // Code 999 lies outside the standard HTTP status codes; the body is the
                // exception's toString wrapped in braces, with no content type.
                Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message(errorMessage)
                    .body(ResponseBody.create(null, "{${ex}}"))
                    .build()
            }
        }
    }
}
