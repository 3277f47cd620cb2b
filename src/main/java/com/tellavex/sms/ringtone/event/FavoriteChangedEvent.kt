/*
 * Event carrying one row index, read through position().
 */
package com.tellavex.sms.ringtone.event

/** Posted when playback in the favourites list moved to the row at [position]. */
class FavoriteChangedEvent(private val position: Int) {
    fun position(): Int = position
}
