package com.tellavex.sms.ringtone.ui.fragment.home.listring

import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.databinding.RingtoneRowBinding

/**
 * Clicks on a ringtone row: the row's [RingtoneClickHandler] tells its view holder, which passes
 * them on, with its row binding, to the list screen.
 */
interface RingtoneItemClickListener {

    /** The play button: play the ringtone, or stop it when it is the current one. */
    fun onRingtoneClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?)

    /** The detail icon: open the ringtone's detail screen. */
    fun onDetailClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?)

    /** Shows the row in its not-playing look (a row's view holder). */
    fun refreshViews() {}

    /** Stops the row's ringtone when it is the player's current one, otherwise plays it. */
    fun togglePlayback() {}
}
