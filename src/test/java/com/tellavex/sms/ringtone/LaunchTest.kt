/*
 * Launches the app from its launcher and checks that MainActivity starts with its app-name view in
 * the layout.
 */
package com.tellavex.sms.ringtone

import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherOpensMainScreen() {
        val main = AppRun.launch().get()
        assertTrue(main is MainActivity)
        assertNotNull(main.findViewById(R.id.text_info_app_name))
    }
}
