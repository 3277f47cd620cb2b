package com.tellavex.sms.ringtone.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Time and date formats of the call/SMS/alarm previews. A new instance each call (not thread-safe). */
object DateFormats {
    /** "14:05" */
    fun getHourFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /** "Mon, 3 Jun" */
    fun getDayFormat(): SimpleDateFormat = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
}
