/*
 * Holds the device id shared with AppListUtils.getAndroidId, and makes sub-folders. getSubDir
 * returns the path whether or not mkdirs succeeded.
 */
package com.tellavex.sms.ringtone.utils

import java.io.File

object AppUtils {
    /** The device id reported with requests; set once in Application.onCreate. */
    var androidId: String = ""

    /** The sub-folder [name] of [parent], made when missing. */
    fun getSubDir(parent: File, name: String): File {
        val dir = File(parent, name)
        if (!dir.isDirectory) dir.mkdirs()
        return dir
    }
}
