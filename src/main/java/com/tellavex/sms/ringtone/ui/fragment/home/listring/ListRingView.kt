package com.tellavex.sms.ringtone.ui.fragment.home.listring

import com.tellavex.sms.ringtone.data.model.other.Ringtone

/**
 * The ringtone list screen, as [HomeViewModel] sees it.
 */
interface ListRingView {

    /** Shows the ringtones as the list's rows. */
    fun showRingtones(ringtones: List<Ringtone>)
}
