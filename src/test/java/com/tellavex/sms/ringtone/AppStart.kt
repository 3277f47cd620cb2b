/*
 * Launches the app under Robolectric with native graphics on a fixed 360x640 dp hdpi screen, draws
 * the main activity's whole window into a bitmap and writes it out as a PNG. The local app server
 * is started first so the launch can load its data, and the finally block stops the server even
 * when launching or drawing throws.
 */
package com.tellavex.sms.ringtone

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The start command's host (start.sh): runs the app from its launcher and saves a screenshot of the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class AppStart {
    @Test
    fun start() {
        val server = AppRun.startServer()
        println("Stand-in server at ${server.baseUrl}")
        try {
            val root = AppRun.launch().get().window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/main-screen.png")
            // PNG is lossless, so the quality of 100 has no effect; the relative path resolves
            // against the working directory, so the target folder must already exist there.
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot of the main screen: ${out.absolutePath}")
        } finally {
            AppRun.stopServer()
        }
    }
}
