/*
 * Describes one requested use of a ringtone file and derives from it the RingtoneManager default
 * to replace and the toast to show. The type string is compared with the RingType constants, so
 * any other string behaves like a ringtone set. Being Serializable, it can travel with Java
 * serialization.
 */
package com.tellavex.sms.ringtone.data.model.other

import android.media.RingtoneManager
import android.provider.MediaStore
import androidx.annotation.StringRes
import com.tellavex.sms.ringtone.R
import java.io.Serializable

/**
 * What a ringtone file is fetched for. [type] is one of [RingType]: an empty type is a plain
 * download; the ringtone, notification and alarm types are the MediaStore flag columns that mark
 * the file for that use; CONTACT sets the file as one contact's ringtone.
 */
class RingSetType(val type: String) : Serializable {

    object RingType {
        /**
         * DOWNLOAD is the empty string, the next three are MediaStore column names, and CONTACT is
         * the app's own marker.
         */
        const val DOWNLOAD = ""
        const val RINGTONE = MediaStore.Audio.AudioColumns.IS_RINGTONE
        const val NOTIFICATION = MediaStore.Audio.AudioColumns.IS_NOTIFICATION
        const val ALARM = MediaStore.Audio.AudioColumns.IS_ALARM
        const val CONTACT = "contact"
    }

    /** The RingtoneManager type whose default this set replaces. */
    val mediaType: Int
        get() = when (type) {
            // Only notification and alarm differ; ringtone, download, contact and unknown types
            // all map to TYPE_RINGTONE.
            RingType.NOTIFICATION -> RingtoneManager.TYPE_NOTIFICATION
            RingType.ALARM -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_RINGTONE
        }

    /** The toast text for the outcome of this download or set. */
    @StringRes
    fun getToast(success: Boolean): Int = when (type) {
        // RINGTONE has no branch of its own; it and any unknown type get the set-ringtone texts.
        RingType.DOWNLOAD -> if (success) R.string.toast_download_success else R.string.toast_download_failed
        RingType.NOTIFICATION -> if (success) R.string.toast_set_notification_success else R.string.toast_set_notification_failed
        RingType.ALARM -> if (success) R.string.toast_set_alarm_success else R.string.toast_set_alarm_failed
        RingType.CONTACT -> if (success) R.string.toast_set_contact_success else R.string.toast_set_contact_failed
        else -> if (success) R.string.toast_set_ringtone_success else R.string.toast_set_ringtone_failed
    }
}
