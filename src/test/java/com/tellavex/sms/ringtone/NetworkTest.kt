/*
 * Tests the server and storage URLs that URLBuilder builds from PreferenceStore settings, and
 * AppDataManager's HTTP client, including its fallback to backup storage and its gzip handling.
 * Each test starts local AppServerStandIn instances and records them in servers, so stop shuts
 * every one down; the gzip case adds its own HttpServer. Requests go through the same shared
 * client the app uses, so settings written to prefs before a call decide where that call is
 * answered.
 */
package com.tellavex.sms.ringtone

import appserver.AppServerStandIn
import com.sun.net.httpserver.HttpServer
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.utils.AppListUtils
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.zip.GZIPOutputStream

/** URLBuilder's URLs from the settings, and the data manager's client with FallbackInterceptor. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val servers = mutableListOf<AppServerStandIn>()
    private var gzipServer: HttpServer? = null
    private val prefs get() = PreferenceStore.getInstance()
    private val ring = "ringtones/1/101.mp3"
    /**
     * Read from the default server root on disk, so the expected bytes are what a server over that
     * root sends.
     */
    private val ringBytes get() = File("${AppServerStandIn.DEFAULT_ROOT}/ringstorage/$ring").readBytes()

    @After
    fun stop() {
        servers.forEach { it.stop() }
        gzipServer?.stop(0)
    }

    /**
     * Started and registered in one step, so stop shuts the server down even if the test fails.
     */
    private fun standIn(root: File = File(AppServerStandIn.DEFAULT_ROOT)) =
        AppServerStandIn(root).also { it.start(); servers.add(it) }

    /**
     * Runs over a fresh, empty temp folder, so it answers 404 for any file.
     */
    private fun emptyStandIn() = standIn(Files.createTempDirectory("empty").toFile())

    /**
     * Runs a blocking call on the app's shared client; callers close the response with use.
     */
    private fun get(url: String): Response =
        AppDataManager.client.newCall(Request.Builder().url(url).build()).execute()

    @Test
    fun networkPieces() {
        val primary = emptyStandIn()
        val backup = standIn()
        prefs.put("setting_server", primary.baseUrl)
        prefs.put("setting_backup_storage", backup.baseUrl + "/ringstorage/")
        val url = URLBuilder.getInstance().newDownloadFactory().createDownloadRequest(ring).toString()
        // The download URL is the server setting, then /ringstorage/, then the path, so the
        // primary server is tried first.
        assertEquals(primary.baseUrl + "/ringstorage/" + ring, url)
        // The primary has no such file (404): the backup storage answers.
        get(url).use { assertEquals(200, it.code); assertArrayEquals(ringBytes, it.body!!.bytes()) }
        // The feedback URL carries the app version read from the package.
        val version = AppListUtils.getAppVersion(RuntimeEnvironment.getApplication())
        assertEquals(primary.baseUrl + "/rest/feedback?version=" + version,
            URLBuilder.getInstance().newDomainInfoRequest().toString())
    }

    @Test
    fun storageChoice() {
        prefs.put("setting_server", "http://a.test")
        // With no storage setting, storage is the server followed by /ringstorage/; a
        // setting_storage value is used as it stands.
        assertEquals("http://a.test/ringstorage/", URLBuilder.getInstance().getStorage())
        prefs.put("setting_storage", "http://s.test/files/ringstorage/")
        assertEquals("http://s.test/files/ringstorage/", URLBuilder.getInstance().getStorage())

        prefs.put("country_code", "VN")
        prefs.put("setting_coordinator", true)
        prefs.put("setting_storage", "http://c.test/")
        val builder = URLBuilder.getInstance()
        // With coordinator on, the country code VN goes between the storage setting and
        // ringstorage/.
        assertEquals("http://c.test/VN/ringstorage/", builder.getStorageFor(ring))
        builder.withStorageOrigin("http://o.test/").setFolderSupport("ringtones/2/,images/")
        // Paths under a folder listed in setFolderSupport go to the origin set by
        // withStorageOrigin; ringtones/1/ is not listed, so it keeps the coordinator storage.
        assertEquals("http://o.test/", builder.getStorageFor("ringtones/2/201.mp3"))
        assertEquals("http://c.test/VN/ringstorage/", builder.getStorageFor(ring))
        builder.withStorageNcvn("http://n.test/")
        // Paths under nhacchuongvn/ use the storage set by withStorageNcvn.
        assertEquals("http://n.test/", builder.getStorageFor("nhacchuongvn/1.mp3"))
    }

    @Test
    fun fallbackBranches() {
        val audio = byteArrayOf(0x49, 0x44, 0x33, -1, -5, -112, 0, -128)
        // A few bytes are gzipped in memory, and the server below sends them with a gzip
        // Content-Encoding header.
        val gzipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(audio) } }.toByteArray()
        // Binds to loopback with port 0, so the system picks a free port.
        val gz = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        gz.createContext("/") { ex ->
            ex.responseHeaders.set("Content-Encoding", "gzip")
            ex.sendResponseHeaders(200, gzipped.size.toLong())
            ex.responseBody.use { it.write(gzipped) }
        }
        gz.start()
        gzipServer = gz
        get("http://127.0.0.1:${gz.address.port}/rest/x").use {
            assertArrayEquals(audio, it.body!!.bytes())
            // The response comes back decoded and without the Content-Encoding header, so callers
            // get the raw bytes.
            assertNull(it.header("Content-Encoding"))
        }

        // The primary does not answer: the backup storage does; without the file there, the 999 answer.
        val down = standIn()
        val downUrl = down.baseUrl
        // Stopping the server keeps its URL but leaves nothing listening there, so the request to
        // it cannot connect.
        down.stop()
        // The backup setting is written before each request; here it points at a server that has
        // the file, so the bytes come from there.
        prefs.put("setting_backup_storage", standIn().baseUrl + "/ringstorage/")
        get("$downUrl/ringstorage/$ring").use { assertArrayEquals(ringBytes, it.body!!.bytes()) }
        prefs.put("setting_backup_storage", emptyStandIn().baseUrl + "/ringstorage/")
        get("$downUrl/ringstorage/$ring").use {
            // When the backup lacks the file as well, the response has code 999 and this message.
            assertEquals(999, it.code)
            assertEquals("Server is unreachable, please try again later.", it.message)
        }
    }
}
